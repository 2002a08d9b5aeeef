/*
 * Declares the binding for the multi-quantity selection view: a header text, a LinearLayout, a
 * quantity label, a separator, a NUIStepper, and cancel and purchase buttons. The view model sits
 * in the protected mViewModel and is changed only through the subclass's setViewModel.
 * getViewModel returns whatever was set last, possibly null. There are no static inflate or bind
 * helpers, so instances come from a subclass constructor.
 */
package com.callalin.platform.ui.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.store.ui.view.NUIStepper;
import com.callalin.platform.ui.store.ui.view.NUIStoreMultiQuantitySelectionView;

/**
 * Typed view references for layout nui_store_multi_quantity_selection_view, and its view model.
 */
public abstract class NuiStoreMultiQuantitySelectionViewBinding extends ViewDataBinding {
  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView mqSelectionHeaderDescription;

  @NonNull
  public final LinearLayout mqSelectionLayout;

  @NonNull
  public final TextView mqSelectionQuantityLabel;

  @NonNull
  public final View mqSelectionSeparator;

  @NonNull
  public final NUIStepper mqSelectionStepper;

  @NonNull
  public final Button purchaseButton;

  @Bindable
  protected NUIStoreMultiQuantitySelectionView.ViewModel mViewModel;

  /**
   * Protected: only subclasses build it, passing views already located in the inflated tree.
   */
  protected NuiStoreMultiQuantitySelectionViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button cancelButton, TextView mqSelectionHeaderDescription, LinearLayout mqSelectionLayout,
      TextView mqSelectionQuantityLabel, View mqSelectionSeparator, NUIStepper mqSelectionStepper,
      Button purchaseButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.mqSelectionHeaderDescription = mqSelectionHeaderDescription;
    this.mqSelectionLayout = mqSelectionLayout;
    this.mqSelectionQuantityLabel = mqSelectionQuantityLabel;
    this.mqSelectionSeparator = mqSelectionSeparator;
    this.mqSelectionStepper = mqSelectionStepper;
    this.purchaseButton = purchaseButton;
  }

  public abstract void setViewModel(@Nullable NUIStoreMultiQuantitySelectionView.ViewModel viewModel);

  @Nullable
  public NUIStoreMultiQuantitySelectionView.ViewModel getViewModel() {
    return mViewModel;
  }
}
