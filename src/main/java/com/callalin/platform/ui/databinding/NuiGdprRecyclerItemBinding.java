/*
 * Declares typed references to the row in layout nui_gdpr_recycler_item (a check box and a
 * description text inside a LinearLayout) and the bindable NUIObservableTermsItem the row shows.
 * The setter is abstract and left to a subclass, and getTermsItem only returns the stored field.
 * All inflate overloads reach ViewDataBinding.inflateInternal, and both bind overloads reach
 * ViewDataBinding.bind, with this layout's id. DataBindingUtil.getDefaultComponent() stands in
 * when no component is given.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.terms.viewmodel.NUIObservableTermsItem;

/**
 * Typed view references for layout nui_gdpr_recycler_item: one term with its check box. The
 * variable termsItem drives the check box and the description.
 */
public abstract class NuiGdprRecyclerItemBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout gdprRecyclerItem;

  /**
   * Null until a subclass's setTermsItem stores a value. getTermsItem returns it unchanged.
   */
  @Bindable
  protected NUIObservableTermsItem mTermsItem;

  /**
   * _localFieldCount is forwarded to ViewDataBinding, which uses it to size its set of observed
   * fields. The three views arrive already found in the inflated tree.
   */
  public NuiGdprRecyclerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox, TextView description, LinearLayout gdprRecyclerItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.description = description;
    this.gdprRecyclerItem = gdprRecyclerItem;
  }

  public abstract void setTermsItem(@Nullable NUIObservableTermsItem termsItem);

  @Nullable
  public NUIObservableTermsItem getTermsItem() {
    return mTermsItem;
  }

  @NonNull
  public static NuiGdprRecyclerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NuiGdprRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NuiGdprRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NuiGdprRecyclerItemBinding>inflateInternal(inflater, R.layout.nui_gdpr_recycler_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NuiGdprRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and unattached, so the caller places the root view in a hierarchy.
    return ViewDataBinding.<NuiGdprRecyclerItemBinding>inflateInternal(inflater, R.layout.nui_gdpr_recycler_item, null, false, component);
  }

  public static NuiGdprRecyclerItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NuiGdprRecyclerItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets ViewDataBinding.bind choose the binding class for view, and the result is
    // cast to this type.
    return (NuiGdprRecyclerItemBinding)bind(component, view, R.layout.nui_gdpr_recycler_item);
  }
}
