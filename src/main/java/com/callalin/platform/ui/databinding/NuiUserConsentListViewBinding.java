/*
 * Abstract data binding for the consent list layout. It exposes the RecyclerView of consents, the
 * root LinearLayout and the nested NuiTopAppBarDataBinding of the included title bar. Title data
 * is therefore set through userConsentListTitle rather than on this binding. Static inflate and
 * bind helpers delegate to ViewDataBinding with this layout id.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.platform.ui.R;

/**
 * Typed view references for layout nui_user_consent_list_view: the title bar (an included
 * nui_top_app_bar_data) over the list of consents.
 */
public abstract class NuiUserConsentListViewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerViewConsentList;

  /**
   * A full binding, not a view: it has its own views, variable and pending rebinds, and the
   * subclass runs them during its own pass.
   */
  @NonNull
  public final NuiTopAppBarDataBinding userConsentListTitle;

  @NonNull
  public final LinearLayout userConsentListView;

  /**
   * The subclass passes 1 local field, the slot through which it watches the included title
   * binding.
   */
  public NuiUserConsentListViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerViewConsentList, NuiTopAppBarDataBinding userConsentListTitle,
      LinearLayout userConsentListView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerViewConsentList = recyclerViewConsentList;
    this.userConsentListTitle = userConsentListTitle;
    this.userConsentListView = userConsentListView;
  }

  /**
   * Inflates detached, with the default component and no parent.
   */
  @NonNull
  public static NuiUserConsentListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NuiUserConsentListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NuiUserConsentListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The included title bar is inflated with this layout, and its binding comes back inside the
    // result.
    return ViewDataBinding.<NuiUserConsentListViewBinding>inflateInternal(inflater, R.layout.nui_user_consent_list_view, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NuiUserConsentListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NuiUserConsentListViewBinding>inflateInternal(inflater, R.layout.nui_user_consent_list_view, null, false, component);
  }

  /**
   * Binds a view already inflated from this layout; the nested title binding is built from its
   * included part.
   */
  public static NuiUserConsentListViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NuiUserConsentListViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (NuiUserConsentListViewBinding)bind(component, view, R.layout.nui_user_consent_list_view);
  }
}
