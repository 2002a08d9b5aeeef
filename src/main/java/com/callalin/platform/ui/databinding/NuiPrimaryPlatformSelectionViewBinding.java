/*
 * Holds typed references to the views of nui_primary_platform_selection_view and to the single
 * layout variable isLandscape, and offers static entry points that inflate the layout or attach to
 * an existing copy. The variable is an ObservableBoolean whose setter is left to the concrete
 * subclass, which registers it for change notifications. The getter here just returns whatever
 * that setter last stored. The inflate and bind overloads all funnel into the library calls with
 * this layout's id.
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
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import com.callalin.platform.ui.R;

/**
 * Typed view references for layout nui_primary_platform_selection_view. The variable isLandscape lays the two platform choices side by side.
 */
public abstract class NuiPrimaryPlatformSelectionViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView alertMessage;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final LinearLayout nexonLayout;

  @NonNull
  public final TextView nexonTextView;

  @NonNull
  public final LinearLayout primaryPlatformSelectionView;

  @NonNull
  public final TextView selectionMessage;

  @NonNull
  public final ImageView steamConsoleIconImageView;

  @NonNull
  public final LinearLayout steamConsolePlatformLayout;

  @NonNull
  public final TextView steamConsolePlatformTextView;

  /**
   * Written only by the subclass's setIsLandscape; null until that is called.
   */
  @Bindable
  protected ObservableBoolean mIsLandscape;

  /**
   * _localFieldCount is the number of observed slots the subclass needs; it passes 1, for
   * isLandscape.
   */
  public NuiPrimaryPlatformSelectionViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView alertMessage, Button cancelButton, Button confirmButton, LinearLayout nexonLayout, TextView nexonTextView, LinearLayout primaryPlatformSelectionView, TextView selectionMessage, ImageView steamConsoleIconImageView, LinearLayout steamConsolePlatformLayout, TextView steamConsolePlatformTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alertMessage = alertMessage;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.nexonLayout = nexonLayout;
    this.nexonTextView = nexonTextView;
    this.primaryPlatformSelectionView = primaryPlatformSelectionView;
    this.selectionMessage = selectionMessage;
    this.steamConsoleIconImageView = steamConsoleIconImageView;
    this.steamConsolePlatformLayout = steamConsolePlatformLayout;
    this.steamConsolePlatformTextView = steamConsolePlatformTextView;
  }

  /**
   * The subclass implementation stores the value, starts observing it and asks for a rebind.
   */
  public abstract void setIsLandscape(@Nullable ObservableBoolean isLandscape);

  @Nullable
  public ObservableBoolean getIsLandscape() {
    // May be null when no value was set. It returns the same ObservableBoolean the caller passed
    // in, so changing that value changes the layout on the next pass.
    return mIsLandscape;
  }

  @NonNull
  public static NuiPrimaryPlatformSelectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached result: null parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NuiPrimaryPlatformSelectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NuiPrimaryPlatformSelectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NuiPrimaryPlatformSelectionViewBinding>inflateInternal(inflater, R.layout.nui_primary_platform_selection_view, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NuiPrimaryPlatformSelectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NuiPrimaryPlatformSelectionViewBinding>inflateInternal(inflater, R.layout.nui_primary_platform_selection_view, null, false, component);
  }

  public static NuiPrimaryPlatformSelectionViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NuiPrimaryPlatformSelectionViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view is the root of this layout.
    return (NuiPrimaryPlatformSelectionViewBinding)bind(component, view, R.layout.nui_primary_platform_selection_view);
  }
}
