/*
 * Declares the public type of the terms-agreement screen binding. It holds five view fields, fixed
 * at construction, and a view-model slot whose setter is left to the subclass. Every static
 * inflate and bind variant ends in ViewDataBinding.inflateInternal or bind with this layout's id,
 * so callers get a concrete subclass without naming it. The variants without a component argument
 * fill in DataBindingUtil.getDefaultComponent(). After creating the binding, callers hand over the
 * model through setViewModel so the subclass can rebind from mViewModel.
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
 * Typed view references for layout nui_rich_content_terms_agreement_view: a title bar (headerView), the list of terms and the two agreement buttons. Variable: viewModel.
 */
public abstract class NuiRichContentTermsAgreementViewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button filledButton;

  @NonNull
  public final com.callalin.platform.ui.databinding.NuiTopAppBarDataBinding headerView;

  @NonNull
  public final android.widget.Button outlinedButton;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView termsRecyclerView;

  @NonNull
  public final android.widget.LinearLayout termsVisibleLayout;

  /**
   * Kept here so getViewModel works for every subclass. Only the subclass's setViewModel writes it
   * together with a dirty bit, so assigning the field directly would not schedule a rebind.
   */
  @Bindable
  protected com.callalin.platform.ui.auth.terms.viewmodel.NUITermsAgreementViewModel mViewModel;

  /**
   * The subclass finds each view in the inflated tree and passes it in. _localFieldCount tells the
   * base how many observable slots to reserve for updateRegistration.
   */
  public NuiRichContentTermsAgreementViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.Button filledButton,
      com.callalin.platform.ui.databinding.NuiTopAppBarDataBinding headerView,
      android.widget.Button outlinedButton,
      androidx.recyclerview.widget.RecyclerView termsRecyclerView,
      android.widget.LinearLayout termsVisibleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filledButton = filledButton;
    this.headerView = headerView;
    this.outlinedButton = outlinedButton;
    this.termsRecyclerView = termsRecyclerView;
    this.termsVisibleLayout = termsVisibleLayout;
  }

  /**
   * Implementations store the value in mViewModel and request a rebind. Null is accepted.
   */
  public abstract void setViewModel(@Nullable com.callalin.platform.ui.auth.terms.viewmodel.NUITermsAgreementViewModel viewModel);

  @Nullable
  public com.callalin.platform.ui.auth.terms.viewmodel.NUITermsAgreementViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static NuiRichContentTermsAgreementViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NuiRichContentTermsAgreementViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NuiRichContentTermsAgreementViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by id and returns its generated binding. With
    // attachToRoot false, root only supplies layout params; with true, the new view is added to
    // root.
    return ViewDataBinding.<NuiRichContentTermsAgreementViewBinding>inflateInternal(inflater, R.layout.nui_rich_content_terms_agreement_view, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NuiRichContentTermsAgreementViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view gets no container layout params until it is added
    // somewhere.
    return ViewDataBinding.<NuiRichContentTermsAgreementViewBinding>inflateInternal(inflater, R.layout.nui_rich_content_terms_agreement_view, null, false, component);
  }

  public static NuiRichContentTermsAgreementViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NuiRichContentTermsAgreementViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so view must be the root of a tree inflated from this
    // layout.
    return (NuiRichContentTermsAgreementViewBinding)bind(component, view, R.layout.nui_rich_content_terms_agreement_view);
  }
}
