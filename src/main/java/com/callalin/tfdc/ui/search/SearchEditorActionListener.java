/*
 * An editor-action listener that runs the activity's search with the field's current text when the
 * keyboard's search or done action fires. Other actions are reported as unhandled. The text is
 * read from the view passed to the callback, so an empty field is searched as an empty string.
 */
package com.callalin.tfdc.ui.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final TCResearchSearchActivity activity;


    public SearchEditorActionListener(AppCompatEditText searchView,final TCResearchSearchActivity activity) {

        this.activity = activity;
    }

    public final boolean onEditorAction(final TextView view,final int actionId,final KeyEvent event) {

        if (actionId==EditorInfo.IME_ACTION_SEARCH ||actionId==EditorInfo.IME_ACTION_DONE) {
            final String searchString = view.getText().toString();
            this.activity.search(searchString);
            return true;
        }
        return false;
    }
}
