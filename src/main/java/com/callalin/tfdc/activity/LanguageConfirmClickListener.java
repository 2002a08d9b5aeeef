/*
 * Confirm listener for the language dialog. It dismisses the dialog, hands the pending settings
 * map to the save callback, marks the activity's language as changed and switches the app locale
 * to the chosen index.
 */
package com.callalin.tfdc.activity;

import android.content.DialogInterface;

import com.callalin.tfdc.setting.SettingSaveCallback;
import com.callalin.tfdc.util.NXLocaleManager;

import java.util.HashMap;

public final class LanguageConfirmClickListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ TCLanguageSettingActivity activity;
    public final /* synthetic */ SettingSaveCallback callback;
    public final /* synthetic */ int languageIndex;
    public final /* synthetic */ HashMap settings;

    public LanguageConfirmClickListener(SettingSaveCallback callback, HashMap settings, TCLanguageSettingActivity activity, int languageIndex) {
        this.callback = callback;
        this.settings = settings;
        this.activity = activity;
        this.languageIndex = languageIndex;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The settings are passed to the callback before the locale changes, so the save is
        // requested even if the locale switch fails.
        this.callback.invoke(this.settings);
        // The flag is set before changeLocale is called, so it already reads true when the new
        // locale is applied.
        this.activity.isLanguageChanged = true;
        NXLocaleManager.changeLocale(this.languageIndex);
    }
}
