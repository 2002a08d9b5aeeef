/*
 * Abstract data binding for the web view container layout. It exposes the FrameLayout
 * webViewContainer, and its static inflate and bind helpers delegate to ViewDataBinding with
 * R.layout.nui_turnstile_webview_container. They use the default component when none is given and
 * return the generated subclass typed as this class.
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
 * Typed view references for layout nui_turnstile_webview_container: a container for the check page's web view.
 */
public abstract class NuiTurnstileWebviewContainerBinding extends ViewDataBinding {
  /**
   * Found by its id in the layout; with no variables declared, this reference is all the binding
   * offers.
   */
  @NonNull
  public final android.widget.FrameLayout webViewContainer;

  /**
   * The subclass passes 0 local fields, since nothing in the layout is observed.
   */
  public NuiTurnstileWebviewContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.FrameLayout webViewContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webViewContainer = webViewContainer;
  }

  @NonNull
  public static NuiTurnstileWebviewContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NuiTurnstileWebviewContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * component may be null; inflateInternal builds the binding for this layout id with it.
   */
  @NonNull
  @Deprecated
  public static NuiTurnstileWebviewContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NuiTurnstileWebviewContainerBinding>inflateInternal(inflater, R.layout.nui_turnstile_webview_container, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NuiTurnstileWebviewContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NuiTurnstileWebviewContainerBinding>inflateInternal(inflater, R.layout.nui_turnstile_webview_container, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static NuiTurnstileWebviewContainerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NuiTurnstileWebviewContainerBinding bind(@NonNull View view, @Nullable Object component) {
    return (NuiTurnstileWebviewContainerBinding)bind(component, view, R.layout.nui_turnstile_webview_container);
  }
}
