/*
 * Pushes the five row variables into the row's views. Each setter stores its value, sets its own
 * dirty bit (0x1 to 0x10 in declaration order) and requests a rebind, and invalidateAll sets 0x20.
 * executeBindings copies and clears the flags under the lock and, because its 0x3f mask covers all
 * six bits, any single change rewrites every view of the row. The order of setter calls therefore
 * does not matter; only the values present when the pass runs count, and several setters called
 * before it share one rebind.
 */
package com.callalin.platform.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.BR;
import com.callalin.platform.ui.R;

/**
 * Binds the consent's sub title and description, the switch's enabled and checked state, the link's title, and onClickListener to the switch and the link.
 */
public class NuiUserConsentListViewItemBindingImpl extends NuiUserConsentListViewItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 4 are found by id; slot 0 is the root.
        sViewsWithIds.put(R.id.subTitleView, 1);
        sViewsWithIds.put(R.id.switchUserAgreement, 2);
        sViewsWithIds.put(R.id.tvDescription, 3);
        sViewsWithIds.put(R.id.tvExternalLink, 4);
    }

    public NuiUserConsentListViewItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root and the four id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private NuiUserConsentListViewItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (androidx.appcompat.widget.SwitchCompat) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the invalidate-all bit, one above the five variable bits.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each branch casts the value to its setter's type, so a mismatched type throws
        // ClassCastException; an unknown id returns false.
        if (BR.isSwitchEnabled == variableId) {
            // The Boolean is unboxed into the primitive parameter, so a null value here throws
            // NullPointerException.
            setIsSwitchEnabled((java.lang.Boolean) variable);
        }
        else if (BR.isUserAgreement == variableId) {
            setIsUserAgreement((java.lang.Boolean) variable);
        }
        else if (BR.linkTitle == variableId) {
            setLinkTitle((java.lang.CharSequence) variable);
        }
        else if (BR.onClickListener == variableId) {
            setOnClickListener((android.view.View.OnClickListener) variable);
        }
        else if (BR.userConsentInfo == variableId) {
            setUserConsentInfo((com.callalin.platform.ui.board.NUIUserConsentListDialog.UserConsentInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1; calling setIsUserAgreement as well gives flags 0x3, and one pass applies both.
     */
    public void setIsSwitchEnabled(@Nullable boolean IsSwitchEnabled) {
        this.mIsSwitchEnabled = IsSwitchEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding learn of the change before the views are updated.
        notifyPropertyChanged(BR.isSwitchEnabled);
        super.requestRebind();
    }

    public void setIsUserAgreement(@Nullable boolean IsUserAgreement) {
        this.mIsUserAgreement = IsUserAgreement;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isUserAgreement);
        super.requestRebind();
    }

    public void setLinkTitle(@Nullable java.lang.CharSequence LinkTitle) {
        this.mLinkTitle = LinkTitle;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.linkTitle);
        super.requestRebind();
    }

    public void setOnClickListener(@Nullable android.view.View.OnClickListener OnClickListener) {
        this.mOnClickListener = OnClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.onClickListener);
        super.requestRebind();
    }

    public void setUserConsentInfo(@Nullable com.callalin.platform.ui.board.NUIUserConsentListDialog.UserConsentInfo UserConsentInfo) {
        this.mUserConsentInfo = UserConsentInfo;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.userConsentInfo);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered as an observable field, so no field change is handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear happen together under the lock, so a setter racing with the pass sets
            // its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isSwitchEnabled = mIsSwitchEnabled;
        boolean isUserAgreement = mIsUserAgreement;
        java.lang.CharSequence linkTitle = mLinkTitle;
        android.view.View.OnClickListener onClickListener = mOnClickListener;
        com.callalin.platform.ui.board.NUIUserConsentListDialog.UserConsentInfo userConsentInfo = mUserConsentInfo;
        // Any of the six bits passes the mask; e.g. 0x10 from setUserConsentInfo alone still
        // resets the switch state and both listeners from the current fields.
        if ((dirtyFlags & 0x3fL) != 0) {
            // A null userConsentInfo clears both texts instead of throwing.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subTitleView, userConsentInfo == null ? null : userConsentInfo.getSubtitle());
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDescription, userConsentInfo == null ? null : userConsentInfo.getDescription());
            this.switchUserAgreement.setEnabled(isSwitchEnabled);
            // CompoundButtonBindingAdapter.setChecked changes the switch only when its checked
            // state differs from the value.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchUserAgreement, isUserAgreement);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvExternalLink, linkTitle);
            // The same listener goes to both views; a null value removes it from both.
            this.switchUserAgreement.setOnClickListener(onClickListener);
            this.tvExternalLink.setOnClickListener(onClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isSwitchEnabled
        flag 1 (0x2L): isUserAgreement
        flag 2 (0x4L): linkTitle
        flag 3 (0x8L): onClickListener
        flag 4 (0x10L): userConsentInfo
        flag 5 (0x20L): null
    flag mapping end*/
}
