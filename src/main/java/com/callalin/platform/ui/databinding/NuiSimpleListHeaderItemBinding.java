/*
 * Declares the binding for a single list header row: a FrameLayout root holding a description
 * TextView, both fixed at construction. It has no view-model variable, and nothing here writes to
 * the views. The inflate overloads without a component pass DataBindingUtil.getDefaultComponent()
 * on to the deprecated overloads. Those call ViewDataBinding.inflateInternal with this layout's
 * id, and bind does the same for an existing view.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.callalin.platform.ui.R;

/**
 * Typed view references for layout nui_simple_list_header_item: one header line above the terms list.
 */
public abstract class NuiSimpleListHeaderItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView description;

  @NonNull
  public final FrameLayout simpleListHeaderItem;

  /**
   * The subclass passes 0 for _localFieldCount, since this layout observes nothing.
   */
  public NuiSimpleListHeaderItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView description, FrameLayout simpleListHeaderItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.simpleListHeaderItem = simpleListHeaderItem;
  }

  @NonNull
  public static NuiSimpleListHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NuiSimpleListHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NuiSimpleListHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout params; with true, the inflated row is added
    // to root.
    return ViewDataBinding.<NuiSimpleListHeaderItemBinding>inflateInternal(inflater, R.layout.nui_simple_list_header_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NuiSimpleListHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NuiSimpleListHeaderItemBinding>inflateInternal(inflater, R.layout.nui_simple_list_header_item, null, false, component);
  }

  public static NuiSimpleListHeaderItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NuiSimpleListHeaderItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a tree inflated from this layout.
    return (NuiSimpleListHeaderItemBinding)bind(component, view, R.layout.nui_simple_list_header_item);
  }
}
