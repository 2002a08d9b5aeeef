/*
 * Lists the supported languages as setting rows built from actionData and asks before applying a
 * change. onItemValueChanged opens one confirm dialog at a time: its confirm listener gets the
 * save callback, the payload and the chosen value, and its dismiss listener clears the dialog
 * reference. isLanguageChanged becomes RESULT_OK when the screen finishes.
 */
package com.callalin.tfdc.activity

import android.app.Dialog
import com.callalin.tfdc.R
import com.callalin.tfdc.dialog.TCAlertDialog
import com.callalin.tfdc.setting.NXSettingActivity
import com.callalin.tfdc.setting.NXSettingAdapter
import com.callalin.tfdc.setting.SettingSaveCallback
import com.callalin.tfdc.setting.model.NXSettingActionData
import com.callalin.tfdc.setting.model.NXSettingChoiceDetailData
import com.callalin.tfdc.setting.model.NXSettingData
import com.callalin.tfdc.setting.model.NXSettingMenuType
import com.callalin.tfdc.util.NXLocaleManager
import java.util.HashMap

/**
 * 언어 설정 화면. One row per language; choosing another asks first, then saves it and switches the
 * app's locale.
 */
class TCLanguageSettingActivity : NXSettingActivity() {

    companion object {
        /** The language setting: its options are the supported languages, saved under "language". */
        @JvmField
        val actionData = NXSettingActionData(NXSettingMenuType.MORE_LANGUAGE, R.string.language, prefKey = "language",
            a2sClickId = "language", a2sViewId = "language").apply {
            // One choice per supported language, each built with this action data as its parent.
            choiceList = NXLocaleManager.supportedLanguages.map { NXSettingChoiceDetailData(this, it) }.toTypedArray()
        }
    }

    @JvmField
    var isLanguageChanged = false

    @JvmField
    var languageDialog: Dialog? = null

    override fun getTitleResId(): Int = R.string.language

    /**
     * The choice array is returned as the menu, so each language is one row.
     */
    @Suppress("UNCHECKED_CAST")
    override fun readSettingMenus(): Array<NXSettingData>? = actionData.choiceList as Array<NXSettingData>?

    override fun onItemValueChanged(sender: NXSettingAdapter, data: NXSettingData?, value: Int, payload: HashMap<String, Any?>?, callback: SettingSaveCallback?): Boolean {
        // Returns true without opening a dialog when there is no callback or a dialog is already
        // showing, so a quick second tap cannot open a second one.
        if (callback == null || languageDialog?.isShowing == true) return true
        languageDialog = TCAlertDialog(this).apply {
            setMessageText(getString(R.string.language_change_confirm))
            // A missing payload is replaced by an empty map, so the listener always gets one.
            setPositiveButton(R.string.dialog_btn_confirm, LanguageConfirmClickListener(callback, payload ?: HashMap<String, Any?>(), this@TCLanguageSettingActivity, value))
            // Cancel has no listener, so the dialog just closes, and the dismiss listener still
            // clears languageDialog.
            setNegativeButton(R.string.actionCancel, null)
            setOnDismissListener(ClearDialogReferenceListener(this@TCLanguageSettingActivity))
            show()
        }
        return true
    }

    override fun finish() {
        // Only a changed language reports RESULT_OK; otherwise the result is left as set, which by
        // default is cancelled.
        if (isLanguageChanged) setResult(RESULT_OK)
        super.finish()
    }
}
