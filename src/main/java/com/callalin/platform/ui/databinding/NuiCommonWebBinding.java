/*
 * Gives typed access to layout nui_common_web: the bindings of its two included bars and a
 * FrameLayout. It also holds the hasTitleBar flag, which the subclass uses to choose which bar is
 * visible. inflate and bind pass the layout id to ViewDataBinding, which returns the concrete
 * subclass with these fields filled.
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
 * Typed view references for layout nui_common_web: a web page under a title bar (headerToolbar) or under floating back and close buttons (toolbar). The variable hasTitleBar shows one of the two.
 */
public abstract class NuiCommonWebBinding extends ViewDataBinding {
  /**
   * A whole binding of the included top app bar layout rather than a view; its own views are
   * reached through it, and getRoot gives the bar itself.
   */
  @NonNull
  public final com.callalin.platform.ui.databinding.NuiTopAppBarDataBinding headerToolbar;

  /**
   * Binding of the included web toolbar layout; the subclass shows it only while hasTitleBar is
   * false.
   */
  @NonNull
  public final com.callalin.platform.ui.databinding.NuiWebToolbarBinding toolbar;

  /**
   * Looked up by its id when the layout is mapped; this class only exposes it.
   */
  @NonNull
  public final android.widget.FrameLayout webViewContainer;

  /**
   * Defaults to false, so until the setter is called the first pass hides headerToolbar and shows
   * toolbar.
   */
  @Bindable
  protected boolean mHasTitleBar;

  public NuiCommonWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.callalin.platform.ui.databinding.NuiTopAppBarDataBinding headerToolbar,
      com.callalin.platform.ui.databinding.NuiWebToolbarBinding toolbar,
      android.widget.FrameLayout webViewContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerToolbar = headerToolbar;
    this.toolbar = toolbar;
    this.webViewContainer = webViewContainer;
  }

  public abstract void setHasTitleBar(@Nullable boolean hasTitleBar);

  @Nullable
  public boolean getHasTitleBar() {
    return mHasTitleBar;
  }

  @NonNull
  public static NuiCommonWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NuiCommonWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NuiCommonWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters; attachToRoot decides whether the new views are also added
    // to it.
    return ViewDataBinding.<NuiCommonWebBinding>inflateInternal(inflater, R.layout.nui_common_web, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NuiCommonWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NuiCommonWebBinding>inflateInternal(inflater, R.layout.nui_common_web, null, false, component);
  }

  public static NuiCommonWebBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NuiCommonWebBinding bind(@NonNull View view, @Nullable Object component) {
    return (NuiCommonWebBinding)bind(component, view, R.layout.nui_common_web);
  }
}
