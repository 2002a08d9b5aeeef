/*
 * Keeps one consent row of a recycler list in step with an NUIObservableTermsItem: its checked
 * value flows both ways through the check box, its enabled field drives the box's enabled state
 * and its description field fills the text. Setters and change callbacks only set bits in
 * mDirtyFlags under a lock and ask for a rebind. executeBindings later takes and clears those bits
 * and touches just the views whose bits are set. The constructor ends with invalidateAll, whose
 * 0x10 bit is the only one that installs the tap listener, so the first pass also fills every
 * view.
 */
package com.callalin.platform.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.callalin.platform.ui.BR;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.terms.viewmodel.NUIObservableTermsItem;

/**
 * Binds termsItem.checked both ways to the check box, termsItem.enabled to the check box's
 * enabled state and termsItem.description to the text.
 */
public class NuiGdprRecyclerItemBindingImpl extends NuiGdprRecyclerItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, found by its tag; slots 1 and 2 are found by view id.
        sViewsWithIds = new SparseIntArray();
        // The numbers are indexes into the array that mapBindings fills. The private constructor
        // reads the same indexes and casts them to the check box and the text view, so the two
        // places must agree.
        sViewsWithIds.put(R.id.checkBox, 1);
        sViewsWithIds.put(R.id.description, 2);
    }

    /**
     * A tap on the check box writes its state back to termsItem.checked.
     */
    private final CompoundButton.OnCheckedChangeListener checkBoxCheckedAttrChanged = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Reads mTermsItem once so the null check and the call use the same object; with no
            // item bound, a tap changes only the view.
            NUIObservableTermsItem termsItem = mTermsItem;
            if (termsItem != null) {
                // If the item then reports BR.checked, onChangeTermsItem sets bit 0x8 and the next
                // pass writes the value back to the box.
                termsItem.setChecked(isChecked);
            }
        }
    };

    public NuiGdprRecyclerItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns a three-slot array: the root at 0, the
        // check box at 1 and the description at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private NuiGdprRecyclerItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed fields: 0 is termsItem, 1 is termsItem.enabled, 2 is termsItem.description.
        super(bindingComponent, root, 3
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            );
        // The root's layout tag has served its purpose once mapBindings has run, so it is cleared;
        // setRootTag then records this binding on the root so bind and getBinding can find it.
        this.gdprRecyclerItem.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 0x10 stands for a full refresh and, through the
                // masks in executeBindings, makes every branch run, including the one that
                // installs the listener.
                mDirtyFlags = 0x10L;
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
        if (BR.termsItem == variableId) {
            setTermsItem((NUIObservableTermsItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTermsItem(@Nullable NUIObservableTermsItem TermsItem) {
        // Moves the change listener from the old item to the new one under local field 0, so the
        // item's own property notifications arrive in onFieldChange; null just drops the old
        // listener.
        updateRegistration(0, TermsItem);
        this.mTermsItem = TermsItem;
        synchronized(this) {
            // Bit 0x1 is inside all three masks 0x13, 0x15 and 0x19, so a new item refreshes the
            // enabled state, the text and the check state together.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.termsItem);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field ids match the updateRegistration calls: 0 in setTermsItem, 1 and 2
                // in executeBindings. Returning true asks the base class for a rebind; false
                // ignores the change.
                return onChangeTermsItem((NUIObservableTermsItem) object, fieldId);
            case 1 :
                return onChangeTermsItemEnabled((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeTermsItemDescription((ObservableField<CharSequence>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTermsItem(NUIObservableTermsItem TermsItem, int fieldId) {
        // BR._all means the whole item changed, so it is treated like a new item.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.checked) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTermsItemEnabled(ObservableBoolean TermsItemEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTermsItemDescription(ObservableField<CharSequence> TermsItemDescription, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change that arrives while the views are being
        // updated sets fresh bits and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NUIObservableTermsItem termsItem = mTermsItem;
        ObservableBoolean termsItemEnabled = null;
        ObservableField<CharSequence> termsItemDescription = null;
        boolean termsItemEnabledGet = false;
        CharSequence termsItemDescriptionGet = null;
        boolean termsItemChecked = false;

        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x13 is bits 0x1, 0x2 and 0x10: a new item, a changed enabled field or a full
            // refresh. For example, if only the description changed (0x4), then 0x4 & 0x13 is 0
            // and the enabled lookup is skipped.
            if ((dirtyFlags & 0x13L) != 0) {
                if (termsItem != null) {
                    termsItemEnabled = termsItem.getEnabled();
                }
                // Re-registers under id 1 on each pass, because a new item may carry a different
                // ObservableBoolean. With no item this passes null and the enabled state falls
                // back to false.
                updateRegistration(1, termsItemEnabled);
                if (termsItemEnabled != null) {
                    termsItemEnabledGet = termsItemEnabled.get();
                }
            }
            if ((dirtyFlags & 0x15L) != 0) {
                if (termsItem != null) {
                    termsItemDescription = termsItem.getDescription();
                }
                updateRegistration(2, termsItemDescription);
                if (termsItemDescription != null) {
                    // A null item or a null field leaves the text null.
                    termsItemDescriptionGet = termsItemDescription.get();
                }
            }
            if ((dirtyFlags & 0x19L) != 0) {
                if (termsItem != null) {
                    termsItemChecked = termsItem.getChecked();
                }
            }
        }
        // 0x19 covers a new item, a checked change (0x8) or a full refresh; with no item the box
        // is unchecked.
        if ((dirtyFlags & 0x19L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox, termsItemChecked);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Installed only on a full refresh, since the listener reads mTermsItem at tap time
            // and never needs replacing when the item changes.
            CompoundButtonBindingAdapter.setListeners(this.checkBox, checkBoxCheckedAttrChanged, null);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            this.checkBox.setEnabled(termsItemEnabledGet);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            TextViewBindingAdapter.setText(this.description, termsItemDescriptionGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): termsItem
        flag 1 (0x2L): termsItem.enabled
        flag 2 (0x4L): termsItem.description
        flag 3 (0x8L): termsItem.checked
        flag 4 (0x10L): null
    flag mapping end*/
}
