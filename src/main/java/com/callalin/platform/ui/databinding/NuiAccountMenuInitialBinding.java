/*
 * Holds typed references to the account menu's initial views and offers static ways to obtain
 * them. It can inflate R.layout.nui_account_menu_initial or bind a view tree that was already
 * inflated. Every inflate and bind overload ends in ViewDataBinding's internal inflate or bind
 * with this layout id, so the instance comes from the data binding library rather than from a
 * direct constructor call. Overloads without a component argument use DataBindingUtil's default
 * component.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.accountmenu.view.NUIAccountMenuInitialView;

/**
 * Typed view references for layout nui_account_menu_initial. Each field is filled once in the
 * constructor and never reassigned.
 */
public abstract class NuiAccountMenuInitialBinding extends ViewDataBinding {
  /**
   * The layout's root, typed as a custom view; the subclass takes it from slot 0 of its mapped
   * views.
   */
  @NonNull
  public final NUIAccountMenuInitialView accountMenuBackground;

  @NonNull
  public final ImageView accountMenuCurrentLoginType;

  @NonNull
  public final TextView accountMenuDesc;

  @NonNull
  public final Button accountMenuEtcLinkAccountBtn;

  @NonNull
  public final Button accountMenuSignOutBtn;

  /**
   * Typed only as View, so callers get no widget-specific methods on it.
   */
  @NonNull
  public final View accountMenuTopContainer;

  /**
   * _localFieldCount is the number of observable slots the base class tracks; the subclass passes
   * 0 because nothing in this layout is observed.
   */
  public NuiAccountMenuInitialBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NUIAccountMenuInitialView accountMenuBackground, ImageView accountMenuCurrentLoginType,
      TextView accountMenuDesc, Button accountMenuEtcLinkAccountBtn, Button accountMenuSignOutBtn,
      View accountMenuTopContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountMenuBackground = accountMenuBackground;
    this.accountMenuCurrentLoginType = accountMenuCurrentLoginType;
    this.accountMenuDesc = accountMenuDesc;
    this.accountMenuEtcLinkAccountBtn = accountMenuEtcLinkAccountBtn;
    this.accountMenuSignOutBtn = accountMenuSignOutBtn;
    this.accountMenuTopContainer = accountMenuTopContainer;
  }

  @NonNull
  public static NuiAccountMenuInitialBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root's layout_ attributes are not
    // resolved against a parent; the caller must add the root to a container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NuiAccountMenuInitialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated tree is added to root, but the returned binding still
    // points at the layout's own views.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NuiAccountMenuInitialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument fixes the return type of inflateInternal, so no explicit cast is needed
    // here.
    return ViewDataBinding.<NuiAccountMenuInitialBinding>inflateInternal(inflater, R.layout.nui_account_menu_initial, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NuiAccountMenuInitialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NuiAccountMenuInitialBinding>inflateInternal(inflater, R.layout.nui_account_menu_initial, null, false, component);
  }

  public static NuiAccountMenuInitialBinding bind(@NonNull View view) {
    // The view must be the root of this layout, because the library chooses the binding by the
    // layout id passed below.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NuiAccountMenuInitialBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast throws ClassCastException if the library hands back a binding for a different
    // layout.
    return (NuiAccountMenuInitialBinding)bind(component, view, R.layout.nui_account_menu_initial);
  }
}
