/*
 * Gives typed access to the one EditText of layout nui_common_input_text_view and holds the
 * textChangeListener variable that the concrete subclass connects to it. Instances come from
 * inflate, for new views, or from bind, for views already inflated from this layout. Both pass the
 * layout id to ViewDataBinding, which builds the subclass. The subclass implements the setter,
 * recording the change and scheduling a rebind.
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
 * Typed view references for layout nui_common_input_text_view: one text field. The variable textChangeListener hears its text changes.
 */
public abstract class NuiCommonInputTextViewBinding extends ViewDataBinding {
  /**
   * Found once when the layout is mapped and never reassigned, so callers may hold it for the life
   * of the binding.
   */
  @NonNull
  public final android.widget.EditText inputText;

  /**
   * Read by the subclass during its binding pass; when null, no text-change callback is installed
   * on inputText.
   */
  @Bindable
  protected com.callalin.platform.ui.listener.NUITextViewChangeListener mTextChangeListener;

  /**
   * Receives the view already located in the inflated tree; _localFieldCount is how many
   * observable objects the subclass may watch, and the subclass passes zero.
   */
  public NuiCommonInputTextViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.EditText inputText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputText = inputText;
  }

  /**
   * The subclass stores the value and requests a rebind; the text field sees the new listener only
   * after that pass runs.
   */
  public abstract void setTextChangeListener(@Nullable com.callalin.platform.ui.listener.NUITextViewChangeListener textChangeListener);

  @Nullable
  public com.callalin.platform.ui.listener.NUITextViewChangeListener getTextChangeListener() {
    return mTextChangeListener;
  }

  /**
   * Creates the views without a parent and uses the default binding component.
   */
  @NonNull
  public static NuiCommonInputTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NuiCommonInputTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NuiCommonInputTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NuiCommonInputTextViewBinding>inflateInternal(inflater, R.layout.nui_common_input_text_view, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NuiCommonInputTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NuiCommonInputTextViewBinding>inflateInternal(inflater, R.layout.nui_common_input_text_view, null, false, component);
  }

  public static NuiCommonInputTextViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NuiCommonInputTextViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (NuiCommonInputTextViewBinding)bind(component, view, R.layout.nui_common_input_text_view);
  }
}
