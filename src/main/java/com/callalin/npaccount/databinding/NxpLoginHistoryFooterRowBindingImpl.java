/*
 * Binds the login-history footer row. Three views from the inflated root (the layout, a
 * description text and a clickable email-info text) are filled from an observable orientation, an
 * observable login-enabled flag, a plain hidden flag and a click listener. Each setter or observed
 * change ORs a bit into mDirtyFlags and requests a rebind. executeBindings later snapshots and
 * clears those bits and refreshes only the views whose inputs changed. The bits are 0x1 login
 * enabled, 0x2 orientation, 0x4 click listener, 0x8 hidden, and 0x10 full invalidation.
 */
package com.callalin.npaccount.databinding;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.callalin.npaccount.generated.callback.OnClickListener;
import com.callalin.platform.ui.R;

import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.toy.android.ui.auth.history.NXPLoginHistoryUIBindingAdapter;

public class NxpLoginHistoryFooterRowBindingImpl extends NxpLoginHistoryFooterRowBinding implements OnClickListener.Listener {

    /**
     * Pending-change bits, guarded by synchronized(this). The field starts at -1 (all bits), but
     * the constructor's invalidateAll replaces that with 0x10 before any bind.
     */
    public long mDirtyFlags = -1L;
    /**
     * One shared listener, attached to the email-info text on full rebinds, that routes clicks
     * back into _internalCallbackOnClick with source id 1.
     */
    public final OnClickListener emailInfoClickCallback;

    public NxpLoginHistoryFooterRowBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects the layout's 3 bound views into an array indexed 0 to 2, which the
        // private constructor casts to the view types the superclass takes.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }
    private NxpLoginHistoryFooterRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        // Clears the tags mapBindings used to find the views, then tags the root with this
        // binding.
        this.footerLayout.setTag(null);
        this.descriptionText.setTag(null);
        this.showEmailInfoText.setTag(null);
        setRootTag(root);
        emailInfoClickCallback = new OnClickListener(this, 1);
        // Invalidate All to call OnPropertyChange on Observables
        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg) {
        // The listener is read at click time, so a listener set after binding takes effect without
        // waiting for executeBindings. With none set, the click is dropped.
        View.OnClickListener clickListener = this.mClickListener;
        if (clickListener != null) {
            // the email info text view is always reported as the clicked view
            clickListener.onClick(showEmailInfoText);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing replaces any pending bits with 0x10. That is
                // enough, because 0x10 is inside every mask executeBindings tests (0x19, 0x12,
                // 0x10), so the next pass refreshes every view.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // These ids are the same ones the matching setters pass to notifyPropertyChanged. Any
        // other id leaves state unchanged and returns false, so the caller knows it was not
        // handled.
        if (26 == variableId) {
            setOrientation((ObservableInt) variable);
        }
        else if (9 == variableId) {
            setLoginEnabled((ObservableBoolean) variable);
        }
        else if (25 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else if (11 == variableId) {
            setHidden((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setOrientation(ObservableInt Orientation) {
        // updateRegistration under local id 1 stops watching any previous observable and watches
        // this one, so its later value changes reach onFieldChange as localFieldId 1.
        updateRegistration(1, Orientation);
        this.mOrientation = Orientation;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public final void setLoginEnabled(ObservableBoolean LoginEnabled) {
        // Registered under local id 0, which onFieldChange routes to onChangeLoginEnabled.
        updateRegistration(0, LoginEnabled);
        this.mLoginEnabled = LoginEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public final void setClickListener(View.OnClickListener ClickListener) {
        // Only the field matters for clicks. Bit 0x4 requests a rebind pass, but no block in
        // executeBindings tests it.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    @Override
    public final void setHidden(boolean Hidden) {
        // A plain boolean, not an observable, so only this setter marks bit 0x8.
        this.mHidden = Hidden;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration. Returning true tells the framework a
        // rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeLoginEnabled((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeOrientation((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoginEnabled(ObservableBoolean loginEnabled, int fieldId) {
        // fieldId 0 is the id an ObservableBoolean reports when its value is set. Other ids are
        // ignored and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOrientation(ObservableInt orientation, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen under the lock, so changes arriving while views update set
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean loginEnabledObservable = mLoginEnabled;
        ObservableInt orientationObservable = mOrientation;
        boolean hidden = mHidden;
        boolean loginEnabled = false;
        int orientation = 0;
        Spanned accountEmailInfoText = null;
        float bottomPadding = 0;
        float topPadding = 0;
        int emailInfoVisibility = 0;

        // Mask 0x19 covers login enabled, hidden and full invalidation. A null login-enabled
        // observable leaves loginEnabled false.
        if ((dirtyFlags & 0x19L) != 0) {
                if ((dirtyFlags & 0x19L) != 0) {
                    if(hidden) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                if (loginEnabledObservable != null) {
                    loginEnabled = loginEnabledObservable.get();
                }
        }
        if ((dirtyFlags & 0x10L) != 0) {
                    // The email-info text depends on no variable, so it is built only on full
                    // invalidation, from a localized string parsed as HTML.
                    accountEmailInfoText = Html.fromHtml(NXToyLocaleManager.getInstance(getRoot().getContext()).getString(R.string.npres_login_history_show_account_email_info));
        }
        if ((dirtyFlags & 0x12L) != 0) {
                    if(orientationObservable != null) {
                        orientation = orientationObservable.get();
                    }

                    // Only the value 1 selects the portrait dimensions. Any other value, including
                    // 0 from a null observable, selects landscape.
                    boolean isPortrait = orientation == 1;
                if((dirtyFlags & 0x12L) != 0) {
                    if(isPortrait) {
                            dirtyFlags |= 0x140L;
                    }
                    else {
                            dirtyFlags |= 0xa0L;
                    }
                }

                    bottomPadding = isPortrait ? footerLayout.getResources().getDimension(R.dimen.np_login_history_footer_bottom_padding_portrait) : footerLayout.getResources().getDimension(R.dimen.np_login_history_footer_bottom_padding_landscape);
                    topPadding = footerLayout.getResources().getDimension(isPortrait ? R.dimen.np_login_history_footer_top_padding_portrait : R.dimen.np_login_history_footer_top_padding_landscape);
        }

        if ((dirtyFlags & 0x19L) != 0) {
                    // the email info text is hidden when the row is hidden or login is enabled
                    boolean hideEmailInfo = hidden ? true : loginEnabled;
                if((dirtyFlags & 0x19L) != 0) {
                    if(hideEmailInfo) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }

                    emailInfoVisibility = hideEmailInfo ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x12L) != 0) {
            ViewBindingAdapter.setPaddingTop(this.footerLayout, topPadding);
            ViewBindingAdapter.setPaddingBottom(this.footerLayout, bottomPadding);
            // Both texts take their constraints from the same orientation value through the shared
            // adapter.
            NXPLoginHistoryUIBindingAdapter.setConstraintByOrientation(this.descriptionText, orientation);
            NXPLoginHistoryUIBindingAdapter.setConstraintByOrientation(this.showEmailInfoText, orientation);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            NXPLoginHistoryUIBindingAdapter.setLoginHistoryListViewDescriptionText(this.descriptionText, loginEnabled, hidden, false);
            this.showEmailInfoText.setVisibility(emailInfoVisibility);
        }
        // The listener and text are attached only on full invalidation, which the constructor
        // requests, so the first pass after construction sets them.
        if ((dirtyFlags & 0x10L) != 0) {
            this.showEmailInfoText.setOnClickListener(emailInfoClickCallback);
            TextViewBindingAdapter.setText(this.showEmailInfoText, accountEmailInfoText);
        }
    }
}
