package com.garmenex.ui.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.garmenex.AlexaApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggests the scraped domains that contain the typed text. The history is read at each
 * filtering, since clearing it replaces the set.
 */
public class AutoCompleteAdapter extends ArrayAdapter<String> {

    public AutoCompleteAdapter(Context context) {
        super(context, android.R.layout.simple_dropdown_item_1line);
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
