/*
 * Gives typed access to a plate screen's root LinearLayout, its recipe RecyclerView and the
 * binding of its included title bar. It creates the binding either by inflating
 * R.layout.nui_base_plate or by binding an existing root view. All inflate and bind overloads end
 * in ViewDataBinding's internal calls with that layout id, and those without a component argument
 * use DataBindingUtil's default.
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
 * Typed view references for layout nui_base_plate: the title bar (an included
 * nui_top_app_bar_data) over the list of the plate's recipes.
 */
public abstract class NuiBasePlateBinding extends ViewDataBinding {
  /**
   * A binding object, not a view: the included layout's views are reached through appBar's own
   * fields, and the subclass keeps this child in step with the parent.
   */
  @NonNull
  public final NuiTopAppBarDataBinding appBar;

  /**
   * The layout's root, taken from slot 0 by the subclass.
   */
  @NonNull
  public final LinearLayout basePlate;

  @NonNull
  public final RecyclerView recipeRecycler;

  /**
   * The subclass passes 1 for _localFieldCount, reserving one observed slot for appBar.
   */
  public NuiBasePlateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NuiTopAppBarDataBinding appBar, LinearLayout basePlate, RecyclerView recipeRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.basePlate = basePlate;
    this.recipeRecycler = recipeRecycler;
  }

  @NonNull
  public static NuiBasePlateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller adds basePlate to a container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NuiBasePlateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the plate is added to root immediately.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NuiBasePlateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal also builds the included title bar's binding as part of this one.
    return ViewDataBinding.<NuiBasePlateBinding>inflateInternal(inflater, R.layout.nui_base_plate, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NuiBasePlateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NuiBasePlateBinding>inflateInternal(inflater, R.layout.nui_base_plate, null, false, component);
  }

  public static NuiBasePlateBinding bind(@NonNull View view) {
    // The view must be this layout's root so that the include can be mapped into slot 1.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NuiBasePlateBinding bind(@NonNull View view, @Nullable Object component) {
    // Throws ClassCastException if the library returns a binding for another layout.
    return (NuiBasePlateBinding)bind(component, view, R.layout.nui_base_plate);
  }
}
