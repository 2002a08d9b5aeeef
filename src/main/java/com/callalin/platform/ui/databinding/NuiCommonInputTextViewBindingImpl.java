/*
 * Connects the textChangeListener variable to the EditText. Setting the variable marks a dirty bit
 * and requests a rebind, and executeBindings later installs a text watcher that hands each new
 * text to the listener. Dirty bits are written under the object's lock, and executeBindings reads
 * and clears them in one step, so a change made during a pass leads to another pass.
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
 * Binds textChangeListener to the text field: each change of its text is passed on with the new text.
 */
public class NuiCommonInputTextViewBindingImpl extends NuiCommonInputTextViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps the inputText id to slot 1 of the array that mapBindings fills; slot 0 is the root
        // view.
        sViewsWithIds.put(R.id.inputText, 1);
    }

    public NuiCommonInputTextViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root and inputText.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private NuiCommonInputTextViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[1]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Schedules the first pass, so a listener set before it is applied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the bits rather than ORing them, leaving only the full-refresh bit; 0x2
                // lies inside the 0x3 mask that executeBindings tests, so the watcher is always
                // set on the next pass.
                mDirtyFlags = 0x2L;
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
        if (BR.textChangeListener == variableId) {
            setTextChangeListener((com.callalin.platform.ui.listener.NUITextViewChangeListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTextChangeListener(@Nullable com.callalin.platform.ui.listener.NUITextViewChangeListener TextChangeListener) {
        this.mTextChangeListener = TextChangeListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.textChangeListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are registered, so there are no field changes to act on.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Because the bits are cleared inside the lock, a setter running after this point sets
            // its bit for a later pass.
            mDirtyFlags = 0;
        }
        com.callalin.platform.ui.listener.NUITextViewChangeListener textChangeListener = mTextChangeListener;
        if ((dirtyFlags & 0x3L) != 0) {
            // Replaces any watcher set by an earlier pass. With a null listener nothing is
            // installed; otherwise only the on-changed callback is given, which forwards the new
            // text s and drops start, before and count. The lambda captures the local copy, so a
            // later setter call takes effect only after another pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputText, null,
                textChangeListener == null ? null : (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged) (s, start, before, count) -> textChangeListener.onTextViewChanged(s),
                null, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): textChangeListener
        flag 1 (0x2L): null
    flag mapping end*/
}
