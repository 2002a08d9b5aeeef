/*
 * Gives typed access to one recipe entry's root LinearLayout, its icon and its title. It creates
 * the binding either by inflating R.layout.nui_base_plate_recipe_item or by binding a view that
 * was already inflated. Overloads without a component use DataBindingUtil's default, and every
 * path ends in ViewDataBinding's internal inflate or bind with that layout id.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.callalin.platform.ui.R;

/**
 * Typed view references for layout nui_base_plate_recipe_item: one recipe of a plate, an icon and a title.
 */
public abstract class NuiBasePlateRecipeItemBinding extends ViewDataBinding {
  /**
   * The entry's root view, taken from slot 0 by the subclass.
   */
  @NonNull
  public final LinearLayout basePlateRecipeItem;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  /**
   * The subclass passes 0 for _localFieldCount because nothing here is observed.
   */
  public NuiBasePlateRecipeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout basePlateRecipeItem, ImageView icon, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.basePlateRecipeItem = basePlateRecipeItem;
    this.icon = icon;
    this.title = title;
  }

  @NonNull
  public static NuiBasePlateRecipeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not resolved, so a caller that has a
    // parent at hand should use the overload that takes root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NuiBasePlateRecipeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing the parent with attachToRoot false resolves layout params without adding the view to
    // the parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NuiBasePlateRecipeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument gives inflateInternal's result this binding type.
    return ViewDataBinding.<NuiBasePlateRecipeItemBinding>inflateInternal(inflater, R.layout.nui_base_plate_recipe_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NuiBasePlateRecipeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NuiBasePlateRecipeItemBinding>inflateInternal(inflater, R.layout.nui_base_plate_recipe_item, null, false, component);
  }

  public static NuiBasePlateRecipeItemBinding bind(@NonNull View view) {
    // Expects the root view of this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NuiBasePlateRecipeItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Throws ClassCastException if the library returns a binding for a different layout.
    return (NuiBasePlateRecipeItemBinding)bind(component, view, R.layout.nui_base_plate_recipe_item);
  }
}
