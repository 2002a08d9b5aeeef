/*
 * Gives typed access to the one RecyclerView of layout nui_community_main_banner_view_light, which
 * has no variables. inflate creates the views, and bind attaches to views already inflated from
 * this layout. Each passes the layout id to ViewDataBinding, which returns the concrete subclass.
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
 * Typed view references for layout nui_community_main_banner_view_light: the list of main banners.
 */
public abstract class NuiCommunityMainBannerViewLightBinding extends ViewDataBinding {
  /**
   * Found by id when the layout is mapped; no binding pass sets its adapter, layout manager or
   * items.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView bannerRecyclerView;

  /**
   * The subclass passes zero local fields, as nothing in this layout is observable.
   */
  public NuiCommunityMainBannerViewLightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView bannerRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerRecyclerView = bannerRecyclerView;
  }

  @NonNull
  public static NuiCommunityMainBannerViewLightBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortest form: no parent, not attached, default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NuiCommunityMainBannerViewLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NuiCommunityMainBannerViewLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, when given, supplies layout parameters; with attachToRoot true the new views are also
    // added to it.
    return ViewDataBinding.<NuiCommunityMainBannerViewLightBinding>inflateInternal(inflater, R.layout.nui_community_main_banner_view_light, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NuiCommunityMainBannerViewLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NuiCommunityMainBannerViewLightBinding>inflateInternal(inflater, R.layout.nui_community_main_banner_view_light, null, false, component);
  }

  public static NuiCommunityMainBannerViewLightBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NuiCommunityMainBannerViewLightBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding found for this layout id being this class or one of its
    // subclasses.
    return (NuiCommunityMainBannerViewLightBinding)bind(component, view, R.layout.nui_community_main_banner_view_light);
  }
}
