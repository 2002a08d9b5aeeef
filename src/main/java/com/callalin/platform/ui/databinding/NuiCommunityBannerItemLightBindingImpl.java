/*
 * Binds one banner item. executeBindings picks the horizontal or vertical image URL by
 * orientation, hands it to NUICommunityBindingAdapter and shows or hides errorText; for a main
 * banner it also sets the root width. The two ObservableInt variables are registered as local
 * fields 0 and 1, so a set on either arrives through onFieldChange, marks its bit and causes a
 * rebind. The banner and type are plain values and take effect only through their setters. Every
 * dirty bit lies in the 0x1f mask, so any change redoes the whole block.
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
 * Binds the banner's image for the orientation (horizontal image in landscape, vertical otherwise) and shows errorText when there is no banner; a main banner takes mainBannerWidth as its width.
 */
public class NuiCommunityBannerItemLightBindingImpl extends NuiCommunityBannerItemLightBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bannerImage, 1);
        // Slots 1 and 2 of the bindings array; slot 0 is the root.
        sViewsWithIds.put(R.id.errorText, 2);
    }

    public NuiCommunityBannerItemLightBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private NuiCommunityBannerItemLightBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: 0 watches orientation and 1 watches mainBannerWidth.
        super(bindingComponent, root, 2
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
                // Bit 0x10 stands for a full refresh and lies inside the 0x1f mask.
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
        // Each known id is routed to its typed setter, and the value is cast to that setter's
        // type.
        if (BR.banner == variableId) {
            setBanner((com.callalin.platform.ui.community.models.NUICommunityBanner) variable);
        }
        else if (BR.orientation == variableId) {
            setOrientation((androidx.databinding.ObservableInt) variable);
        }
        else if (BR.type == variableId) {
            setType((com.callalin.platform.ui.community.NUIBannerType) variable);
        }
        else if (BR.mainBannerWidth == variableId) {
            setMainBannerWidth((androidx.databinding.ObservableInt) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBanner(@Nullable com.callalin.platform.ui.community.models.NUICommunityBanner Banner) {
        this.mBanner = Banner;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.banner);
        super.requestRebind();
    }

    public void setOrientation(@Nullable androidx.databinding.ObservableInt Orientation) {
        // Drops the listener on the previous holder and listens to the new one under id 0; passing
        // null only stops listening.
        updateRegistration(0, Orientation);
        this.mOrientation = Orientation;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.orientation);
        super.requestRebind();
    }

    public void setType(@Nullable com.callalin.platform.ui.community.NUIBannerType Type) {
        this.mType = Type;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.type);
        super.requestRebind();
    }

    public void setMainBannerWidth(@Nullable androidx.databinding.ObservableInt MainBannerWidth) {
        // Works like setOrientation, under local field id 1.
        updateRegistration(1, MainBannerWidth);
        this.mMainBannerWidth = MainBannerWidth;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.mainBannerWidth);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // BR._all is the id an ObservableInt reports when it is set, so a new orientation
                // value sets bit 0x2 and returns true to request a rebind.
                if (fieldId == BR._all) {
                    synchronized(this) {
                        mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
            case 1 :
                if (fieldId == BR._all) {
                    synchronized(this) {
                        mDirtyFlags |= 0x8L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.callalin.platform.ui.community.models.NUICommunityBanner banner = mBanner;
        androidx.databinding.ObservableInt orientation = mOrientation;
        com.callalin.platform.ui.community.NUIBannerType type = mType;
        androidx.databinding.ObservableInt mainBannerWidth = mMainBannerWidth;
        if ((dirtyFlags & 0x1fL) != 0) {
            // Example: a holder containing ORIENTATION_LANDSCAPE gives landscape true; a portrait
            // value, or no holder, gives false.
            boolean landscape = orientation != null && orientation.get() == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
            // A null banner yields a null URL, which is passed to the adapter unchanged.
            String imageUrl = banner == null ? null : (landscape ? banner.getHorizontalImageUrl() : banner.getVerticalImageUrl());
            com.callalin.platform.ui.community.NUICommunityBindingAdapter.INSTANCE.setImageUrl(this.bannerImage, imageUrl, null, null);
            // Example: a null banner shows errorText; any banner hides it, even one whose URL is
            // null.
            this.errorText.setVisibility(banner == null ? View.VISIBLE : View.GONE);
            // Both conditions must hold, otherwise the root width is not touched; the width is the
            // holder's current value, read on this pass.
            if (type == com.callalin.platform.ui.community.NUIBannerType.MAIN_BANNER && mainBannerWidth != null) {
                com.callalin.platform.ui.community.NUICommunityBindingAdapter.INSTANCE.setWidth(getRoot(), mainBannerWidth.get());
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): banner
        flag 1 (0x2L): orientation
        flag 2 (0x4L): type
        flag 3 (0x8L): mainBannerWidth
        flag 4 (0x10L): null
    flag mapping end*/
}
