/*
 * A click listener whose behaviour is fixed by the type given at construction. Type 0 closes the
 * search activity, and any other value calls updateSearch(true) on it.
 */
package com.callalin.tfdc.ui.search;

import android.view.View;

public final class SearchClickListener implements View.OnClickListener {
    public final int                   type;
    public final TCResearchSearchActivity activity;


    public SearchClickListener(final TCResearchSearchActivity activity,final int type) {

        this.type = type;
        this.activity = activity;
    }

    public final void onClick(final View view) {

        switch (type) {
            case 0:
                activity.finish();
                return;
            default:
                activity.updateSearch(true);
        }
    }
}
