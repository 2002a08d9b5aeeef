/*
 * Declares typed references to the four views of one thread row in layout
 * nui_community_thread_item_type4_light, plus the two bindable variables that feed them: an
 * NUICommunityThread and an author string. Subclasses implement the setters, which store the value
 * and schedule a rebind; the getters here only return the stored field. The static inflate and
 * bind overloads all end in ViewDataBinding.inflateInternal or ViewDataBinding.bind with this
 * layout's id. They fill in DataBindingUtil.getDefaultComponent() when no component is given.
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
 * Typed view references for layout nui_community_thread_item_type4_light: one thread's thumbnail, title and author. Variables: thread and threadAuthor.
 */
public abstract class NuiCommunityThreadItemType4LightBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView threadAuthorText;

  @NonNull
  public final android.widget.TextView threadDate;

  @NonNull
  public final android.widget.ImageView threadThumbnail;

  @NonNull
  public final android.widget.TextView threadTitle;

  /**
   * Null until setThread is called. The subclass reads it each time bindings run, rather than
   * copying it into views when it is set.
   */
  @Bindable
  protected com.callalin.platform.ui.community.models.NUICommunityThread mThread;

  @Bindable
  protected java.lang.String mThreadAuthor;

  /**
   * Parameters come in the order declared here, not the order of the views in the layout, so the
   * subclass reorders its mapped array to match.
   */
  public NuiCommunityThreadItemType4LightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView threadAuthorText,
      android.widget.TextView threadDate,
      android.widget.ImageView threadThumbnail,
      android.widget.TextView threadTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.threadAuthorText = threadAuthorText;
    this.threadDate = threadDate;
    this.threadThumbnail = threadThumbnail;
    this.threadTitle = threadTitle;
  }

  /**
   * Implementations store the value in mThread and request a rebind. The views change on the next
   * binding pass, not during this call.
   */
  public abstract void setThread(@Nullable com.callalin.platform.ui.community.models.NUICommunityThread thread);

  @Nullable
  public com.callalin.platform.ui.community.models.NUICommunityThread getThread() {
    return mThread;
  }

  public abstract void setThreadAuthor(@Nullable java.lang.String threadAuthor);

  @Nullable
  public java.lang.String getThreadAuthor() {
    return mThreadAuthor;
  }

  @NonNull
  public static NuiCommunityThreadItemType4LightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NuiCommunityThreadItemType4LightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NuiCommunityThreadItemType4LightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NuiCommunityThreadItemType4LightBinding>inflateInternal(inflater, R.layout.nui_community_thread_item_type4_light, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NuiCommunityThreadItemType4LightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and detached, so the caller adds the root view to a hierarchy
    // itself.
    return ViewDataBinding.<NuiCommunityThreadItemType4LightBinding>inflateInternal(inflater, R.layout.nui_community_thread_item_type4_light, null, false, component);
  }

  public static NuiCommunityThreadItemType4LightBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NuiCommunityThreadItemType4LightBinding bind(@NonNull View view, @Nullable Object component) {
    return (NuiCommunityThreadItemType4LightBinding)bind(component, view, R.layout.nui_community_thread_item_type4_light);
  }
}
