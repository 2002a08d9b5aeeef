/*
 * Holds typed references to eleven views of the nui_login_select_view_light layout and offers
 * static entry points that inflate that layout or attach to an already inflated copy. Every
 * inflate overload ends in inflateInternal with the layout id, and every bind overload ends in the
 * base bind with the same id. The concrete binding object is therefore produced by the data
 * binding library for that layout, not by this class. The constructor only stores views it is
 * handed; finding them is the concrete subclass's job.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.loginselector.view.NUILoginSelectView;
import com.callalin.platform.ui.auth.loginselector.view.NUITermsPrivacyPolicyView;

/**
 * Typed view references for layout nui_login_select_view_light. Each field is filled once in the
 * constructor and never reassigned.
 */
public abstract class NuiLoginSelectViewLightBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnLoginHistory;

  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final View dividerLayout;

  @NonNull
  public final ConstraintLayout loginSelectLayout;

  @NonNull
  public final NUILoginSelectView loginSelectView;

  @NonNull
  public final NUITermsPrivacyPolicyView loginSelectorTermsPolicyLayout;

  @NonNull
  public final ImageView loginTitleImage;

  @NonNull
  public final RecyclerView midContainer;

  @NonNull
  public final RecyclerView nexonPlayContainer;

  @NonNull
  public final TextView tvLoginTitleArea;

  @NonNull
  public final TextView tvMessageArea;

  /**
   * _localFieldCount is the number of observed slots the subclass needs. The view arguments arrive
   * already found and cast, in the order the parameters list them.
   */
  public NuiLoginSelectViewLightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnLoginHistory, ImageButton closeBtn, View dividerLayout,
      ConstraintLayout loginSelectLayout, NUILoginSelectView loginSelectView,
      NUITermsPrivacyPolicyView loginSelectorTermsPolicyLayout, ImageView loginTitleImage,
      RecyclerView midContainer, RecyclerView nexonPlayContainer, TextView tvLoginTitleArea,
      TextView tvMessageArea) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLoginHistory = btnLoginHistory;
    this.closeBtn = closeBtn;
    this.dividerLayout = dividerLayout;
    this.loginSelectLayout = loginSelectLayout;
    this.loginSelectView = loginSelectView;
    this.loginSelectorTermsPolicyLayout = loginSelectorTermsPolicyLayout;
    this.loginTitleImage = loginTitleImage;
    this.midContainer = midContainer;
    this.nexonPlayContainer = nexonPlayContainer;
    this.tvLoginTitleArea = tvLoginTitleArea;
    this.tvMessageArea = tvMessageArea;
  }

  @NonNull
  public static NuiLoginSelectViewLightBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the deprecated overload with a null parent and attachToRoot false, so the
    // returned root is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NuiLoginSelectViewLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the one-argument form, but the caller supplies a parent for layout parameters and
    // chooses whether to attach to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NuiLoginSelectViewLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NuiLoginSelectViewLightBinding>inflateInternal(inflater, R.layout.nui_login_select_view_light, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NuiLoginSelectViewLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NuiLoginSelectViewLightBinding>inflateInternal(inflater, R.layout.nui_login_select_view_light, null, false, component);
  }

  public static NuiLoginSelectViewLightBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NuiLoginSelectViewLightBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from nui_login_select_view_light; the layout id
    // tells the library which binding class to build.
    return (NuiLoginSelectViewLightBinding)bind(component, view, R.layout.nui_login_select_view_light);
  }
}
