/*
 * Abstract data binding for the top app bar layout, holding its four views and the
 * commonTitleBarInfo variable that NuiTopAppBarDataBindingImpl writes into them. The static
 * inflate and bind helpers all route through ViewDataBinding with R.layout.nui_top_app_bar_data
 * and the default DataBindingComponent when none is given. Callers get the generated subclass,
 * typed as this class.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.common.model.NUICommonTitleBarInfo;

/**
 * Typed view references for layout nui_top_app_bar_data: a title between a back and a close button. The variable commonTitleBarInfo sets the title, the buttons' visibility and their click listener.
 */
public abstract class NuiTopAppBarDataBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout topAppBarData;

  /**
   * Read back by getCommonTitleBarInfo; only the subclass's setter assigns it, and it stays null
   * until set.
   */
  @Bindable
  protected NUICommonTitleBarInfo mCommonTitleBarInfo;

  /**
   * _localFieldCount is the number of observable slots the subclass watches; the implementation
   * passes 0.
   */
  public NuiTopAppBarDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton backBtn, ImageButton closeBtn, TextView title, LinearLayout topAppBarData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.closeBtn = closeBtn;
    this.title = title;
    this.topAppBarData = topAppBarData;
  }

  /**
   * The implementation stores the info, marks it dirty and requests a rebind; a null info leaves
   * both buttons visible with no listener and no title text.
   */
  public abstract void setCommonTitleBarInfo(@Nullable NUICommonTitleBarInfo commonTitleBarInfo);

  @Nullable
  public NUICommonTitleBarInfo getCommonTitleBarInfo() {
    return mCommonTitleBarInfo;
  }

  /**
   * Uses the default component and no parent, so the layout is inflated detached.
   */
  @NonNull
  public static NuiTopAppBarDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is false, root still supplies layout parameters but the view is not added to
   * it.
   */
  @NonNull
  public static NuiTopAppBarDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NuiTopAppBarDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NuiTopAppBarDataBinding>inflateInternal(inflater, R.layout.nui_top_app_bar_data, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NuiTopAppBarDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NuiTopAppBarDataBinding>inflateInternal(inflater, R.layout.nui_top_app_bar_data, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one; the cast
   * expects the binding for nui_top_app_bar_data.
   */
  public static NuiTopAppBarDataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NuiTopAppBarDataBinding bind(@NonNull View view, @Nullable Object component) {
    return (NuiTopAppBarDataBinding)bind(component, view, R.layout.nui_top_app_bar_data);
  }
}
