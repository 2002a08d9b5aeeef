/*
 * Abstract data binding for one row of the consent list: four view references plus five bindable
 * variables held in protected fields. NuiUserConsentListViewItemBindingImpl implements the
 * abstract setters by storing the value, setting a dirty bit and requesting a rebind. Getters
 * return the last value set and never read the views. Static inflate and bind helpers create the
 * binding for this layout through ViewDataBinding.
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
 * Typed view references for layout nui_user_consent_list_view_item: one consent's sub title, description and its switch or external link. Variables: userConsentInfo, isSwitchEnabled, isUserAgreement, linkTitle and onClickListener.
 */
public abstract class NuiUserConsentListViewItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView subTitleView;

  /**
   * Its enabled and checked states come from isSwitchEnabled and isUserAgreement, and its clicks
   * go to onClickListener.
   */
  @NonNull
  public final androidx.appcompat.widget.SwitchCompat switchUserAgreement;

  @NonNull
  public final android.widget.TextView tvDescription;

  /**
   * Shows linkTitle and shares onClickListener with the switch.
   */
  @NonNull
  public final android.widget.TextView tvExternalLink;

  /**
   * false until set; the subclass passes it to the switch's setEnabled.
   */
  @Bindable
  protected boolean mIsSwitchEnabled;

  /**
   * false until set; decides whether the switch is shown checked.
   */
  @Bindable
  protected boolean mIsUserAgreement;

  /**
   * Null until set; a null title leaves the link without text.
   */
  @Bindable
  protected java.lang.CharSequence mLinkTitle;

  /**
   * One listener for both the switch and the link, so it must tell them apart by the view it
   * receives.
   */
  @Bindable
  protected android.view.View.OnClickListener mOnClickListener;

  /**
   * Source of the sub title and description texts; a null value clears both.
   */
  @Bindable
  protected com.callalin.platform.ui.board.NUIUserConsentListDialog.UserConsentInfo mUserConsentInfo;

  /**
   * The subclass passes 0 local fields, since none of the variables is observed as a field.
   */
  public NuiUserConsentListViewItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView subTitleView,
      androidx.appcompat.widget.SwitchCompat switchUserAgreement,
      android.widget.TextView tvDescription,
      android.widget.TextView tvExternalLink) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subTitleView = subTitleView;
    this.switchUserAgreement = switchUserAgreement;
    this.tvDescription = tvDescription;
    this.tvExternalLink = tvExternalLink;
  }

  /**
   * Implemented by storing the value, setting dirty bit 0x1 and requesting a rebind.
   */
  public abstract void setIsSwitchEnabled(@Nullable boolean isSwitchEnabled);

  @Nullable
  public boolean getIsSwitchEnabled() {
    return mIsSwitchEnabled;
  }

  public abstract void setIsUserAgreement(@Nullable boolean isUserAgreement);

  @Nullable
  public boolean getIsUserAgreement() {
    return mIsUserAgreement;
  }

  public abstract void setLinkTitle(@Nullable java.lang.CharSequence linkTitle);

  @Nullable
  public java.lang.CharSequence getLinkTitle() {
    return mLinkTitle;
  }

  public abstract void setOnClickListener(@Nullable android.view.View.OnClickListener onClickListener);

  @Nullable
  public android.view.View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  /**
   * Setting this rebinds every view of the row, not only the two texts it feeds.
   */
  public abstract void setUserConsentInfo(@Nullable com.callalin.platform.ui.board.NUIUserConsentListDialog.UserConsentInfo userConsentInfo);

  @Nullable
  public com.callalin.platform.ui.board.NUIUserConsentListDialog.UserConsentInfo getUserConsentInfo() {
    return mUserConsentInfo;
  }

  /**
   * Inflates detached, with the default component and no parent, so no parent supplies layout
   * parameters.
   */
  @NonNull
  public static NuiUserConsentListViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NuiUserConsentListViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NuiUserConsentListViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NuiUserConsentListViewItemBinding>inflateInternal(inflater, R.layout.nui_user_consent_list_view_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NuiUserConsentListViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NuiUserConsentListViewItemBinding>inflateInternal(inflater, R.layout.nui_user_consent_list_view_item, null, false, component);
  }

  /**
   * Wraps a row view already inflated from this layout.
   */
  public static NuiUserConsentListViewItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NuiUserConsentListViewItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (NuiUserConsentListViewItemBinding)bind(component, view, R.layout.nui_user_consent_list_view_item);
  }
}
