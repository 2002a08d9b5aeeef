/*
 * Holds a typed reference to the one RecyclerView in layout nui_community_sub_banner_view_light.
 * Its static methods build that reference either by inflating the layout or by wrapping a view
 * already inflated from it. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * the layout id, and both bind overloads end in ViewDataBinding.bind. The overloads that take no
 * component supply DataBindingUtil.getDefaultComponent().
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.R;

/**
 * Typed view references for layout nui_community_sub_banner_view_light: the list of sub banners.
 */
public abstract class NuiCommunitySubBannerViewLightBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView bannerRecyclerView;

  /**
   * Takes the RecyclerView already found in the inflated tree. _localFieldCount goes to
   * ViewDataBinding, and the subclass passes 0 because this layout observes no fields.
   */
  public NuiCommunitySubBannerViewLightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView bannerRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerRecyclerView = bannerRecyclerView;
  }

  @NonNull
  public static NuiCommunitySubBannerViewLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NuiCommunitySubBannerViewLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NuiCommunitySubBannerViewLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are passed through unchanged, so with attachToRoot false the returned
    // root view is not added to root.
    return ViewDataBinding.<NuiCommunitySubBannerViewLightBinding>inflateInternal(inflater, R.layout.nui_community_sub_banner_view_light, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NuiCommunitySubBannerViewLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view to a
    // hierarchy itself.
    return ViewDataBinding.<NuiCommunitySubBannerViewLightBinding>inflateInternal(inflater, R.layout.nui_community_sub_banner_view_light, null, false, component);
  }

  public static NuiCommunitySubBannerViewLightBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NuiCommunitySubBannerViewLightBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from this layout. The layout id is passed so
    // ViewDataBinding.bind can pick the matching binding class.
    return (NuiCommunitySubBannerViewLightBinding)bind(component, view, R.layout.nui_community_sub_banner_view_light);
  }
}
