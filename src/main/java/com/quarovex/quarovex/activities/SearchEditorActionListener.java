/*
 * Starts a search from the keyboard's action key: a null event (IME action) or a key-up calls
 * SearchActivity.startSearch, and returning false keeps the default handling.
 */
package com.quarovex.quarovex.activities;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
            activity.startSearch();
        }
        return false;
    }
}
