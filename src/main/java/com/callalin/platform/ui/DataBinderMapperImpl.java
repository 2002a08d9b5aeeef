/*
 * Maps this module's layout resource ids and view tags to their binding classes, and maps BR
 * property ids to their names. A layout id first goes through INTERNAL_LAYOUT_ID_LOOKUP, which
 * turns it into a local number from 1 to 32. getDataBinder switches on that number, checks that
 * the root view's tag names the same layout, and builds the matching binding. getLayoutId runs the
 * other way, from a tag string to a resource id, through InnerLayoutIdLookup, and
 * convertBrIdToString reads names from InnerBrLookup. The tables are static, filled once in static
 * initializers and only read by the methods here, so the constants, lookup entries, switch cases
 * and tag strings must be changed together when a layout is added or removed.
 */
package com.callalin.platform.ui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.databinding.NuiAccountMenuChangeBindingImpl;
import com.callalin.platform.ui.databinding.NuiAccountMenuGamaniaBindingImpl;
import com.callalin.platform.ui.databinding.NuiAccountMenuInitialBindingImpl;
import com.callalin.platform.ui.databinding.NuiBasePlateBindingImpl;
import com.callalin.platform.ui.databinding.NuiBasePlateRecipeItemBindingImpl;
import com.callalin.platform.ui.databinding.NuiBatchNoticeBindingImpl;
import com.callalin.platform.ui.databinding.NuiBatchNoticeLightBindingImpl;
import com.callalin.platform.ui.databinding.NuiCommonInputTextViewBindingImpl;
import com.callalin.platform.ui.databinding.NuiCommonWebBindingImpl;
import com.callalin.platform.ui.databinding.NuiCommunityBannerItemLightBindingImpl;
import com.callalin.platform.ui.databinding.NuiCommunityHomeType4ViewLightBindingImpl;
import com.callalin.platform.ui.databinding.NuiCommunityMainBannerViewLightBindingImpl;
import com.callalin.platform.ui.databinding.NuiCommunitySubBannerViewLightBindingImpl;
import com.callalin.platform.ui.databinding.NuiCommunityThreadItemType4LightBindingImpl;
import com.callalin.platform.ui.databinding.NuiCommunityThreadListViewType4LightBindingImpl;
import com.callalin.platform.ui.databinding.NuiCommunityThreadTitleViewLightBindingImpl;
import com.callalin.platform.ui.databinding.NuiGdprRecyclerItemBindingImpl;
import com.callalin.platform.ui.databinding.NuiLoginSelectViewLightBindingImpl;
import com.callalin.platform.ui.databinding.NuiNexonOpenApiPolicyBindingImpl;
import com.callalin.platform.ui.databinding.NuiPrimaryPlatformSelectionViewBindingImpl;
import com.callalin.platform.ui.databinding.NuiRichContentTermsAgreementViewBindingImpl;
import com.callalin.platform.ui.databinding.NuiSimpleListHeaderItemBindingImpl;
import com.callalin.platform.ui.databinding.NuiSimpleRecyclerItemBindingImpl;
import com.callalin.platform.ui.databinding.NuiSimpleRecyclerViewBindingImpl;
import com.callalin.platform.ui.databinding.NuiStoreMultiQuantityPaymentCautionViewBindingImpl;
import com.callalin.platform.ui.databinding.NuiStoreMultiQuantitySelectionViewBindingImpl;
import com.callalin.platform.ui.databinding.NuiTopAppBarDataBindingImpl;
import com.callalin.platform.ui.databinding.NuiTurnstileWebviewContainerBindingImpl;
import com.callalin.platform.ui.databinding.NuiUserConsentListViewBindingImpl;
import com.callalin.platform.ui.databinding.NuiUserConsentListViewItemBindingImpl;
import com.callalin.platform.ui.databinding.NuiUserConsentViewBindingImpl;
import com.callalin.platform.ui.databinding.NuiWebToolbarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stateless apart from the static tables below, so one instance can answer lookups for any number
 * of views; every method only reads shared data.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 32 with no gaps and no zero, because SparseIntArray.get
   * returns 0 for a missing key and getDataBinder treats any value above 0 as one of its own
   * layouts; a constant of 0 would make that layout look unknown.
   */
  private static final int LAYOUT_NUIACCOUNTMENUCHANGE = 1;

  private static final int LAYOUT_NUIACCOUNTMENUGAMANIA = 2;

  private static final int LAYOUT_NUIACCOUNTMENUINITIAL = 3;

  private static final int LAYOUT_NUIBASEPLATE = 4;

  private static final int LAYOUT_NUIBASEPLATERECIPEITEM = 5;

  private static final int LAYOUT_NUIBATCHNOTICE = 6;

  private static final int LAYOUT_NUIBATCHNOTICELIGHT = 7;

  private static final int LAYOUT_NUICOMMONINPUTTEXTVIEW = 8;

  private static final int LAYOUT_NUICOMMONWEB = 9;

  private static final int LAYOUT_NUICOMMUNITYBANNERITEMLIGHT = 10;

  private static final int LAYOUT_NUICOMMUNITYHOMETYPE4VIEWLIGHT = 11;

  private static final int LAYOUT_NUICOMMUNITYMAINBANNERVIEWLIGHT = 12;

  private static final int LAYOUT_NUICOMMUNITYSUBBANNERVIEWLIGHT = 13;

  private static final int LAYOUT_NUICOMMUNITYTHREADITEMTYPE4LIGHT = 14;

  private static final int LAYOUT_NUICOMMUNITYTHREADLISTVIEWTYPE4LIGHT = 15;

  private static final int LAYOUT_NUICOMMUNITYTHREADTITLEVIEWLIGHT = 16;

  private static final int LAYOUT_NUIGDPRRECYCLERITEM = 17;

  private static final int LAYOUT_NUILOGINSELECTVIEWLIGHT = 18;

  private static final int LAYOUT_NUINEXONOPENAPIPOLICY = 19;

  private static final int LAYOUT_NUIPRIMARYPLATFORMSELECTIONVIEW = 20;

  private static final int LAYOUT_NUIRICHCONTENTTERMSAGREEMENTVIEW = 21;

  private static final int LAYOUT_NUISIMPLELISTHEADERITEM = 22;

  private static final int LAYOUT_NUISIMPLERECYCLERITEM = 23;

  private static final int LAYOUT_NUISIMPLERECYCLERVIEW = 24;

  private static final int LAYOUT_NUISTOREMULTIQUANTITYPAYMENTCAUTIONVIEW = 25;

  private static final int LAYOUT_NUISTOREMULTIQUANTITYSELECTIONVIEW = 26;

  private static final int LAYOUT_NUITOPAPPBARDATA = 27;

  private static final int LAYOUT_NUITURNSTILEWEBVIEWCONTAINER = 28;

  private static final int LAYOUT_NUIUSERCONSENTLISTVIEW = 29;

  private static final int LAYOUT_NUIUSERCONSENTLISTVIEWITEM = 30;

  private static final int LAYOUT_NUIUSERCONSENTVIEW = 31;

  private static final int LAYOUT_NUIWEBTOOLBAR = 32;

  /**
   * Holds one entry per local constant, 32 in all, so the initial capacity matches the final size;
   * keys are R.layout resource ids, values are the local numbers above.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(32);

  static {
    // Each put pairs one resource id with its local number; a layout left out here can never reach
    // its switch case, because the lookup returns 0 and getDataBinder falls through to null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nui_account_menu_change, LAYOUT_NUIACCOUNTMENUCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nui_account_menu_gamania, LAYOUT_NUIACCOUNTMENUGAMANIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nui_account_menu_initial, LAYOUT_NUIACCOUNTMENUINITIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nui_base_plate, LAYOUT_NUIBASEPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nui_base_plate_recipe_item, LAYOUT_NUIBASEPLATERECIPEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nui_batch_notice, LAYOUT_NUIBATCHNOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nui_batch_notice_light, LAYOUT_NUIBATCHNOTICELIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nui_common_input_text_view, LAYOUT_NUICOMMONINPUTTEXTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nui_common_web, LAYOUT_NUICOMMONWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nui_community_banner_item_light, LAYOUT_NUICOMMUNITYBANNERITEMLIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nui_community_home_type4_view_light, LAYOUT_NUICOMMUNITYHOMETYPE4VIEWLIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nui_community_main_banner_view_light, LAYOUT_NUICOMMUNITYMAINBANNERVIEWLIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nui_community_sub_banner_view_light, LAYOUT_NUICOMMUNITYSUBBANNERVIEWLIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nui_community_thread_item_type4_light, LAYOUT_NUICOMMUNITYTHREADITEMTYPE4LIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nui_community_thread_list_view_type4_light, LAYOUT_NUICOMMUNITYTHREADLISTVIEWTYPE4LIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nui_community_thread_title_view_light, LAYOUT_NUICOMMUNITYTHREADTITLEVIEWLIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nui_gdpr_recycler_item, LAYOUT_NUIGDPRRECYCLERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nui_login_select_view_light, LAYOUT_NUILOGINSELECTVIEWLIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nui_nexon_open_api_policy, LAYOUT_NUINEXONOPENAPIPOLICY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nui_primary_platform_selection_view, LAYOUT_NUIPRIMARYPLATFORMSELECTIONVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nui_rich_content_terms_agreement_view, LAYOUT_NUIRICHCONTENTTERMSAGREEMENTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nui_simple_list_header_item, LAYOUT_NUISIMPLELISTHEADERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nui_simple_recycler_item, LAYOUT_NUISIMPLERECYCLERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nui_simple_recycler_view, LAYOUT_NUISIMPLERECYCLERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nui_store_multi_quantity_payment_caution_view, LAYOUT_NUISTOREMULTIQUANTITYPAYMENTCAUTIONVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nui_store_multi_quantity_selection_view, LAYOUT_NUISTOREMULTIQUANTITYSELECTIONVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nui_top_app_bar_data, LAYOUT_NUITOPAPPBARDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nui_turnstile_webview_container, LAYOUT_NUITURNSTILEWEBVIEWCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nui_user_consent_list_view, LAYOUT_NUIUSERCONSENTLISTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nui_user_consent_list_view_item, LAYOUT_NUIUSERCONSENTLISTVIEWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nui_user_consent_view, LAYOUT_NUIUSERCONSENTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nui_web_toolbar, LAYOUT_NUIWEBTOOLBAR);
  }

  /**
   * Returns the mappers this one relies on for layouts and BR ids it does not cover itself; here
   * that is just the base adapters mapper from the data binding library, hence the list capacity
   * of 1.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves a single root view to a binding: resource id to local number, then a tag check, then
   * construction of the binding for that layout. Returns null for layouts not in
   * INTERNAL_LAYOUT_ID_LOOKUP and throws when the view's tag is missing or names a different
   * layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields the SparseIntArray default of 0 rather than an exception, which
    // is what lets the guard below tell foreign layouts from known ones.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is only read for layouts this mapper owns, so views from other layouts may carry
      // no tag without causing an error here.
      final Object tag = view.getTag();
      if(tag == null) {
        // A missing tag is reported with a RuntimeException before the switch runs, since none of
        // the string comparisons below can match null.
        throw new RuntimeException("view must have a tag");
      }
      // Every value from 1 to 32 has a case, and each case either returns or throws, so control
      // leaves the switch only when the local number is outside that range.
      switch(localizedLayoutId) {
        case  LAYOUT_NUIACCOUNTMENUCHANGE: {
          // Example: layoutId R.layout.nui_account_menu_change maps to 1, so the view's tag must
          // equal "layout/nui_account_menu_change_0"; the constant string comes first in equals so
          // the call cannot fail on the tag's type.
          if ("layout/nui_account_menu_change_0".equals(tag)) {
            return new NuiAccountMenuChangeBindingImpl(component, view);
          }
          // A tag naming another layout, or a tag that is not a String, gets here; the message
          // includes the received tag so the mismatched layout can be found.
          throw new IllegalArgumentException("The tag for nui_account_menu_change is invalid. Received: " + tag);
        }
        case  LAYOUT_NUIACCOUNTMENUGAMANIA: {
          if ("layout/nui_account_menu_gamania_0".equals(tag)) {
            return new NuiAccountMenuGamaniaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_account_menu_gamania is invalid. Received: " + tag);
        }
        case  LAYOUT_NUIACCOUNTMENUINITIAL: {
          if ("layout/nui_account_menu_initial_0".equals(tag)) {
            return new NuiAccountMenuInitialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_account_menu_initial is invalid. Received: " + tag);
        }
        // Same pattern as the cases above: the expected tag is "layout/" plus the layout name plus
        // "_0", identical to the key registered for that layout in InnerLayoutIdLookup.
        case  LAYOUT_NUIBASEPLATE: {
          if ("layout/nui_base_plate_0".equals(tag)) {
            return new NuiBasePlateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_base_plate is invalid. Received: " + tag);
        }
        case  LAYOUT_NUIBASEPLATERECIPEITEM: {
          if ("layout/nui_base_plate_recipe_item_0".equals(tag)) {
            return new NuiBasePlateRecipeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_base_plate_recipe_item is invalid. Received: " + tag);
        }
        case  LAYOUT_NUIBATCHNOTICE: {
          if ("layout/nui_batch_notice_0".equals(tag)) {
            return new NuiBatchNoticeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_batch_notice is invalid. Received: " + tag);
        }
        case  LAYOUT_NUIBATCHNOTICELIGHT: {
          if ("layout/nui_batch_notice_light_0".equals(tag)) {
            return new NuiBatchNoticeLightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_batch_notice_light is invalid. Received: " + tag);
        }
        case  LAYOUT_NUICOMMONINPUTTEXTVIEW: {
          if ("layout/nui_common_input_text_view_0".equals(tag)) {
            return new NuiCommonInputTextViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_common_input_text_view is invalid. Received: " + tag);
        }
        case  LAYOUT_NUICOMMONWEB: {
          if ("layout/nui_common_web_0".equals(tag)) {
            return new NuiCommonWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_common_web is invalid. Received: " + tag);
        }
        case  LAYOUT_NUICOMMUNITYBANNERITEMLIGHT: {
          if ("layout/nui_community_banner_item_light_0".equals(tag)) {
            return new NuiCommunityBannerItemLightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_community_banner_item_light is invalid. Received: " + tag);
        }
        case  LAYOUT_NUICOMMUNITYHOMETYPE4VIEWLIGHT: {
          if ("layout/nui_community_home_type4_view_light_0".equals(tag)) {
            return new NuiCommunityHomeType4ViewLightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_community_home_type4_view_light is invalid. Received: " + tag);
        }
        case  LAYOUT_NUICOMMUNITYMAINBANNERVIEWLIGHT: {
          if ("layout/nui_community_main_banner_view_light_0".equals(tag)) {
            return new NuiCommunityMainBannerViewLightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_community_main_banner_view_light is invalid. Received: " + tag);
        }
        case  LAYOUT_NUICOMMUNITYSUBBANNERVIEWLIGHT: {
          if ("layout/nui_community_sub_banner_view_light_0".equals(tag)) {
            return new NuiCommunitySubBannerViewLightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_community_sub_banner_view_light is invalid. Received: " + tag);
        }
        case  LAYOUT_NUICOMMUNITYTHREADITEMTYPE4LIGHT: {
          if ("layout/nui_community_thread_item_type4_light_0".equals(tag)) {
            return new NuiCommunityThreadItemType4LightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_community_thread_item_type4_light is invalid. Received: " + tag);
        }
        case  LAYOUT_NUICOMMUNITYTHREADLISTVIEWTYPE4LIGHT: {
          if ("layout/nui_community_thread_list_view_type4_light_0".equals(tag)) {
            return new NuiCommunityThreadListViewType4LightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_community_thread_list_view_type4_light is invalid. Received: " + tag);
        }
        case  LAYOUT_NUICOMMUNITYTHREADTITLEVIEWLIGHT: {
          if ("layout/nui_community_thread_title_view_light_0".equals(tag)) {
            return new NuiCommunityThreadTitleViewLightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_community_thread_title_view_light is invalid. Received: " + tag);
        }
        // The tag must match exactly, including case and the "_0" suffix; a view inflated from a
        // different layout but passed with this layout's id ends in the exception below.
        case  LAYOUT_NUIGDPRRECYCLERITEM: {
          if ("layout/nui_gdpr_recycler_item_0".equals(tag)) {
            return new NuiGdprRecyclerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_gdpr_recycler_item is invalid. Received: " + tag);
        }
        case  LAYOUT_NUILOGINSELECTVIEWLIGHT: {
          if ("layout/nui_login_select_view_light_0".equals(tag)) {
            return new NuiLoginSelectViewLightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_login_select_view_light is invalid. Received: " + tag);
        }
        case  LAYOUT_NUINEXONOPENAPIPOLICY: {
          if ("layout/nui_nexon_open_api_policy_0".equals(tag)) {
            return new NuiNexonOpenApiPolicyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_nexon_open_api_policy is invalid. Received: " + tag);
        }
        case  LAYOUT_NUIPRIMARYPLATFORMSELECTIONVIEW: {
          if ("layout/nui_primary_platform_selection_view_0".equals(tag)) {
            return new NuiPrimaryPlatformSelectionViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_primary_platform_selection_view is invalid. Received: " + tag);
        }
        case  LAYOUT_NUIRICHCONTENTTERMSAGREEMENTVIEW: {
          if ("layout/nui_rich_content_terms_agreement_view_0".equals(tag)) {
            return new NuiRichContentTermsAgreementViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_rich_content_terms_agreement_view is invalid. Received: " + tag);
        }
        case  LAYOUT_NUISIMPLELISTHEADERITEM: {
          if ("layout/nui_simple_list_header_item_0".equals(tag)) {
            return new NuiSimpleListHeaderItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_simple_list_header_item is invalid. Received: " + tag);
        }
        case  LAYOUT_NUISIMPLERECYCLERITEM: {
          if ("layout/nui_simple_recycler_item_0".equals(tag)) {
            return new NuiSimpleRecyclerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_simple_recycler_item is invalid. Received: " + tag);
        }
        case  LAYOUT_NUISIMPLERECYCLERVIEW: {
          if ("layout/nui_simple_recycler_view_0".equals(tag)) {
            return new NuiSimpleRecyclerViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_simple_recycler_view is invalid. Received: " + tag);
        }
        case  LAYOUT_NUISTOREMULTIQUANTITYPAYMENTCAUTIONVIEW: {
          if ("layout/nui_store_multi_quantity_payment_caution_view_0".equals(tag)) {
            return new NuiStoreMultiQuantityPaymentCautionViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_store_multi_quantity_payment_caution_view is invalid. Received: " + tag);
        }
        case  LAYOUT_NUISTOREMULTIQUANTITYSELECTIONVIEW: {
          if ("layout/nui_store_multi_quantity_selection_view_0".equals(tag)) {
            return new NuiStoreMultiQuantitySelectionViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_store_multi_quantity_selection_view is invalid. Received: " + tag);
        }
        case  LAYOUT_NUITOPAPPBARDATA: {
          if ("layout/nui_top_app_bar_data_0".equals(tag)) {
            return new NuiTopAppBarDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_top_app_bar_data is invalid. Received: " + tag);
        }
        // The binding is built from the caller's component and view; this mapper keeps no
        // reference to either after returning.
        case  LAYOUT_NUITURNSTILEWEBVIEWCONTAINER: {
          if ("layout/nui_turnstile_webview_container_0".equals(tag)) {
            return new NuiTurnstileWebviewContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_turnstile_webview_container is invalid. Received: " + tag);
        }
        case  LAYOUT_NUIUSERCONSENTLISTVIEW: {
          if ("layout/nui_user_consent_list_view_0".equals(tag)) {
            return new NuiUserConsentListViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_user_consent_list_view is invalid. Received: " + tag);
        }
        case  LAYOUT_NUIUSERCONSENTLISTVIEWITEM: {
          if ("layout/nui_user_consent_list_view_item_0".equals(tag)) {
            return new NuiUserConsentListViewItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_user_consent_list_view_item is invalid. Received: " + tag);
        }
        case  LAYOUT_NUIUSERCONSENTVIEW: {
          if ("layout/nui_user_consent_view_0".equals(tag)) {
            return new NuiUserConsentViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_user_consent_view is invalid. Received: " + tag);
        }
        // Last case, local number 32; a new layout needs its own constant, a lookup entry, a case
        // like this and a tag entry in InnerLayoutIdLookup.
        case  LAYOUT_NUIWEBTOOLBAR: {
          if ("layout/nui_web_toolbar_0".equals(tag)) {
            return new NuiWebToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_web_toolbar is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the local number is 0, meaning this mapper has no binding for the layout;
    // null tells the caller to look elsewhere.
    return null;
  }

  /**
   * Looks up a BR id in InnerBrLookup; SparseArray.get returns null for an id that has no entry.
   * Example: localId 14 returns "onClickListener", and 23 or any negative id returns null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Reverse of the tag check in getDataBinder: turns a root view tag such as
   * "layout/nui_web_toolbar_0" into R.layout.nui_web_toolbar, and returns 0 for a null or unknown
   * tag.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap would accept null as a key and simply find nothing, but checking first returns 0
    // without a lookup.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check must come before unboxing; returning tmpVal directly for an unknown tag would
    // throw a NullPointerException instead of yielding 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Overload for layouts bound from several root views. It never builds a binding here: it only
   * throws when the first view of a layout this mapper knows has no tag, and otherwise returns
   * null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // The checks run in order so each one guards the next: null and empty arrays stop before
    // views[0] is read, and unknown layouts stop before getTag is called, so only a known layout
    // with an untagged first view throws.
    if (views != null && views.length != 0 && INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0
        && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  /**
   * Static table from BR property ids to their names, used only by convertBrIdToString; the ids
   * are dense from 0 to 22.
   */
  public static class InnerBrLookup {
    /**
     * Initial capacity 23 equals the number of entries put below, ids 0 through 22.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(23);

    static {
      // Id 0 maps to "_all"; the names for ids 1 to 22 follow in alphabetical order, so a new
      // property name changes the ids of all names sorted after it.
      sKeys.put(0, "_all");
      sKeys.put(1, "banner");
      sKeys.put(2, "checked");
      sKeys.put(3, "commonTitleBarInfo");
      sKeys.put(4, "consentPopupResultSet");
      sKeys.put(5, "currentPage");
      sKeys.put(6, "hasTitleBar");
      sKeys.put(7, "isLandscape");
      sKeys.put(8, "isSwitchEnabled");
      sKeys.put(9, "isThreadEmpty");
      sKeys.put(10, "isUserAgreement");
      sKeys.put(11, "lastPage");
      sKeys.put(12, "linkTitle");
      sKeys.put(13, "mainBannerWidth");
      sKeys.put(14, "onClickListener");
      sKeys.put(15, "orientation");
      sKeys.put(16, "termsItem");
      sKeys.put(17, "textChangeListener");
      sKeys.put(18, "thread");
      sKeys.put(19, "threadAuthor");
      sKeys.put(20, "type");
      sKeys.put(21, "userConsentInfo");
      sKeys.put(22, "viewModel");
    }

    /**
     * The private constructor blocks instantiation, since the class exists only to hold the static
     * table.
     */
    private InnerBrLookup() {}
  }

  /**
   * Static table from root view tag strings to R.layout resource ids, read only by getLayoutId;
   * its keys must match, string for string, the tags compared in getDataBinder.
   */
  public static class InnerLayoutIdLookup {
    /**
     * An initial capacity of 32 with HashMap's default 0.75 load factor gives a resize threshold
     * of 24, so filling all 32 tags grows the table once, to 64 buckets, while the static block
     * runs.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(32);

    static {
      // Keys follow the pattern "layout/" plus the layout file name plus "_0"; a duplicate key
      // would silently replace the earlier entry rather than fail.
      sKeys.put("layout/nui_account_menu_change_0", R.layout.nui_account_menu_change);
      sKeys.put("layout/nui_account_menu_gamania_0", R.layout.nui_account_menu_gamania);
      sKeys.put("layout/nui_account_menu_initial_0", R.layout.nui_account_menu_initial);
      sKeys.put("layout/nui_base_plate_0", R.layout.nui_base_plate);
      sKeys.put("layout/nui_base_plate_recipe_item_0", R.layout.nui_base_plate_recipe_item);
      sKeys.put("layout/nui_batch_notice_0", R.layout.nui_batch_notice);
      sKeys.put("layout/nui_batch_notice_light_0", R.layout.nui_batch_notice_light);
      sKeys.put("layout/nui_common_input_text_view_0", R.layout.nui_common_input_text_view);
      sKeys.put("layout/nui_common_web_0", R.layout.nui_common_web);
      sKeys.put("layout/nui_community_banner_item_light_0", R.layout.nui_community_banner_item_light);
      sKeys.put("layout/nui_community_home_type4_view_light_0", R.layout.nui_community_home_type4_view_light);
      sKeys.put("layout/nui_community_main_banner_view_light_0", R.layout.nui_community_main_banner_view_light);
      sKeys.put("layout/nui_community_sub_banner_view_light_0", R.layout.nui_community_sub_banner_view_light);
      sKeys.put("layout/nui_community_thread_item_type4_light_0", R.layout.nui_community_thread_item_type4_light);
      sKeys.put("layout/nui_community_thread_list_view_type4_light_0", R.layout.nui_community_thread_list_view_type4_light);
      sKeys.put("layout/nui_community_thread_title_view_light_0", R.layout.nui_community_thread_title_view_light);
      sKeys.put("layout/nui_gdpr_recycler_item_0", R.layout.nui_gdpr_recycler_item);
      sKeys.put("layout/nui_login_select_view_light_0", R.layout.nui_login_select_view_light);
      sKeys.put("layout/nui_nexon_open_api_policy_0", R.layout.nui_nexon_open_api_policy);
      sKeys.put("layout/nui_primary_platform_selection_view_0", R.layout.nui_primary_platform_selection_view);
      sKeys.put("layout/nui_rich_content_terms_agreement_view_0", R.layout.nui_rich_content_terms_agreement_view);
      sKeys.put("layout/nui_simple_list_header_item_0", R.layout.nui_simple_list_header_item);
      sKeys.put("layout/nui_simple_recycler_item_0", R.layout.nui_simple_recycler_item);
      sKeys.put("layout/nui_simple_recycler_view_0", R.layout.nui_simple_recycler_view);
      sKeys.put("layout/nui_store_multi_quantity_payment_caution_view_0", R.layout.nui_store_multi_quantity_payment_caution_view);
      sKeys.put("layout/nui_store_multi_quantity_selection_view_0", R.layout.nui_store_multi_quantity_selection_view);
      sKeys.put("layout/nui_top_app_bar_data_0", R.layout.nui_top_app_bar_data);
      sKeys.put("layout/nui_turnstile_webview_container_0", R.layout.nui_turnstile_webview_container);
      sKeys.put("layout/nui_user_consent_list_view_0", R.layout.nui_user_consent_list_view);
      sKeys.put("layout/nui_user_consent_list_view_item_0", R.layout.nui_user_consent_list_view_item);
      sKeys.put("layout/nui_user_consent_view_0", R.layout.nui_user_consent_view);
      // Last of 32 entries, one for each local layout constant, so getLayoutId and getDataBinder
      // recognize the same set of layouts.
      sKeys.put("layout/nui_web_toolbar_0", R.layout.nui_web_toolbar);
    }

    /**
     * The private constructor keeps this a pure holder of the static map, which is filled once
     * when the class is first used.
     */
    private InnerLayoutIdLookup() {}
  }
}
