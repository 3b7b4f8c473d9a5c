package com.garmenex.ui.views;

import android.content.Context;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * The search item's action view: a one-line box whose keyboard action is search.
 */
public class AutoCompleteSearchView extends AppCompatAutoCompleteTextView {

    public AutoCompleteSearchView(Context context) {
        super(context);
        setSingleLine();
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }
}
