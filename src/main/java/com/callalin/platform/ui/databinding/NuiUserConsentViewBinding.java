/*
 * Gives typed access to the consent popup's views and to its two bindable variables. Every static
 * inflate and bind method reaches the data-binding library with layout nui_user_consent_view. The
 * library builds the concrete subclass, passes the views it found into the constructor, and relies
 * on the subclass to implement the setters. Setting a variable stores it in the protected field
 * that the getter returns, then schedules a rebind that copies it into the views.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.response.NXPGetConsentPopupResponse;
import com.callalin.platform.ui.R;

/**
 * Typed view references for layout nui_user_consent_view. The variables consentPopupResultSet and onClickListener fill the title, the contents and the buttons.
 */
public abstract class NuiUserConsentViewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNegative;

  @NonNull
  public final Button btnPositive;

  @NonNull
  public final ScrollView scrollViewContents;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ConstraintLayout userConsentView;

  /**
   * Holds the last value given to setConsentPopupResultSet and stays null until one is set; the
   * subclass reads it during each rebind.
   */
  @Bindable
  protected NXPGetConsentPopupResponse.ResultSet mConsentPopupResultSet;

  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * The concrete subclass calls this with views already taken from its mapped view array, and the
   * local field count goes straight on to ViewDataBinding.
   */
  public NuiUserConsentViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnNegative, Button btnPositive, ScrollView scrollViewContents, TextView tvTitle, ConstraintLayout userConsentView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.scrollViewContents = scrollViewContents;
    this.tvTitle = tvTitle;
    this.userConsentView = userConsentView;
  }

  public abstract void setConsentPopupResultSet(@Nullable NXPGetConsentPopupResponse.ResultSet consentPopupResultSet);

  @Nullable
  public NXPGetConsentPopupResponse.ResultSet getConsentPopupResultSet() {
    return mConsentPopupResultSet;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static NuiUserConsentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NuiUserConsentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NuiUserConsentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NuiUserConsentViewBinding>inflateInternal(inflater, R.layout.nui_user_consent_view, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NuiUserConsentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NuiUserConsentViewBinding>inflateInternal(inflater, R.layout.nui_user_consent_view, null, false, component);
  }

  /**
   * Wraps a view already inflated from nui_user_consent_view using the default binding component,
   * and casts the library's result to this type.
   */
  public static NuiUserConsentViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NuiUserConsentViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (NuiUserConsentViewBinding)bind(component, view, R.layout.nui_user_consent_view);
  }
}
