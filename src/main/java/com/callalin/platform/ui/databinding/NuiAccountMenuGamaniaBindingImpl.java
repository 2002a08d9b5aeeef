/*
 * Keeps the account menu in step with its view model through a bit set of dirty flags.
 * setViewModel and the two observed fields each set a bit and ask for a rebind; executeBindings
 * later takes and clears the bits and refreshes only the views whose inputs are marked. The
 * constructor places the root and seven views with ids into the base binding's fields and marks
 * everything dirty. Each pass also moves the change listeners onto whatever observables the
 * current view model returns.
 */
package com.callalin.platform.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.BR;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.accountmenu.adapter.NUIAccountMenuBindingAdapterKt;
import com.callalin.platform.ui.auth.accountmenu.viewmodel.NUIAccountMenuGamaniaViewModel;

/**
 * Binds viewModel.loginType to the login type icon and text, and viewModel.isBindBeanfunAccount to
 * the link button, which is hidden once the account is linked.
 */
public class NuiAccountMenuGamaniaBindingImpl extends NuiAccountMenuGamaniaBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, found by its tag; slots 1 to 7 are found by view id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.account_menu_top_container, 1);
        sViewsWithIds.put(R.id.account_menu_top_separator, 2);
        sViewsWithIds.put(R.id.account_menu_current_login_type, 3);
        sViewsWithIds.put(R.id.account_menu_desc, 4);
        sViewsWithIds.put(R.id.account_menu_etc, 5);
        sViewsWithIds.put(R.id.account_menu_link_beanfun_account_btn, 6);
        sViewsWithIds.put(R.id.account_menu_change_account_btn, 7);
    }

    public NuiAccountMenuGamaniaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 8 slots: the root plus the seven views mapped below; sIncludes is null, so the
        // layout includes no other layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private NuiAccountMenuGamaniaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: 0 is viewModel.loginType, 1 is viewModel.isBindBeanfunAccount.
        super(bindingComponent, root, 2
            , (com.callalin.platform.ui.auth.accountmenu.view.NUIAccountMenuGamaniaView) bindings[0]
            , (android.widget.Button) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[2]
            );
        // The root's layout tag is cleared once the root has been found, and setRootTag then ties
        // this binding to the root view.
        this.accountMenuBackground.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone is enough, because both masks below, 0xd and 0xe, include it, so every
                // view is refreshed.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, even one whose view will not change, counts as a pending binding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((NUIAccountMenuGamaniaViewModel) variable);
        }
        else {
            // Returning false tells the caller this layout has no such variable; the value is
            // dropped.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable NUIAccountMenuGamaniaViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is in both masks, so a new view model refreshes the icon, the text and the link
            // button.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, 0 or 1; any other id is not
        // handled and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoginType((ObservableInt) object, fieldId);
            case 1 :
                return onChangeViewModelIsBindBeanfunAccount((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoginType(ObservableInt ViewModelLoginType, int fieldId) {
        // Only notices for the whole object (BR._all) mark the field dirty; returning true tells
        // the base class a rebind is needed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsBindBeanfunAccount(ObservableBoolean ViewModelIsBindBeanfunAccount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and cleared under the lock, so a change that arrives during this
            // pass sets a new bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelLoginTypeGet = 0;
        boolean viewModelIsBindBeanfunAccountGet = false;
        ObservableInt viewModelLoginType = null;
        ObservableBoolean viewModelIsBindBeanfunAccount = null;
        NUIAccountMenuGamaniaViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is 0x1, 0x4 and 0x8 combined: the login type changed, a new view model was set,
            // or everything was invalidated. A change to the link flag alone (0x2) skips this
            // block.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    viewModelLoginType = viewModel.getLoginType();
                }
                // This moves the listener to the current ObservableInt, or drops it when the view
                // model or the field is null; the value then stays 0.
                updateRegistration(0, viewModelLoginType);
                if (viewModelLoginType != null) {
                    viewModelLoginTypeGet = viewModelLoginType.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    viewModelIsBindBeanfunAccount = viewModel.isBindBeanfunAccount();
                }
                // The same move for the link flag; with no view model or field, the flag stays
                // false.
                updateRegistration(1, viewModelIsBindBeanfunAccount);
                if (viewModelIsBindBeanfunAccount != null) {
                    viewModelIsBindBeanfunAccountGet = viewModelIsBindBeanfunAccount.get();
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The icon and the text get the same int, which is 0 when there is no view model or
            // field.
            NUIAccountMenuBindingAdapterKt.setLoginTypeIcon(this.accountMenuCurrentLoginType, viewModelLoginTypeGet);
            NUIAccountMenuBindingAdapterKt.setLoginTypeText(this.accountMenuDesc, viewModelLoginTypeGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // false shows the button, so a null view model leaves the link button visible.
            this.accountMenuLinkBeanfunAccountBtn.setVisibility(viewModelIsBindBeanfunAccountGet ? View.GONE : View.VISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loginType
        flag 1 (0x2L): viewModel.isBindBeanfunAccount
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
