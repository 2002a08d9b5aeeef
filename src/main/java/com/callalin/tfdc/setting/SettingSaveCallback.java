/*
 * Saves an integer setting when invoked with a HashMap of extra values. For an enabled setting
 * that has a pref key, it may pass the extras to the adapter, then writes the value to the global
 * preferences and refreshes the whole list.
 */
package com.callalin.tfdc.setting;

import com.callalin.tfdc.pref.TCGlobalPref;
import com.callalin.tfdc.setting.model.NXSettingData;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SettingSaveCallback implements Function1 {
    public final NXSettingAdapter adapter;
    public final boolean notify;
    public final NXSettingData settingData;
    public final int value;

    public SettingSaveCallback(NXSettingData settingData, boolean notify, NXSettingAdapter adapter, int value) {
        this.settingData = settingData;
        this.notify = notify;
        this.adapter = adapter;
        this.value = value;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object extras) {
        // The argument must be a HashMap or null; any other type fails this cast before any check
        // runs.
        HashMap values = (HashMap) extras;
        if (settingData != null && settingData.getEnable()) {
            String prefKey = settingData.getPrefKey();
            // A setting without a pref key returns before any adapter call or write, so the list
            // is not refreshed either.
            if (prefKey == null) {
                return Unit.INSTANCE;
            }
            if (notify) {
                adapter.updateSetting(settingData, values);
            }
            // The write happens whether or not notify is set. notify only decides whether the
            // adapter also receives the extras.
            TCGlobalPref.Companion.getInstance().putInt(prefKey, this.value, null);
            adapter.notifyDataSetChanged();
        }
        return Unit.INSTANCE;
    }
}
