package com.garmenex.ui.adapters;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.garmenex.AlexaApplication;
import com.garmenex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggests the scraped domains that contain the typed text. The history is read at each
 * filtering, since clearing it replaces the set.
 */
public class AutoCompleteAdapter extends ArrayAdapter<String> {

    public AutoCompleteAdapter(Context context) {
        // The drop-down is dark, as the action bar's search box is, so the rows take the dark overlay's text.
        super(new ContextThemeWrapper(context, R.style.ThemeOverlay_MaterialComponents_Dark), android.R.layout.simple_dropdown_item_1line);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<String> domains = new ArrayList<>();
                for (String domain : new ArrayList<>(AlexaApplication.mScrapesHistory)) {
                    if (constraint != null && domain.contains(constraint))
                        domains.add(domain);
                }
                FilterResults results = new FilterResults();
                results.values = domains;
                results.count = domains.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                clear();
                addAll((List<String>) results.values);
            }
        };
    }
}
