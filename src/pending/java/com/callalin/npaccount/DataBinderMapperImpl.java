/*
 * Maps this module's twelve layout resource ids to their generated data-binding classes, and
 * translates binding property ids and layout tag names. A layout id is first turned into an index
 * from 1 to 12 through layoutIdToIndex. getDataBinder then checks the root view's tag against the
 * expected "layout/..._0" string and builds the matching binding. Most cases collect child views
 * with ViewDataBinding.mapBindings, pass them to the constructor, clear their tags, attach the
 * binding to the root and invalidate it. The two name tables live in nested classes, so they are
 * filled when convertBrIdToString or getLayoutId first reads them, and collectDependencies names
 * two further mappers.
 */
package com.callalin.npaccount;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.a_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.npaccount.databinding.NuiArenaAccountEmailVerificationViewBindingImpl;
import com.callalin.npaccount.databinding.NuiArenaAccountMigrationCompletionViewBindingImpl;
import com.callalin.npaccount.databinding.NuiArenaAccountMigrationNoticeViewBindingImpl;
import com.callalin.npaccount.databinding.NuiArenaAccountSignUpViewBindingImpl;
import com.callalin.npaccount.databinding.NxpLoginHistoryAlertViewBindingImpl;
import com.callalin.npaccount.databinding.NxpLoginHistoryDataRowBindingImpl;
import com.callalin.npaccount.databinding.NxpLoginHistoryEmptyRowBindingImpl;
import com.callalin.npaccount.databinding.NxpLoginHistoryFooterRowBindingImpl;
import com.callalin.npaccount.databinding.NxpLoginHistoryHeaderRowBindingImpl;
import com.callalin.npaccount.databinding.NxpLoginHistoryListViewBindingImpl;
import com.callalin.npaccount.databinding.NxpLoginHistoryViewBindingImpl;
import com.callalin.npaccount.databinding.NxpUserInfoViewBindingImpl;
import com.callalin.platform.ui.databinding.NuiCommonInputTextViewBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the androidx DataBinderMapper base class, and every override here is final.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Keys are R.layout ids and values are the case labels 1 to 12 in getDataBinder. Numbering
     * starts at 1 because SparseIntArray.get returns 0 for a missing key, and getDataBinder reads
     * 0 as a layout this mapper does not own.
     */
    public static final SparseIntArray layoutIdToIndex = new SparseIntArray(12);

    /**
     * Keeps the id-to-name table in its own nested class, so the JVM runs the static block only
     * when convertBrIdToString first reaches it.
     */
    public static class InnerBrLookup {
        /**
         * Ids 0 to 35 each map to one property name, with 0 being "_all". Any other id reads back
         * as null.
         */
        public static final SparseArray brNameById = new SparseArray(36);

        static {
            brNameById.put(0, "_all");
            brNameById.put(1, "banner");
            brNameById.put(2, "checked");
            brNameById.put(3, "commonTitleBarInfo");
            brNameById.put(4, "consentPopupResultSet");
            brNameById.put(5, "currentPage");
            brNameById.put(6, "displayName");
            brNameById.put(7, "hasTitleBar");
            brNameById.put(8, "isEmailInfoShown");
            brNameById.put(9, "isEmailShown");
            brNameById.put(10, "isLandscape");
            brNameById.put(11, "isNoData");
            brNameById.put(12, "isSwitchEnabled");
            brNameById.put(13, "isThreadEmpty");
            brNameById.put(14, "isUserAgreement");
            brNameById.put(15, "lastPage");
            brNameById.put(16, "linkTitle");
            brNameById.put(17, "loginHistory");
            brNameById.put(18, "loginHistoryAlertType");
            brNameById.put(19, "loginHistoryExposureState");
            brNameById.put(20, "loginHistoryVisibility");
            brNameById.put(21, "loginType");
            brNameById.put(22, "mainBannerWidth");
            brNameById.put(23, "npaCode");
            brNameById.put(24, "onClickListener");
            brNameById.put(25, "onClickShowAccountEmailInfo");
            brNameById.put(26, "orientation");
            brNameById.put(27, "progressVisibility");
            brNameById.put(28, "termsItem");
            brNameById.put(29, "textChangeListener");
            brNameById.put(30, "thread");
            brNameById.put(31, "threadAuthor");
            brNameById.put(32, "title");
            brNameById.put(33, "type");
            brNameById.put(34, "userConsentInfo");
            brNameById.put(35, "viewModel");
        }
    }

    /**
     * Uses the same lazy holder arrangement as InnerBrLookup; only getLayoutId reads this table.
     */
    public static class InnerLayoutIdLookup {
        public static final HashMap layoutIdByName = new HashMap(12);

        static {
            // Keys are the exact root tag strings that getDataBinder compares against, so each key
            // must stay identical to the literal in its matching case.
            layoutIdByName.put("layout/nui_arena_account_email_verification_view_0", Integer.valueOf(R.layout.nui_arena_account_email_verification_view));
            layoutIdByName.put("layout/nui_arena_account_migration_completion_view_0", Integer.valueOf(R.layout.nui_arena_account_migration_completion_view));
            layoutIdByName.put("layout/nui_arena_account_migration_notice_view_0", Integer.valueOf(R.layout.nui_arena_account_migration_notice_view));
            layoutIdByName.put("layout/nui_arena_account_sign_up_view_0", Integer.valueOf(R.layout.nui_arena_account_sign_up_view));
            layoutIdByName.put("layout/nxp_login_history_alert_view_0", Integer.valueOf(R.layout.nxp_login_history_alert_view));
            layoutIdByName.put("layout/nxp_login_history_data_row_0", Integer.valueOf(R.layout.nxp_login_history_data_row));
            layoutIdByName.put("layout/nxp_login_history_empty_row_0", Integer.valueOf(R.layout.nxp_login_history_empty_row));
            layoutIdByName.put("layout/nxp_login_history_footer_row_0", Integer.valueOf(R.layout.nxp_login_history_footer_row));
            layoutIdByName.put("layout/nxp_login_history_header_row_0", Integer.valueOf(R.layout.nxp_login_history_header_row));
            layoutIdByName.put("layout/nxp_login_history_list_view_0", Integer.valueOf(R.layout.nxp_login_history_list_view));
            layoutIdByName.put("layout/nxp_login_history_view_0", Integer.valueOf(R.layout.nxp_login_history_view));
            layoutIdByName.put("layout/nxp_user_info_view_0", Integer.valueOf(R.layout.nxp_user_info_view));
        }
    }

    static {
        // These values must match the case labels in getDataBinder. Adding a layout needs an entry
        // here, one in InnerLayoutIdLookup and a new case.
        layoutIdToIndex.put(R.layout.nui_arena_account_email_verification_view, 1);
        layoutIdToIndex.put(R.layout.nui_arena_account_migration_completion_view, 2);
        layoutIdToIndex.put(R.layout.nui_arena_account_migration_notice_view, 3);
        layoutIdToIndex.put(R.layout.nui_arena_account_sign_up_view, 4);
        layoutIdToIndex.put(R.layout.nxp_login_history_alert_view, 5);
        layoutIdToIndex.put(R.layout.nxp_login_history_data_row, 6);
        layoutIdToIndex.put(R.layout.nxp_login_history_empty_row, 7);
        layoutIdToIndex.put(R.layout.nxp_login_history_footer_row, 8);
        layoutIdToIndex.put(R.layout.nxp_login_history_header_row, 9);
        layoutIdToIndex.put(R.layout.nxp_login_history_list_view, 10);
        layoutIdToIndex.put(R.layout.nxp_login_history_view, 11);
        layoutIdToIndex.put(R.layout.nxp_user_info_view, 12);
    }

    /**
     * Returns two further mappers, the androidx base adapters mapper and the platform UI module's
     * mapper. Those mappers cover layouts outside this class, such as the included
     * NuiCommonInputTextViewBinding. A new list with new mapper instances is built on each call.
     */
    @Override // androidx.databinding.DataBinderMapper
    public final List collectDependencies() {
        ArrayList list = new ArrayList(2);
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        list.add(new com.callalin.platform.ui.DataBinderMapperImpl());
        return list;
    }

    /**
     * Reads the lazily filled table. For example, 17 gives "loginHistory", and 36 gives null
     * because it has no entry.
     */
    @Override // androidx.databinding.DataBinderMapper
    public final String convertBrIdToString(int i) {
        return (String) InnerBrLookup.brNameById.get(i);
    }

    /**
     * Returns a binding for one inflated root view when i is one of this module's layouts, and
     * null otherwise. A known layout whose root has no tag raises RuntimeException. A tag that
     * differs from the expected string raises IllegalArgumentException built from the received
     * tag.
     */
    @Override // androidx.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int i) {
        // An id missing from the table yields 0, for example a layout from the platform UI module,
        // and that skips straight to return null.
        int layoutIndex = layoutIdToIndex.get(i);
        if (layoutIndex > 0) {
            Object tag = view.getTag();
            // The tag is checked before the switch, so every known layout fails the same way when
            // its root carries no tag.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (layoutIndex) {
                case 1:
                    // Cases 1, 8, 11 and 12 pass the view straight to the binding's constructor
                    // and leave child lookup and setup to that class.
                    if ("layout/nui_arena_account_email_verification_view_0".equals(tag)) {
                        return new NuiArenaAccountEmailVerificationViewBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(a_2.h(tag, "The tag for nui_arena_account_email_verification_view is invalid. Received: "));
                case 2:
                    if ("layout/nui_arena_account_migration_completion_view_0".equals(tag)) {
                        // mapBindings fills a 4-slot array by walking the view tree. Slot 0 is the
                        // root ConstraintLayout, and slots 1 to 3 hold two TextViews and a Button.
                        // viewsWithIds is passed so that views known by id are also placed.
                        Object[] mapBindings = ViewDataBinding.mapBindings(dataBindingComponent, view, 4, null, NuiArenaAccountMigrationCompletionViewBindingImpl.viewsWithIds);
                        NuiArenaAccountMigrationCompletionViewBindingImpl completionBinding = new NuiArenaAccountMigrationCompletionViewBindingImpl(dataBindingComponent, view, (Button) mapBindings[3], (TextView) mapBindings[2], (TextView) mapBindings[1]);
                        // -1 turns on every bit of dirtyFlags, so the first binding pass treats
                        // all expressions as changed.
                        completionBinding.dirtyFlags = -1;
                        // Clears the binding tags that mapBindings used to locate these views, so
                        // the tags do not stay on the views.
                        completionBinding.messageText.setTag(null);
                        completionBinding.titleText.setTag(null);
                        ((ConstraintLayout) mapBindings[0]).setTag(null);
                        // Stores this binding on the root view, so a later lookup on that view
                        // returns this binding instead of building a new one.
                        completionBinding.setRootTag(view);
                        // Requests a full rebind. Because every dirty bit is set, every bound
                        // value is written on the next pass.
                        completionBinding.invalidateAll();
                        return completionBinding;
                    }
                    throw new IllegalArgumentException(a_2.h(tag, "The tag for nui_arena_account_migration_completion_view is invalid. Received: "));
                case 3:
                    if ("layout/nui_arena_account_migration_notice_view_0".equals(tag)) {
                        // Uses seven slots. Slot 0 is the root, slots 1, 2, 3 and 5 are TextViews
                        // and slot 6 is the Button. Slot 4 is not passed to the constructor.
                        Object[] mapBindings2 = ViewDataBinding.mapBindings(dataBindingComponent, view, 7, null, NuiArenaAccountMigrationNoticeViewBindingImpl.viewsWithIds);
                        NuiArenaAccountMigrationNoticeViewBindingImpl noticeBinding = new NuiArenaAccountMigrationNoticeViewBindingImpl(dataBindingComponent, view, (Button) mapBindings2[6], (TextView) mapBindings2[1], (TextView) mapBindings2[5], (TextView) mapBindings2[2], (TextView) mapBindings2[3]);
                        noticeBinding.dirtyFlags = -1;
                        noticeBinding.titleText.setTag(null);
                        ((ConstraintLayout) mapBindings2[0]).setTag(null);
                        noticeBinding.messageText.setTag(null);
                        noticeBinding.setRootTag(view);
                        noticeBinding.invalidateAll();
                        return noticeBinding;
                    }
                    throw new IllegalArgumentException(a_2.h(tag, "The tag for nui_arena_account_migration_notice_view is invalid. Received: "));
                case 4:
                    if ("layout/nui_arena_account_sign_up_view_0".equals(tag)) {
                        // Passing includes lets mapBindings create nested
                        // NuiCommonInputTextViewBinding objects for the two included input
                        // layouts. They land in slots 4 and 5, while slots 0 to 3 and 6 to 8 hold
                        // plain views.
                        Object[] mapBindings3 = ViewDataBinding.mapBindings(dataBindingComponent, view, 9, NuiArenaAccountSignUpViewBindingImpl.includes, NuiArenaAccountSignUpViewBindingImpl.viewsWithIds);
                        NuiArenaAccountSignUpViewBindingImpl signUpBinding = new NuiArenaAccountSignUpViewBindingImpl(dataBindingComponent, view, (Button) mapBindings3[3], (NuiCommonInputTextViewBinding) mapBindings3[4], (TextView) mapBindings3[2], (NuiCommonInputTextViewBinding) mapBindings3[5], (TextView) mapBindings3[7], (TextView) mapBindings3[8], (TextView) mapBindings3[6]);
                        signUpBinding.dirtyFlags = -1;
                        signUpBinding.signUpButton.setTag(null);
                        // Links the included binding to this one so that it follows this binding's
                        // lifecycle and rebinding. Both inputs must be linked: firstInput here and
                        // secondInput a few steps below.
                        signUpBinding.setContainedBinding(signUpBinding.firstInput);
                        signUpBinding.titleText.setTag(null);
                        ((ConstraintLayout) mapBindings3[0]).setTag(null);
                        ((ConstraintLayout) mapBindings3[1]).setTag(null);
                        signUpBinding.setContainedBinding(signUpBinding.secondInput);
                        signUpBinding.setRootTag(view);
                        signUpBinding.invalidateAll();
                        return signUpBinding;
                    }
                    throw new IllegalArgumentException(a_2.h(tag, "The tag for nui_arena_account_sign_up_view is invalid. Received: "));
                case 5:
                    if ("layout/nxp_login_history_alert_view_0".equals(tag)) {
                        // The root in slot 0 is a ScrollView rather than a ConstraintLayout. Slots
                        // 1 and 2 are the two TextViews, and slot 3 is not passed on.
                        Object[] mapBindings4 = ViewDataBinding.mapBindings(dataBindingComponent, view, 4, null, NxpLoginHistoryAlertViewBindingImpl.viewsWithIds);
                        NxpLoginHistoryAlertViewBindingImpl alertBinding = new NxpLoginHistoryAlertViewBindingImpl(dataBindingComponent, view, (TextView) mapBindings4[1], (TextView) mapBindings4[2]);
                        alertBinding.dirtyFlags = -1;
                        alertBinding.titleText.setTag(null);
                        ((ScrollView) mapBindings4[0]).setTag(null);
                        alertBinding.messageText.setTag(null);
                        alertBinding.setRootTag(view);
                        alertBinding.invalidateAll();
                        return alertBinding;
                    }
                    throw new IllegalArgumentException(a_2.h(tag, "The tag for nxp_login_history_alert_view is invalid. Received: "));
                case 6:
                    if ("layout/nxp_login_history_data_row_0".equals(tag)) {
                        // Both includes and viewsWithIds are null, so only tagged views are
                        // placed. The root LinearLayout in slot 0 is also passed in as a
                        // constructor argument.
                        Object[] mapBindings5 = ViewDataBinding.mapBindings(dataBindingComponent, view, 4, null, null);
                        NxpLoginHistoryDataRowBindingImpl dataRowBinding = new NxpLoginHistoryDataRowBindingImpl(dataBindingComponent, view, (GridLayout) mapBindings5[1], (LinearLayout) mapBindings5[0], (TextView) mapBindings5[3], (TextView) mapBindings5[2]);
                        dataRowBinding.dirtyFlags = -1;
                        dataRowBinding.detailGrid.setTag(null);
                        dataRowBinding.rowLayout.setTag(null);
                        dataRowBinding.locationText.setTag(null);
                        dataRowBinding.dateText.setTag(null);
                        dataRowBinding.setRootTag(view);
                        dataRowBinding.invalidateAll();
                        return dataRowBinding;
                    }
                    throw new IllegalArgumentException(a_2.h(tag, "The tag for nxp_login_history_data_row is invalid. Received: "));
                case 7:
                    if ("layout/nxp_login_history_empty_row_0".equals(tag)) {
                        // Uses two slots: the root ConstraintLayout and the single TextView.
                        Object[] mapBindings6 = ViewDataBinding.mapBindings(dataBindingComponent, view, 2, null, null);
                        NxpLoginHistoryEmptyRowBindingImpl emptyRowBinding = new NxpLoginHistoryEmptyRowBindingImpl(dataBindingComponent, view, (TextView) mapBindings6[1]);
                        emptyRowBinding.dirtyFlags = -1;
                        ((ConstraintLayout) mapBindings6[0]).setTag(null);
                        emptyRowBinding.emptyText.setTag(null);
                        emptyRowBinding.setRootTag(view);
                        emptyRowBinding.invalidateAll();
                        return emptyRowBinding;
                    }
                    throw new IllegalArgumentException(a_2.h(tag, "The tag for nxp_login_history_empty_row is invalid. Received: "));
                case 8:
                    if ("layout/nxp_login_history_footer_row_0".equals(tag)) {
                        return new NxpLoginHistoryFooterRowBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(a_2.h(tag, "The tag for nxp_login_history_footer_row is invalid. Received: "));
                case 9:
                    if ("layout/nxp_login_history_header_row_0".equals(tag)) {
                        // Uses eight slots. Slot 3 is cast to a plain View and slot 1 to a
                        // LinearLayout, slots 2, 4, 5 and 6 are TextViews, and slot 7 is not
                        // passed on.
                        Object[] mapBindings7 = ViewDataBinding.mapBindings(dataBindingComponent, view, 8, null, NxpLoginHistoryHeaderRowBindingImpl.viewsWithIds);
                        NxpLoginHistoryHeaderRowBindingImpl headerRowBinding = new NxpLoginHistoryHeaderRowBindingImpl(dataBindingComponent, view, (View) mapBindings7[3], (LinearLayout) mapBindings7[1], (TextView) mapBindings7[6], (TextView) mapBindings7[5], (TextView) mapBindings7[2], (TextView) mapBindings7[4]);
                        headerRowBinding.dirtyFlags = -1;
                        headerRowBinding.divider.setTag(null);
                        headerRowBinding.titleLayout.setTag(null);
                        ((ConstraintLayout) mapBindings7[0]).setTag(null);
                        headerRowBinding.noticeText.setTag(null);
                        headerRowBinding.descriptionText.setTag(null);
                        headerRowBinding.titleText.setTag(null);
                        headerRowBinding.subtitleText.setTag(null);
                        headerRowBinding.setRootTag(view);
                        headerRowBinding.invalidateAll();
                        return headerRowBinding;
                    }
                    throw new IllegalArgumentException(a_2.h(tag, "The tag for nxp_login_history_header_row is invalid. Received: "));
                case 10:
                    if ("layout/nxp_login_history_list_view_0".equals(tag)) {
                        Object[] mapBindings8 = ViewDataBinding.mapBindings(dataBindingComponent, view, 2, null, null);
                        // Slot 1 is the RecyclerView and slot 0 the root ConstraintLayout.
                        NxpLoginHistoryListViewBindingImpl listViewBinding = new NxpLoginHistoryListViewBindingImpl(dataBindingComponent, view, (RecyclerView) mapBindings8[1]);
                        listViewBinding.dirtyFlags = -1;
                        ((ConstraintLayout) mapBindings8[0]).setTag(null);
                        listViewBinding.historyList.setTag(null);
                        listViewBinding.setRootTag(view);
                        listViewBinding.invalidateAll();
                        return listViewBinding;
                    }
                    throw new IllegalArgumentException(a_2.h(tag, "The tag for nxp_login_history_list_view is invalid. Received: "));
                case 11:
                    if ("layout/nxp_login_history_view_0".equals(tag)) {
                        return new NxpLoginHistoryViewBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(a_2.h(tag, "The tag for nxp_login_history_view is invalid. Received: "));
                case 12:
                    if ("layout/nxp_user_info_view_0".equals(tag)) {
                        return new NxpUserInfoViewBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(a_2.h(tag, "The tag for nxp_user_info_view is invalid. Received: "));
                // This case is reached only if layoutIdToIndex held a value above 12, which its
                // static block never adds, and it falls through to return null.
                default:
                    break;
            }
        }
        return null;
    }

    /**
     * Maps a root tag string to its layout id. Null input or an unlisted tag gives 0, and
     * "layout/nxp_user_info_view_0" gives R.layout.nxp_user_info_view.
     */
    @Override // androidx.databinding.DataBinderMapper
    public final int getLayoutId(String str) {
        Integer num;
        if (str == null || (num = (Integer) InnerLayoutIdLookup.layoutIdByName.get(str)) == null) {
            return 0;
        }
        return num.intValue();
    }

    /**
     * This multi-root variant never builds a binding. It returns null for a null or empty array,
     * an unknown layout, or a first view that already has a tag. It throws only when a known
     * layout's first view has no tag.
     */
    @Override // androidx.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] viewArr, int i) {
        if (viewArr == null || viewArr.length == 0 || layoutIdToIndex.get(i) <= 0 || viewArr[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }
}
