/*
 * Declares the binding for a section with a top container above a RecyclerView, all inside a
 * LinearLayout root. The views are final fields set by the subclass. topContainer is typed as a
 * plain View, so only View methods are available on it without a cast. The inflate and bind
 * overloads pass DataBindingUtil.getDefaultComponent() when no component is given, and end in
 * ViewDataBinding calls keyed by this layout's id.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.callalin.platform.ui.R;

/**
 * Typed view references for layout nui_simple_recycler_view: a title bar over a list.
 */
public abstract class NuiSimpleRecyclerViewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView simpleListView;

  @NonNull
  public final LinearLayout simpleRecyclerView;

  @NonNull
  public final View topContainer;

  /**
   * The parameter order is list, root, top container; the subclass casts its slots 2, 0 and 1 in
   * that order.
   */
  public NuiSimpleRecyclerViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView simpleListView, LinearLayout simpleRecyclerView, View topContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.simpleListView = simpleListView;
    this.simpleRecyclerView = simpleRecyclerView;
    this.topContainer = topContainer;
  }

  @NonNull
  public static NuiSimpleRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NuiSimpleRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NuiSimpleRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated section is added to root; with false, root only
    // supplies layout params.
    return ViewDataBinding.<NuiSimpleRecyclerViewBinding>inflateInternal(inflater, R.layout.nui_simple_recycler_view, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NuiSimpleRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must add the root view to a container.
    return ViewDataBinding.<NuiSimpleRecyclerViewBinding>inflateInternal(inflater, R.layout.nui_simple_recycler_view, null, false, component);
  }

  public static NuiSimpleRecyclerViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NuiSimpleRecyclerViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a tree inflated from this layout.
    return (NuiSimpleRecyclerViewBinding)bind(component, view, R.layout.nui_simple_recycler_view);
  }
}
