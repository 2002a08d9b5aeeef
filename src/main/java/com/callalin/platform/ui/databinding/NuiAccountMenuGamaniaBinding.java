/*
 * Holds typed references to the views of the nui_account_menu_gamania layout, together with the
 * view model bound to it, and offers static ways to inflate the layout or attach to an existing
 * view. The inflate overloads all end in ViewDataBinding.inflateInternal with this layout id, and
 * bind goes through ViewDataBinding.bind with it. The view model is held in mViewModel, which is
 * set through the subclass's setViewModel and read back through getViewModel.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.accountmenu.view.NUIAccountMenuGamaniaView;
import com.callalin.platform.ui.auth.accountmenu.viewmodel.NUIAccountMenuGamaniaViewModel;

public abstract class NuiAccountMenuGamaniaBinding extends ViewDataBinding {
  @NonNull
  public final NUIAccountMenuGamaniaView accountMenuBackground;

  @NonNull
  public final Button accountMenuChangeAccountBtn;

  @NonNull
  public final ImageView accountMenuCurrentLoginType;

  @NonNull
  public final TextView accountMenuDesc;

  @NonNull
  public final LinearLayout accountMenuEtc;

  @NonNull
  public final Button accountMenuLinkBeanfunAccountBtn;

  @NonNull
  public final View accountMenuTopContainer;

  @NonNull
  public final View accountMenuTopSeparator;

  /**
   * Nothing in this class assigns it, so getViewModel returns null until a subclass stores a model
   * here.
   */
  @Bindable
  protected NUIAccountMenuGamaniaViewModel mViewModel;

  /**
   * A subclass supplies the views in this parameter order, which matches the field assignments
   * below.
   */
  public NuiAccountMenuGamaniaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NUIAccountMenuGamaniaView accountMenuBackground, Button accountMenuChangeAccountBtn,
      ImageView accountMenuCurrentLoginType, TextView accountMenuDesc, LinearLayout accountMenuEtc,
      Button accountMenuLinkBeanfunAccountBtn, View accountMenuTopContainer,
      View accountMenuTopSeparator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountMenuBackground = accountMenuBackground;
    this.accountMenuChangeAccountBtn = accountMenuChangeAccountBtn;
    this.accountMenuCurrentLoginType = accountMenuCurrentLoginType;
    this.accountMenuDesc = accountMenuDesc;
    this.accountMenuEtc = accountMenuEtc;
    this.accountMenuLinkBeanfunAccountBtn = accountMenuLinkBeanfunAccountBtn;
    this.accountMenuTopContainer = accountMenuTopContainer;
    this.accountMenuTopSeparator = accountMenuTopSeparator;
  }

  /**
   * Abstract here, so the concrete subclass chosen at inflate or bind time handles storing the
   * model.
   */
  public abstract void setViewModel(@Nullable NUIAccountMenuGamaniaViewModel viewModel);

  @Nullable
  public NUIAccountMenuGamaniaViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static NuiAccountMenuGamaniaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and the default binding component, so the root is left unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NuiAccountMenuGamaniaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters; when it is true, the
    // inflated layout is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NuiAccountMenuGamaniaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NuiAccountMenuGamaniaBinding>inflateInternal(inflater, R.layout.nui_account_menu_gamania, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NuiAccountMenuGamaniaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null root and attachToRoot false.
    return ViewDataBinding.<NuiAccountMenuGamaniaBinding>inflateInternal(inflater, R.layout.nui_account_menu_gamania, null, false, component);
  }

  /**
   * Expects view to be the root of an inflated nui_account_menu_gamania layout.
   */
  public static NuiAccountMenuGamaniaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NuiAccountMenuGamaniaBinding bind(@NonNull View view, @Nullable Object component) {
    return (NuiAccountMenuGamaniaBinding)bind(component, view, R.layout.nui_account_menu_gamania);
  }
}
