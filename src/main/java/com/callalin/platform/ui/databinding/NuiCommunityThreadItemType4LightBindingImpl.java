/*
 * Fills one thread row from its two variables. setThread and setThreadAuthor each set their own
 * dirty bit, notify property observers and request a rebind. executeBindings then snapshots the
 * bits and values; if any bit is set, it pushes title, date and thumbnail through
 * NUICommunityBindingAdapter.INSTANCE and the author through TextViewBindingAdapter. Neither
 * variable is observed for inner changes, so a thread changed in place shows only after setThread
 * or invalidateAll.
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
 * Binds the thread's title with its headline, its thumbnail and its date, and threadAuthor to the author text.
 */
public class NuiCommunityThreadItemType4LightBindingImpl extends NuiCommunityThreadItemType4LightBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.threadThumbnail, 1);
        sViewsWithIds.put(R.id.threadTitle, 2);
        sViewsWithIds.put(R.id.threadAuthorText, 3);
        sViewsWithIds.put(R.id.threadDate, 4);
    }

    public NuiCommunityThreadItemType4LightBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private NuiCommunityThreadItemType4LightBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The mapped slots are reordered to the base constructor's order: slot 3 is the author
        // text, 4 the date, 1 the thumbnail and 2 the title. A local field count of 0 means no
        // observable variables are registered.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind flag. It lies inside the 0x7 mask checked in
                // executeBindings, so every view is rewritten on the next pass.
                mDirtyFlags = 0x4L;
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
        // An unknown id returns false, so the caller can tell the variable is not part of this
        // layout. A value of the wrong type fails with ClassCastException.
        if (BR.thread == variableId) {
            setThread((com.callalin.platform.ui.community.models.NUICommunityThread) variable);
        }
        else if (BR.threadAuthor == variableId) {
            setThreadAuthor((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setThread(@Nullable com.callalin.platform.ui.community.models.NUICommunityThread Thread) {
        this.mThread = Thread;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.thread);
        // A rebind is requested even when the same thread is set again, because no equality check
        // is made.
        super.requestRebind();
    }

    public void setThreadAuthor(@Nullable java.lang.String ThreadAuthor) {
        this.mThreadAuthor = ThreadAuthor;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.threadAuthor);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.callalin.platform.ui.community.models.NUICommunityThread thread = mThread;
        java.lang.String threadAuthor = mThreadAuthor;
        // The 0x7 mask covers thread, threadAuthor and full invalidation, so a change to either
        // variable rewrites all four views. For example, setThreadAuthor alone sets 0x2 and still
        // reloads the thumbnail.
        if ((dirtyFlags & 0x7L) != 0) {
            // With a null thread, the title and date keep what the previous pass set. The
            // thumbnail is passed a null URL and the author text is still set.
            if (thread != null) {
                com.callalin.platform.ui.community.NUICommunityBindingAdapter.INSTANCE.setThreadWithHeadline(this.threadTitle, thread);
                com.callalin.platform.ui.community.NUICommunityBindingAdapter.INSTANCE.setDateText(this.threadDate, thread.getCreateDate());
            }
            com.callalin.platform.ui.community.NUICommunityBindingAdapter.INSTANCE.setImageUrl(this.threadThumbnail, thread == null ? null : thread.getThumbnailImageUrl(), null, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.threadAuthorText, threadAuthor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): thread
        flag 1 (0x2L): threadAuthor
        flag 2 (0x4L): null
    flag mapping end*/
}
