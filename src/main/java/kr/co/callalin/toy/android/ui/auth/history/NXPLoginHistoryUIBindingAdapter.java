/*
 * Supplies two data binding adapters for the login history rows. One sets a text view's width by
 * screen orientation; the other chooses the header or footer description from the list's state.
 * Both act on the TextView that a layout binds them to.
 */
package kr.co.callalin.toy.android.ui.auth.history;

import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.BindingAdapter;

import com.callalin.platform.ui.R;

import kr.co.callalin.npaccount.NXToyLocaleManager;

/**
 * Binding adapters of the login history rows.
 */
public class NXPLoginHistoryUIBindingAdapter {

    /**
     * In portrait the text spans the row between its parent's edges; in any other orientation it
     * keeps its own width.
     */
    @BindingAdapter({"constraintByOrientation"})
    public static void setConstraintByOrientation(TextView view, int orientation) {
        // Params of any other layout type are left as they are, since only ConstraintLayout
        // understands MATCH_CONSTRAINT.
        if (!(view.getLayoutParams() instanceof ConstraintLayout.LayoutParams)) {
            return;
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        params.width = orientation == Configuration.ORIENTATION_PORTRAIT
                ? ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        // Setting the params again makes the view take the new width on the next layout pass.
        view.setLayoutParams(params);
    }

    /**
     * The description of the list: 3 while the history is hidden, else 1 while sign-in from the
     * history is enabled and 2 while it is not; the header's or the footer's text.
     */
    @BindingAdapter({"loginEnabled", "hidden", "isHeader"})
    public static void setLoginHistoryListViewDescriptionText(TextView view, boolean loginEnabled, boolean hidden, boolean isHeader) {
        int resId;
        // hidden is checked first, so it wins over loginEnabled: hidden true with loginEnabled
        // true and isHeader false gives footer_description_3.
        if (hidden) {
            resId = isHeader ? R.string.npres_login_history_header_description_3 : R.string.npres_login_history_footer_description_3;
        } else if (loginEnabled) {
            resId = isHeader ? R.string.npres_login_history_header_description_1 : R.string.npres_login_history_footer_description_1;
        } else {
            resId = isHeader ? R.string.npres_login_history_header_description_2 : R.string.npres_login_history_footer_description_2;
        }
        // The text comes through NXToyLocaleManager, not from the view's own resources.
        view.setText(NXToyLocaleManager.getInstance(view.getContext()).getString(resId));
    }
}
