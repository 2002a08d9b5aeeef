/*
 * Gives typed access to layout nui_community_banner_item_light, which has an image view and a
 * fallback text view. It holds the four variables the subclass reads when it binds them: the
 * banner, its NUIBannerType, and two ObservableInt holders for orientation and main banner width.
 * The setters are implemented by the subclass, which also subscribes to the observables; the
 * getters return whatever was last set, including null. inflate and bind pass the layout id to
 * ViewDataBinding to build the subclass.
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
 * Typed view references for layout nui_community_banner_item_light: one banner's image, or a text when there is none. Variables: banner, its list type, the screen orientation and the main banner width.
 */
public abstract class NuiCommunityBannerItemLightBinding extends ViewDataBinding {
  /**
   * Receives the banner's horizontal or vertical image URL on each binding pass.
   */
  @NonNull
  public final android.widget.ImageView bannerImage;

  /**
   * Visible only while no banner is set.
   */
  @NonNull
  public final android.widget.TextView errorText;

  /**
   * May be null; the subclass then shows errorText and passes a null image URL.
   */
  @Bindable
  protected com.callalin.platform.ui.community.models.NUICommunityBanner mBanner;

  /**
   * Its int is compared with Configuration.ORIENTATION_LANDSCAPE; any other value, or a null
   * holder, selects the vertical image.
   */
  @Bindable
  protected androidx.databinding.ObservableInt mOrientation;

  /**
   * Only NUIBannerType.MAIN_BANNER lets mainBannerWidth set the width of the root view.
   */
  @Bindable
  protected com.callalin.platform.ui.community.NUIBannerType mType;

  /**
   * An observable holder, so a later set on it triggers a rebind without calling the setter again.
   */
  @Bindable
  protected androidx.databinding.ObservableInt mMainBannerWidth;

  public NuiCommunityBannerItemLightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView bannerImage,
      android.widget.TextView errorText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerImage = bannerImage;
    this.errorText = errorText;
  }

  public abstract void setBanner(@Nullable com.callalin.platform.ui.community.models.NUICommunityBanner banner);

  @Nullable
  public com.callalin.platform.ui.community.models.NUICommunityBanner getBanner() {
    return mBanner;
  }

  /**
   * Takes the holder, not its value; the subclass listens to the holder for later changes.
   */
  public abstract void setOrientation(@Nullable androidx.databinding.ObservableInt orientation);

  @Nullable
  public androidx.databinding.ObservableInt getOrientation() {
    return mOrientation;
  }

  public abstract void setType(@Nullable com.callalin.platform.ui.community.NUIBannerType type);

  @Nullable
  public com.callalin.platform.ui.community.NUIBannerType getType() {
    return mType;
  }

  public abstract void setMainBannerWidth(@Nullable androidx.databinding.ObservableInt mainBannerWidth);

  @Nullable
  public androidx.databinding.ObservableInt getMainBannerWidth() {
    return mMainBannerWidth;
  }

  @NonNull
  public static NuiCommunityBannerItemLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NuiCommunityBannerItemLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NuiCommunityBannerItemLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NuiCommunityBannerItemLightBinding>inflateInternal(inflater, R.layout.nui_community_banner_item_light, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NuiCommunityBannerItemLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NuiCommunityBannerItemLightBinding>inflateInternal(inflater, R.layout.nui_community_banner_item_light, null, false, component);
  }

  public static NuiCommunityBannerItemLightBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NuiCommunityBannerItemLightBinding bind(@NonNull View view, @Nullable Object component) {
    return (NuiCommunityBannerItemLightBinding)bind(component, view, R.layout.nui_community_banner_item_light);
  }
}
