/*
 * Keeps the consent popup views in step with the two variables through a bit set of dirty flags.
 * Each setter stores its value, sets its bit and asks for a rebind. executeBindings later takes
 * and clears the bits under the lock and updates only the views that depend on them. Bit 0x4, set
 * by invalidateAll once at construction, makes the first pass refresh every view.
 */
package com.callalin.platform.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.model.NXPConsentPopupContentsInfo;
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.response.NXPGetConsentPopupResponse;
import com.callalin.platform.ui.BR;

import com.callalin.platform.ui.R;

/**
 * Fills the title, the contents and the negative button's text from the popup's contents info,
 * and sends both buttons' clicks to onClickListener.
 */
public class NuiUserConsentViewBindingImpl extends NuiUserConsentViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root and slot 5 the contents text, found by their tags; slots 1 to 4 are
        // found by view id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle, 1);
        sViewsWithIds.put(R.id.scrollViewContents, 2);
        sViewsWithIds.put(R.id.btnNegative, 3);
        sViewsWithIds.put(R.id.btnPositive, 4);
    }

    @NonNull
    private final android.widget.TextView mboundView5;

    public NuiUserConsentViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills an array of 6 views, which the private
        // constructor hands on to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private NuiUserConsentViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.ScrollView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // The tags used to find these views during mapping are cleared once the views are held,
        // and setRootTag then ties the root view to this binding.
        this.userConsentView.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // Sets the 0x4 bit, so the first executeBindings fills every view even if no variable is
        // ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the initial all-ones value; after construction, only bits 0x1, 0x2
                // and 0x4 are ever set.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means executeBindings has not run since the last change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An unknown variable id leaves variableSet false, so the caller can tell that the id
        // belongs to another layout. A value of the wrong type fails at the cast.
        boolean variableSet = true;
        if (BR.consentPopupResultSet == variableId) {
            setConsentPopupResultSet((NXPGetConsentPopupResponse.ResultSet) variable);
        }
        else if (BR.onClickListener == variableId) {
            setOnClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setConsentPopupResultSet(@Nullable NXPGetConsentPopupResponse.ResultSet ConsentPopupResultSet) {
        // The field is written before the bit is set, so the rebind that the bit triggers reads
        // the new value.
        this.mConsentPopupResultSet = ConsentPopupResultSet;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.consentPopupResultSet);
        super.requestRebind();
    }

    public void setOnClickListener(@Nullable View.OnClickListener OnClickListener) {
        this.mOnClickListener = OnClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.onClickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock means a setter that runs during this
            // pass sets a fresh bit and gets another pass, instead of having its change lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NXPGetConsentPopupResponse.ResultSet consentPopupResultSet = mConsentPopupResultSet;
        View.OnClickListener onClickListener = mOnClickListener;
        NXPConsentPopupContentsInfo contentsInfo = null;
        String title = null;
        String contents = null;
        String cancelButtonName = null;

        // 0x5 covers the result set's bit or the full refresh. For example, after only
        // setOnClickListener the flags are 0x2. Then 0x2 & 0x5 is 0, so the texts keep their
        // values, while 0x2 & 0x6 rebinds the listeners.
        if ((dirtyFlags & 0x5L) != 0) {
                if (consentPopupResultSet != null) {
                    contentsInfo = consentPopupResultSet.getContents_info();
                }
                // A null result set or null contents info leaves all three strings null, so the
                // title, the contents and the negative button's text are all set from null
                // together.
                if (contentsInfo != null) {
                    title = contentsInfo.getTitle();
                    contents = contentsInfo.getContents();
                    cancelButtonName = contentsInfo.getCancel_button_name();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Both buttons get the same listener, which can tell them apart only by the clicked
            // view it receives; a null listener detaches click handling from both.
            this.btnNegative.setOnClickListener(onClickListener);
            this.btnPositive.setOnClickListener(onClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.btnNegative, cancelButtonName);
            TextViewBindingAdapter.setText(this.mboundView5, contents);
            TextViewBindingAdapter.setText(this.tvTitle, title);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): consentPopupResultSet
        flag 1 (0x2L): onClickListener
        flag 2 (0x4L): null
    flag mapping end*/
}
