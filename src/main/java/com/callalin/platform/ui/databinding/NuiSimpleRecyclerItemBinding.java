/*
 * Declares the binding for one list row: a LinearLayout root holding title and desc TextViews, an
 * on/off SwitchCompat and a right-arrow ImageView. All five references are final and set once by
 * the subclass constructor, so callers reach the row's views through these fields rather than
 * findViewById. Every inflate and bind overload ends in ViewDataBinding with this layout's id.
 * Those without a component argument use DataBindingUtil.getDefaultComponent().
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.callalin.platform.ui.R;

/**
 * Typed view references for layout nui_simple_recycler_item: one row with a title, a description, a switch and an arrow.
 */
public abstract class NuiSimpleRecyclerItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView desc;

  @NonNull
  public final SwitchCompat onOffSwitch;

  @NonNull
  public final ImageView rightArrowIcon;

  @NonNull
  public final LinearLayout simpleRecyclerItem;

  @NonNull
  public final TextView title;

  /**
   * The parameter order differs from the slot order in the subclass. The subclass casts each slot
   * to the matching type, so reordering either side must keep types aligned.
   */
  public NuiSimpleRecyclerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView desc, SwitchCompat onOffSwitch, ImageView rightArrowIcon, LinearLayout simpleRecyclerItem, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.desc = desc;
    this.onOffSwitch = onOffSwitch;
    this.rightArrowIcon = rightArrowIcon;
    this.simpleRecyclerItem = simpleRecyclerItem;
    this.title = title;
  }

  @NonNull
  public static NuiSimpleRecyclerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NuiSimpleRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inside a RecyclerView adapter, pass the parent with attachToRoot false. RecyclerView adds
    // rows itself and refuses a view that already has a parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NuiSimpleRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NuiSimpleRecyclerItemBinding>inflateInternal(inflater, R.layout.nui_simple_recycler_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NuiSimpleRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NuiSimpleRecyclerItemBinding>inflateInternal(inflater, R.layout.nui_simple_recycler_item, null, false, component);
  }

  public static NuiSimpleRecyclerItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NuiSimpleRecyclerItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a tree inflated from this layout.
    return (NuiSimpleRecyclerItemBinding)bind(component, view, R.layout.nui_simple_recycler_item);
  }
}
