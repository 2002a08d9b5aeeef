package com.callalin.npaccount.databinding;

import android.text.Spanned;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.base.NUIClickListener;

/**
 * Base binding for the user-info view. Title, subtitle, icons, message and content visibility are
 * plain fields. checked and orientation are observables.
 */
public abstract class NxpUserInfoViewBinding extends ViewDataBinding {
    public final ImageView btnCoupons;
    public final ImageButton btnNexonClose;
    public final ConstraintLayout btnNexonHeader;
    public final ImageButton btnNexonSettings;
    public final ConstraintLayout clContent;
    public final TextView emailText;
    public final View flNexonContentDevider;
    public final ImageView ivProfileImage;
    public final Switch switchBtn;
    public final TextView titleText;
    public final TextView tvLoginDate;
    public final TextView tvPin;

    /** The title. */
    public String mTitle;
    /** The subtitle. */
    public String mSubtitle;
    /** The left icon res id. */
    public int mLeftIconResId;
    /** The right icon res id. */
    public int mRightIconResId;
    /**
     * Sets the checked.
     *
     * @param Checked the new checked
     */
    public abstract void setChecked(ObservableBoolean Checked);

    /** The checked. */
    public ObservableBoolean mChecked;
    /**
     * Sets the orientation.
     *
     * @param Orientation the new orientation
     */
    public abstract void setOrientation(ObservableInt Orientation);

    /** The orientation. */
    public ObservableInt mOrientation;
    /**
     * Sets the on click listener.
     *
     * @param ClickListener the new on click listener
     */
    public abstract void setOnClickListener(NUIClickListener ClickListener);

    /** The click listener. */
    public NUIClickListener mClickListener;
    /**
     * Sets the subtitle.
     *
     * @param Subtitle the new subtitle
     */
    public abstract void setSubtitle(String Subtitle);
    /**
     * Sets the content visibility.
     *
     * @param ContentVisibility the new content visibility
     */
    public abstract void setContentVisibility(int ContentVisibility);
    /** The content visibility. */
    public int mContentVisibility;

    /**
     * Instantiates a new nxp user info view binding.
     *
     * @param bindingComponent the binding component
     * @param localRoot the local root
     * @param btnCoupons the btn coupons
     * @param btnNexonClose the btn nexon close
     * @param btnNexonHeader the btn nexon header
     * @param btnNexonSettings the btn nexon settings
     * @param flNexonContentDevider the fl nexon content devider
     * @param clContent the cl content
     * @param emailText the email text
     * @param ivProfileImage the iv profile image
     * @param switchBtn the switch btn
     * @param titleText the title text
     * @param tvLoginDate the tv login date
     * @param tvPin the tv pin
     */
     public NxpUserInfoViewBinding(DataBindingComponent bindingComponent, View localRoot, ImageView btnCoupons, ImageButton btnNexonClose, ConstraintLayout btnNexonHeader, ImageButton btnNexonSettings, View flNexonContentDevider, ConstraintLayout clContent, TextView emailText, ImageView ivProfileImage, Switch switchBtn, TextView titleText, TextView tvLoginDate, TextView tvPin) {
        // Two observable slots, for checked and orientation. All other bound values are plain
        // fields.
        super((Object) bindingComponent, localRoot, 2);
        this.btnCoupons = btnCoupons;
        this.btnNexonClose = btnNexonClose;
        this.btnNexonHeader = btnNexonHeader;
        this.btnNexonSettings = btnNexonSettings;
        // Callers must pass views in parameter order, where flNexonContentDevider comes before
        // clContent. This differs from the field declaration order.
        this.flNexonContentDevider = flNexonContentDevider;
        this.clContent = clContent;
        this.emailText = emailText;
        this.ivProfileImage = ivProfileImage;
        this.switchBtn = switchBtn;
        this.titleText = titleText;
        this.tvLoginDate = tvLoginDate;
        this.tvPin = tvPin;
    }

    /**
     * Sets the title.
     *
     * @param Title the new title
     */
    public abstract void setTitle(String Title);

    /**
     * Sets the left icon res id.
     * @param LeftIconResId the new left icon res id
     */
    public abstract void setLeftIconResId(int LeftIconResId);

    /**
     * Sets the right icon res id.
     *
     * @param RightIconResId right icon res id
     */
    public abstract void setRightIconResId(int RightIconResId);

    /** The message. */
    public Spanned   mMessage;

    /**
     * Sets the message.
     *
     * @param Message the new message
     */
    public abstract void setMessage(Spanned Message);

}
