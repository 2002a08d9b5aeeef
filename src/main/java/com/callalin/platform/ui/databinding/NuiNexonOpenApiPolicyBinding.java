/*
 * Holds typed references to the views of the nui_nexon_open_api_policy layout, including the
 * binding of the included title bar, and offers static entry points that inflate that layout or
 * attach to an existing copy. All inflate overloads end in inflateInternal and both bind overloads
 * end in the base bind, each with this layout's id.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.R;

/**
 * Typed view references for layout nui_nexon_open_api_policy: the title bar (an included
 * nui_top_app_bar_data) over a label and its agreement switch.
 */
public abstract class NuiNexonOpenApiPolicyBinding extends ViewDataBinding {
  @NonNull
  public final SwitchCompat agreeSwitch;

  @NonNull
  public final LinearLayout box;

  @NonNull
  public final TextView label;

  @NonNull
  public final LinearLayout nexonOpenApiPolicy;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * A binding object rather than a view: the included nui_top_app_bar_data gets its own binding,
   * which the subclass registers as a contained binding.
   */
  @NonNull
  public final NuiTopAppBarDataBinding topAppBar;

  /**
   * _localFieldCount counts observed slots; the subclass passes 1, for the included title bar.
   */
  public NuiNexonOpenApiPolicyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwitchCompat agreeSwitch, LinearLayout box, TextView label, LinearLayout nexonOpenApiPolicy,
      ProgressBar progressBar, NuiTopAppBarDataBinding topAppBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.agreeSwitch = agreeSwitch;
    this.box = box;
    this.label = label;
    this.nexonOpenApiPolicy = nexonOpenApiPolicy;
    this.progressBar = progressBar;
    this.topAppBar = topAppBar;
  }

  @NonNull
  public static NuiNexonOpenApiPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToRoot false, so the result is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NuiNexonOpenApiPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NuiNexonOpenApiPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NuiNexonOpenApiPolicyBinding>inflateInternal(inflater, R.layout.nui_nexon_open_api_policy, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NuiNexonOpenApiPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NuiNexonOpenApiPolicyBinding>inflateInternal(inflater, R.layout.nui_nexon_open_api_policy, null, false, component);
  }

  public static NuiNexonOpenApiPolicyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NuiNexonOpenApiPolicyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view is the root of this layout.
    return (NuiNexonOpenApiPolicyBinding)bind(component, view, R.layout.nui_nexon_open_api_policy);
  }
}
