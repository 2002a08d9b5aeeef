/*
 * Declares the binding for the multi-quantity payment caution view: header, body and footer texts,
 * a separator, cancel and purchase buttons, and a protected view-model slot. The view model
 * changes only through the abstract setViewModel, so the subclass can mark itself dirty;
 * getViewModel returns the last value set. There are no static inflate or bind helpers. Instances
 * come from the subclass constructor with an already inflated root.
 */
package com.callalin.platform.ui.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.store.ui.view.NUIStoreMultiQuantityPaymentCautionView;

/**
 * Typed view references for layout nui_store_multi_quantity_payment_caution_view, and its view
 * model.
 */
public abstract class NuiStoreMultiQuantityPaymentCautionViewBinding extends ViewDataBinding {
  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView mqCautionDescription;

  @NonNull
  public final TextView mqCautionFooterDescription;

  @NonNull
  public final TextView mqCautionHeaderDescription;

  @NonNull
  public final View mqCautionSeparator;

  @NonNull
  public final Button purchaseButton;

  @Bindable
  protected NUIStoreMultiQuantityPaymentCautionView.ViewModel mViewModel;

  /**
   * Protected: only subclasses build it, passing views found in the inflated tree.
   */
  protected NuiStoreMultiQuantityPaymentCautionViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button cancelButton, TextView mqCautionDescription, TextView mqCautionFooterDescription,
      TextView mqCautionHeaderDescription, View mqCautionSeparator, Button purchaseButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.mqCautionDescription = mqCautionDescription;
    this.mqCautionFooterDescription = mqCautionFooterDescription;
    this.mqCautionHeaderDescription = mqCautionHeaderDescription;
    this.mqCautionSeparator = mqCautionSeparator;
    this.purchaseButton = purchaseButton;
  }

  public abstract void setViewModel(@Nullable NUIStoreMultiQuantityPaymentCautionView.ViewModel viewModel);

  @Nullable
  public NUIStoreMultiQuantityPaymentCautionView.ViewModel getViewModel() {
    return mViewModel;
  }
}
