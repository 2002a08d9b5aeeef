/*
 * Holds typed references to the views of the nui_account_menu_change layout and offers static ways
 * to inflate that layout or attach to a view that is already inflated. Every inflate overload ends
 * in ViewDataBinding.inflateInternal with the layout id, and bind goes through
 * ViewDataBinding.bind with the same id. The concrete subclass fills these fields from the
 * inflated view tree.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.accountmenu.view.NUIAccountMenuChangeView;

public abstract class NuiAccountMenuChangeBinding extends ViewDataBinding {
  @NonNull
  public final NUIAccountMenuChangeView accountMenuBackground;

  @NonNull
  public final View accountMenuChangeTermsPolicyLayout;

  @NonNull
  public final TextView accountMenuLinkAccountDesc;

  @NonNull
  public final ImageView accountMenuSelectorTitleImage;

  @NonNull
  public final View accountMenuTopContainer;

  @NonNull
  public final View accountMenuTopSeparator;

  @NonNull
  public final ImageButton btnLoginHistory;

  @NonNull
  public final View dividerLayout;

  @NonNull
  public final RecyclerView midContainer;

  @NonNull
  public final RecyclerView nexonPlayContainer;

  /**
   * The subclass passes the views in this parameter order, so that order must match the order in
   * which it reads them from its bindings array.
   */
  public NuiAccountMenuChangeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NUIAccountMenuChangeView accountMenuBackground, View accountMenuChangeTermsPolicyLayout,
      TextView accountMenuLinkAccountDesc, ImageView accountMenuSelectorTitleImage,
      View accountMenuTopContainer, View accountMenuTopSeparator, ImageButton btnLoginHistory,
      View dividerLayout, RecyclerView midContainer, RecyclerView nexonPlayContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountMenuBackground = accountMenuBackground;
    this.accountMenuChangeTermsPolicyLayout = accountMenuChangeTermsPolicyLayout;
    this.accountMenuLinkAccountDesc = accountMenuLinkAccountDesc;
    this.accountMenuSelectorTitleImage = accountMenuSelectorTitleImage;
    this.accountMenuTopContainer = accountMenuTopContainer;
    this.accountMenuTopSeparator = accountMenuTopSeparator;
    this.btnLoginHistory = btnLoginHistory;
    this.dividerLayout = dividerLayout;
    this.midContainer = midContainer;
    this.nexonPlayContainer = nexonPlayContainer;
  }

  @NonNull
  public static NuiAccountMenuChangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component and no parent, so the inflated layout is not attached to
    // any view group.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NuiAccountMenuChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters; when it is true, the
    // inflated layout is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NuiAccountMenuChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NuiAccountMenuChangeBinding>inflateInternal(inflater, R.layout.nui_account_menu_change, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NuiAccountMenuChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null root and attachToRoot false.
    return ViewDataBinding.<NuiAccountMenuChangeBinding>inflateInternal(inflater, R.layout.nui_account_menu_change, null, false, component);
  }

  /**
   * Expects view to be the root of an inflated nui_account_menu_change layout and uses the default
   * binding component.
   */
  public static NuiAccountMenuChangeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NuiAccountMenuChangeBinding bind(@NonNull View view, @Nullable Object component) {
    return (NuiAccountMenuChangeBinding)bind(component, view, R.layout.nui_account_menu_change);
  }
}
