/*
 * Gives typed access to the back and close image buttons of the nui_web_toolbar layout. Every
 * static inflate and bind method reaches the data-binding library with that layout id. The library
 * builds the concrete subclass and passes the two buttons into the constructor. With no bindable
 * variables, the binding holds only these two view references.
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
 * Typed view references for layout nui_web_toolbar: the back and close buttons of a web page shown without a title bar.
 */
public abstract class NuiWebToolbarBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageButton backBtn;

  @NonNull
  public final android.widget.ImageButton closeBtn;

  /**
   * The concrete subclass calls this, passing the two buttons from slots 1 and 2 of its mapped
   * view array.
   */
  public NuiWebToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageButton backBtn,
      android.widget.ImageButton closeBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.closeBtn = closeBtn;
  }

  @NonNull
  public static NuiWebToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NuiWebToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NuiWebToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NuiWebToolbarBinding>inflateInternal(inflater, R.layout.nui_web_toolbar, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NuiWebToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the view comes back detached, and the layout
    // parameters that the root declares in XML are not applied.
    return ViewDataBinding.<NuiWebToolbarBinding>inflateInternal(inflater, R.layout.nui_web_toolbar, null, false, component);
  }

  public static NuiWebToolbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NuiWebToolbarBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the library's result for this layout id to this type.
    return (NuiWebToolbarBinding)bind(component, view, R.layout.nui_web_toolbar);
  }
}
