/*
 * Declares typed references to the seven views of layout nui_community_thread_title_view_light:
 * the title, two board buttons, and a page controller with previous and next buttons around a page
 * label. It also declares two bindable values, an observable current page and a plain last page.
 * The subclass implements the setters and uses them to drive the page label and the enabled state
 * of the arrows; the getters return the stored fields. Static inflate and bind overloads end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's id, using
 * DataBindingUtil.getDefaultComponent() when no component is passed.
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
 * Typed view references for layout nui_community_thread_title_view_light: the thread list's title with its board buttons and page controller. Variables: currentPage and lastPage.
 */
public abstract class NuiCommunityThreadTitleViewLightBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageButton btnBackBoard;

  @NonNull
  public final android.widget.TextView btnGoBoard;

  @NonNull
  public final android.widget.ImageButton nextButton;

  @NonNull
  public final android.widget.LinearLayout pageControllerLayout;

  @NonNull
  public final android.widget.TextView pageText;

  @NonNull
  public final android.widget.ImageButton previousButton;

  @NonNull
  public final android.widget.TextView titleText;

  /**
   * An ObservableInt, so the page shown can change through set() without calling setCurrentPage
   * again. The subclass listens to it as local field 0.
   */
  @Bindable
  protected androidx.databinding.ObservableInt mCurrentPage;

  /**
   * A plain int, so a new last page reaches the views only through setLastPage or a full rebind.
   */
  @Bindable
  protected int mLastPage;

  /**
   * Every view arrives already found, in this parameter order. _localFieldCount sizes the list of
   * observed fields in ViewDataBinding.
   */
  public NuiCommunityThreadTitleViewLightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageButton btnBackBoard,
      android.widget.TextView btnGoBoard,
      android.widget.ImageButton nextButton,
      android.widget.LinearLayout pageControllerLayout,
      android.widget.TextView pageText,
      android.widget.ImageButton previousButton,
      android.widget.TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBackBoard = btnBackBoard;
    this.btnGoBoard = btnGoBoard;
    this.nextButton = nextButton;
    this.pageControllerLayout = pageControllerLayout;
    this.pageText = pageText;
    this.previousButton = previousButton;
    this.titleText = titleText;
  }

  /**
   * Implementations also move the change listener from the old ObservableInt to the new one.
   */
  public abstract void setCurrentPage(@Nullable androidx.databinding.ObservableInt currentPage);

  @Nullable
  public androidx.databinding.ObservableInt getCurrentPage() {
    return mCurrentPage;
  }

  public abstract void setLastPage(@Nullable int lastPage);

  @Nullable
  public int getLastPage() {
    return mLastPage;
  }

  @NonNull
  public static NuiCommunityThreadTitleViewLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NuiCommunityThreadTitleViewLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NuiCommunityThreadTitleViewLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NuiCommunityThreadTitleViewLightBinding>inflateInternal(inflater, R.layout.nui_community_thread_title_view_light, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NuiCommunityThreadTitleViewLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NuiCommunityThreadTitleViewLightBinding>inflateInternal(inflater, R.layout.nui_community_thread_title_view_light, null, false, component);
  }

  public static NuiCommunityThreadTitleViewLightBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NuiCommunityThreadTitleViewLightBinding bind(@NonNull View view, @Nullable Object component) {
    return (NuiCommunityThreadTitleViewLightBinding)bind(component, view, R.layout.nui_community_thread_title_view_light);
  }
}
