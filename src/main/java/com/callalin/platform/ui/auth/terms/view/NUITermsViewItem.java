/*
 * One agreement row holding a title, a view button and a checkbox, which initView binds. Most
 * setters forward to those views and skip any view that is null. setTermsItemEnabled ties together
 * the checkbox's enabled state, the title colour and the checked state.
 */
package com.callalin.platform.ui.auth.terms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIConstraintLayout;
import com.callalin.platform.ui.util.NUIThemeUtils;

public class NUITermsViewItem extends NUIConstraintLayout {
    private TextView termsTitleTextView;
    private Button viewTermsButton;
    private CheckBox checkBoxButton;

    public NUITermsViewItem(Context context) {
        super(context);
    }

    public NUITermsViewItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NUITermsViewItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        termsTitleTextView = findViewById(R.id.npterms_item_title);
        viewTermsButton = findViewById(R.id.npterms_item_view);
        checkBoxButton = findViewById(R.id.npterms_item_checkbox);
    }

    public void setCheckBoxChecked(boolean isChecked) {
        if(checkBoxButton != null) {
            checkBoxButton.setChecked(isChecked);
        }
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        if(checkBoxButton != null) {
            checkBoxButton.setOnCheckedChangeListener(listener);
        }
    }

    /**
     * The title text and the view button get the same listener, so a tap on either triggers the
     * same action.
     */
    public void setOnTermsViewButtonClickListener(View.OnClickListener listener) {
        if(viewTermsButton != null) {
            viewTermsButton.setOnClickListener(listener);
        }
        if(termsTitleTextView != null) {
            termsTitleTextView.setOnClickListener(listener);
        }
    }

    /**
     * The views are used directly here, so initView must have run first. The title colour switches
     * between the surface theme attribute and the lowest surface-variant theme attribute.
     */
    public void setTermsItemEnabled(boolean isEnable) {
        checkBoxButton.setEnabled(isEnable);
        if(isEnable) {
            termsTitleTextView.setTextColor(NUIThemeUtils.getAttributeData(getContext(), R.attr.toyColorOnSurface, new TypedValue(), true));
        } else {
            termsTitleTextView.setTextColor(NUIThemeUtils.getAttributeData(getContext(), R.attr.toyColorOnSurfaceVariantLowest, new TypedValue(), true));
        }
        // Disabling always unchecks the box, and if it was checked, the checked-change listener
        // fires with false. Enabling leaves the checked state as it was.
        if(!isEnable) {
            setCheckBoxChecked(false);
        }
    }

    public void setTermsTitle(String text) {
        if(termsTitleTextView != null) {
            termsTitleTextView.setText(text);
        }
    }
}
