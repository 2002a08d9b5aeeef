/*
 * Gives typed access to layout nui_community_home_type4_view_light, which has a RecyclerView and a
 * ProgressBar and no variables to set. inflate builds the views, and bind wraps views already
 * inflated from this layout. Both pass the layout id to ViewDataBinding, which returns the
 * concrete subclass with both fields filled.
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
 * Typed view references for layout nui_community_home_type4_view_light: the community home's list and its progress indicator.
 */
public abstract class NuiCommunityHomeType4ViewLightBinding extends ViewDataBinding {
  /**
   * Located by id when the layout is mapped; this binding sets no adapter or items on it.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView homeRecyclerView;

  /**
   * Exposed for callers to show or hide; no binding pass changes its state.
   */
  @NonNull
  public final android.widget.ProgressBar progress;

  /**
   * The subclass passes zero local fields, since nothing in this layout is observable.
   */
  public NuiCommunityHomeType4ViewLightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView homeRecyclerView,
      android.widget.ProgressBar progress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.homeRecyclerView = homeRecyclerView;
    this.progress = progress;
  }

  @NonNull
  public static NuiCommunityHomeType4ViewLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NuiCommunityHomeType4ViewLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NuiCommunityHomeType4ViewLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters, and the caller adds the
    // returned root view itself.
    return ViewDataBinding.<NuiCommunityHomeType4ViewLightBinding>inflateInternal(inflater, R.layout.nui_community_home_type4_view_light, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NuiCommunityHomeType4ViewLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NuiCommunityHomeType4ViewLightBinding>inflateInternal(inflater, R.layout.nui_community_home_type4_view_light, null, false, component);
  }

  public static NuiCommunityHomeType4ViewLightBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit binding component instead of the default one.
   */
  @Deprecated
  public static NuiCommunityHomeType4ViewLightBinding bind(@NonNull View view, @Nullable Object component) {
    return (NuiCommunityHomeType4ViewLightBinding)bind(component, view, R.layout.nui_community_home_type4_view_light);
  }
}
