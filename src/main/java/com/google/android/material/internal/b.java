/*
 * Runnable that performs one deferred UI action chosen by type. Type 0 shows the soft keyboard for
 * a View through ViewUtils. Types 1 to 3, and any other value, scroll a particular fragment's
 * RecyclerView back to position 0. The two-argument constructor always sets type 0 with a View
 * target, while the three-argument one takes a fragment and the type number. smooth picks an
 * animated scroll or an immediate jump, and for type 0 it is passed on to ViewUtils.showKeyboard.
 */
package com.google.android.material.internal;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.callalin.tfdc.databinding.FragmentLibraryBinding;
import com.callalin.tfdc.databinding.FragmentMetaThumbnailBinding;
import com.callalin.tfdc.databinding.FragmentMoreBinding;
import com.callalin.tfdc.databinding.FragmentMyinfoBinding;
import com.callalin.tfdc.ui.base.TCBaseFragment;
import com.callalin.tfdc.ui.base.TCCacheFragment;
import com.callalin.tfdc.ui.base.TCMetaThumbnailFragment;
import com.callalin.tfdc.ui.library.LibraryFragment;
import com.callalin.tfdc.ui.more.MoreFragment;
import com.callalin.tfdc.ui.myinfo.MyinfoFragment;
import com.callalin.tfdc.util.NXLog;

public final class b implements Runnable {
    public final int type;
    /**
     * Holds a View for type 0, or a fragment whose concrete class must match the type. A mismatch
     * makes run() throw ClassCastException.
     */
    public final Object target;
    public final boolean smooth;

    public b(View v, boolean smooth){
        this.target = v;
        this.smooth = smooth;
        this.type = 0;
    }

    @Override
    public void run() {
        // type 0 forwards to ViewUtils; the other types scroll a fragment's list back to the top
        switch (this.type) {
            case 0: {
                // smooth goes straight to ViewUtils.showKeyboard, which decides its effect.
                ViewUtils.showKeyboard((View) target, smooth);
                break;
            }
            case 1: {
                NXLog.debug("##### thumnailFragment scrollToTop");
                // Type 1 needs a TCMetaThumbnailFragment. It is held as TCBaseFragment to reach
                // binding, which is then cast to the matching binding class.
                TCBaseFragment fragment = (TCMetaThumbnailFragment) target;
                // In every fragment branch a null binding skips the scroll silently, so run() does
                // nothing rather than throw.
                if (this.smooth) {
                    FragmentMetaThumbnailBinding binding = (FragmentMetaThumbnailBinding) fragment.binding;
                    if (binding != null) {
                        binding.recyclerView.smoothScrollToPosition(0);
                    }
                } else {
                    FragmentMetaThumbnailBinding binding = (FragmentMetaThumbnailBinding) fragment.binding;
                    if (binding != null) {
                        binding.recyclerView.scrollToPosition(0);
                    }
                }
                break;
            }
            case 2: {
                NXLog.debug("##### thumnailFragment scrollToTop");
                // Type 2 needs a LibraryFragment whose binding is a FragmentLibraryBinding.
                TCBaseFragment fragment = (LibraryFragment) target;
                if (this.smooth) {
                    FragmentLibraryBinding binding = (FragmentLibraryBinding) fragment.binding;
                    if (binding != null) {
                        binding.recyclerView.smoothScrollToPosition(0);
                    }
                } else {
                    FragmentLibraryBinding binding = (FragmentLibraryBinding) fragment.binding;
                    if (binding != null) {
                        binding.recyclerView.scrollToPosition(0);
                    }
                }
                break;
            }
            case 3: {
                NXLog.debug("##### thumnailFragment scrollToTop");
                // Type 3 needs a MoreFragment whose binding is a FragmentMoreBinding.
                TCBaseFragment fragment = (MoreFragment) target;
                if (this.smooth) {
                    FragmentMoreBinding binding = (FragmentMoreBinding) fragment.binding;
                    if (binding != null) {
                        binding.recyclerView.smoothScrollToPosition(0);
                    }
                } else {
                    FragmentMoreBinding binding = (FragmentMoreBinding) fragment.binding;
                    if (binding != null) {
                        binding.recyclerView.scrollToPosition(0);
                    }
                }
                break;
            }
            default: {
                // Every type other than 0 to 3 lands here and requires a MyinfoFragment; for
                // example, both 4 and -1 scroll this fragment's list.
                TCBaseFragment fragment = (MyinfoFragment) target;
                if (this.smooth) {
                    FragmentMyinfoBinding binding = (FragmentMyinfoBinding) fragment.binding;
                    if (binding != null) {
                        RecyclerView rvMyInfo = binding.g;
                        // Unlike the other fragment branches, this one also checks the list itself
                        // for null before scrolling.
                        if (rvMyInfo != null) {
                            rvMyInfo.smoothScrollToPosition(0);
                        }
                    }
                } else {
                    FragmentMyinfoBinding binding = (FragmentMyinfoBinding) fragment.binding;
                    if (binding != null) {
                        RecyclerView rvMyInfo = binding.g;
                        if (rvMyInfo != null) {
                            rvMyInfo.scrollToPosition(0);
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * The fragment is stored as given. Its class is checked only when run() casts it, so a
     * mismatched type fails later, when the action runs, not here.
     */
    public b(boolean smooth,TCCacheFragment tcCacheFragment, int type){
        this.type = type;
        this.smooth = smooth;
        this.target = tcCacheFragment;

    }
}
