/*
 * Gives typed access to the notice layout's close button, its inner ConstraintLayout and its
 * NUIWebView, and creates the binding by inflating R.layout.nui_batch_notice or by binding an
 * existing root. The layout's outermost view has no field of its own; callers reach it through
 * getRoot(). All overloads end in ViewDataBinding's internal inflate or bind, using
 * DataBindingUtil's default component when none is given.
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
 * Typed view references for layout nui_batch_notice: the notice page's web view and a close button in a box that the dialog sizes by orientation.
 */
public abstract class NuiBatchNoticeBinding extends ViewDataBinding {
  /**
   * Found by id; the subclass reads it from slot 1.
   */
  @NonNull
  public final android.widget.ImageButton btnClose;

  /**
   * Despite its name this is not the binding's root: the root sits in slot 0, while this view
   * comes from slot 2 by id.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * Slot 3.
   */
  @NonNull
  public final com.callalin.platform.ui.web.NUIWebView webView;

  /**
   * The subclass passes 0 for _localFieldCount because no field is observed.
   */
  public NuiBatchNoticeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageButton btnClose,
      androidx.constraintlayout.widget.ConstraintLayout rootView,
      com.callalin.platform.ui.web.NUIWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.rootView = rootView;
    this.webView = webView;
  }

  @NonNull
  public static NuiBatchNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout_ attributes are ignored; the overload that takes root
    // resolves them.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NuiBatchNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the tree to root at once.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NuiBatchNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument gives inflateInternal this binding type.
    return ViewDataBinding.<NuiBatchNoticeBinding>inflateInternal(inflater, R.layout.nui_batch_notice, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NuiBatchNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NuiBatchNoticeBinding>inflateInternal(inflater, R.layout.nui_batch_notice, null, false, component);
  }

  public static NuiBatchNoticeBinding bind(@NonNull View view) {
    // The view must be this layout's root.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NuiBatchNoticeBinding bind(@NonNull View view, @Nullable Object component) {
    // Throws ClassCastException if another layout's binding comes back.
    return (NuiBatchNoticeBinding)bind(component, view, R.layout.nui_batch_notice);
  }
}
