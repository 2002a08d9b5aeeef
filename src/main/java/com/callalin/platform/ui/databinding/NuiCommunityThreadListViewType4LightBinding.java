/*
 * Declares typed references to layout nui_community_thread_list_view_type4_light: the thread
 * RecyclerView, the icon and text shown when there are no threads, and the bindable flag
 * mIsThreadEmpty that decides which of them appear. The subclass implements setIsThreadEmpty, and
 * getIsThreadEmpty returns the stored flag. The static inflate and bind overloads all reach
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's id. They supply
 * DataBindingUtil.getDefaultComponent() where the caller gives no component.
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
 * Typed view references for layout nui_community_thread_list_view_type4_light: the page of threads, or an icon and a text when there are none. Variable: isThreadEmpty.
 */
public abstract class NuiCommunityThreadListViewType4LightBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView emptyThreadIcon;

  @NonNull
  public final android.widget.TextView emptyThreadText;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView threadListRecyclerview;

  /**
   * This is a primitive, so it starts false before any setter runs, and the first binding pass
   * shows the list rather than the empty state.
   */
  @Bindable
  protected boolean mIsThreadEmpty;

  /**
   * The subclass locates the three views in its mapped array before passing them in.
   * _localFieldCount is forwarded to ViewDataBinding.
   */
  public NuiCommunityThreadListViewType4LightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView emptyThreadIcon,
      android.widget.TextView emptyThreadText,
      androidx.recyclerview.widget.RecyclerView threadListRecyclerview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyThreadIcon = emptyThreadIcon;
    this.emptyThreadText = emptyThreadText;
    this.threadListRecyclerview = threadListRecyclerview;
  }

  public abstract void setIsThreadEmpty(@Nullable boolean isThreadEmpty);

  @Nullable
  public boolean getIsThreadEmpty() {
    return mIsThreadEmpty;
  }

  @NonNull
  public static NuiCommunityThreadListViewType4LightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NuiCommunityThreadListViewType4LightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NuiCommunityThreadListViewType4LightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NuiCommunityThreadListViewType4LightBinding>inflateInternal(inflater, R.layout.nui_community_thread_list_view_type4_light, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NuiCommunityThreadListViewType4LightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the root view is returned unattached.
    return ViewDataBinding.<NuiCommunityThreadListViewType4LightBinding>inflateInternal(inflater, R.layout.nui_community_thread_list_view_type4_light, null, false, component);
  }

  public static NuiCommunityThreadListViewType4LightBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NuiCommunityThreadListViewType4LightBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding.bind which binding class to create for view.
    return (NuiCommunityThreadListViewType4LightBinding)bind(component, view, R.layout.nui_community_thread_list_view_type4_light);
  }
}
