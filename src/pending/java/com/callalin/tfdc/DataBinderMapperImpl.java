/*
 * Data binding mapper for this module; it declares no layouts of its own and relies on the three
 * dependency mappers from collectDependencies. Binding resource ids 0 to 35 translate to property
 * names through a static table. The tag and layout tables are created empty, so as built every
 * layout lookup returns 0 and every binder lookup returns null.
 */
package com.callalin.tfdc;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Read by both getDataBinder overloads; a value above 0 means the root view must carry a tag.
     */
    public static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

    public static class InnerBrLookup {
        public static final SparseArray brIdNames;

        static {
            // The capacity of 36 matches the entries put below, ids 0 through 35.
            SparseArray sparseArray = new SparseArray(36);
            brIdNames = sparseArray;
            sparseArray.put(0, "_all");
            sparseArray.put(1, "banner");
            sparseArray.put(2, "checked");
            sparseArray.put(3, "commonTitleBarInfo");
            sparseArray.put(4, "consentPopupResultSet");
            sparseArray.put(5, "currentPage");
            sparseArray.put(6, "displayName");
            sparseArray.put(7, "hasTitleBar");
            sparseArray.put(8, "isEmailInfoShown");
            sparseArray.put(9, "isEmailShown");
            sparseArray.put(10, "isLandscape");
            sparseArray.put(11, "isNoData");
            sparseArray.put(12, "isSwitchEnabled");
            sparseArray.put(13, "isThreadEmpty");
            sparseArray.put(14, "isUserAgreement");
            sparseArray.put(15, "lastPage");
            sparseArray.put(16, "linkTitle");
            sparseArray.put(17, "loginHistory");
            sparseArray.put(18, "loginHistoryAlertType");
            sparseArray.put(19, "loginHistoryExposureState");
            sparseArray.put(20, "loginHistoryVisibility");
            sparseArray.put(21, "loginType");
            sparseArray.put(22, "mainBannerWidth");
            sparseArray.put(23, "npaCode");
            sparseArray.put(24, "onClickListener");
            sparseArray.put(25, "onClickShowAccountEmailInfo");
            sparseArray.put(26, "orientation");
            sparseArray.put(27, "progressVisibility");
            sparseArray.put(28, "termsItem");
            sparseArray.put(29, "textChangeListener");
            sparseArray.put(30, "thread");
            sparseArray.put(31, "threadAuthor");
            sparseArray.put(32, "title");
            sparseArray.put(33, "type");
            sparseArray.put(34, "userConsentInfo");
            sparseArray.put(35, "viewModel");
        }
    }

    public static class InnerLayoutIdLookup {
        /**
         * Maps layout tag strings to layout ids. It is empty, so getLayoutId returns 0 for every
         * tag unless entries are added.
         */
        public static final HashMap layoutIds = new HashMap(0);
    }

    @Override
    public final List collectDependencies() {
        // The three mappers come from the base adapters, com.callalin.npaccount and
        // com.callalin.platform.ui, which lets their layouts resolve through this mapper.
        ArrayList arrayList = new ArrayList(3);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.callalin.npaccount.DataBinderMapperImpl());
        arrayList.add(new com.callalin.platform.ui.DataBinderMapperImpl());
        return arrayList;
    }

    @Override // androidx.databinding.DataBinderMapper
    public final String convertBrIdToString(int i) {
        // Ids outside 0 to 35 return null, because SparseArray.get gives null for a missing key.
        return (String) InnerBrLookup.brIdNames.get(i);
    }

    @Override // androidx.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int i) {
        // SparseIntArray.get returns 0 for an unknown id, so with the empty table this returns
        // null before the tag check.
        int i2 = tagRequiredIds.get(i);
        if (i2 <= 0) {
            return null;
        }
        // Reached only for ids marked with a positive value; an untagged root then throws instead
        // of returning null.
        if (view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] viewArr, int i) {
        // A null or empty array returns null without any lookup; otherwise only the first view's
        // tag is checked.
        if (viewArr != null && viewArr.length != 0) {
            int i2 = tagRequiredIds.get(i);
            if (i2 <= 0) {
                return null;
            }
            if (viewArr[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
            return null;
        }
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public final int getLayoutId(String str) {
        Integer num;
        // A null tag and an unknown tag both give 0; a stored value is unboxed and returned.
        if (str == null || (num = (Integer) InnerLayoutIdLookup.layoutIds.get(str)) == null) {
            return 0;
        }
        return num.intValue();
    }
}
