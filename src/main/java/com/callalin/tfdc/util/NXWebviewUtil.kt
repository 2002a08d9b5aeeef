/*
 * Checks whether the device's current WebView provider can be used, returning true only when a
 * package is found, its enabled setting is enabled or default and, for com.google.android.webview,
 * its major version is at least 66. A missing or disabled provider shows the err15_popup_desc
 * alert, and an old Google WebView shows the err15_popup_desc2 alert with a WebViewUpdateListener
 * button. Each failing path returns false, and any exception thrown inside, such as a non-numeric
 * major version, also becomes false through getOrDefault.
 */
package com.callalin.tfdc.util

import android.content.Context
import android.content.pm.PackageManager
import androidx.webkit.WebViewCompat
import app.util.DialogClickListener
import com.callalin.tfdc.R
import com.callalin.tfdc.browser.WebViewUpdateListener
import com.callalin.tfdc.dialog.TCAlertDialog
import com.callalin.tfdc.ui.base.DialogDismissListener

object NXWebviewUtil {

    fun checkWebViewVersion(context: Context) = runCatching{

        val webViewPackage = WebViewCompat.getCurrentWebViewPackage(context)
        NXLog.info(" webview version: ${webViewPackage?.versionName}, name: ${webViewPackage?.packageName}")

        // Only use the WebView package when it is enabled (or left in its default state)
        val webviewPackageName = webViewPackage?.packageName?.takeIf { it.isNotBlank() }?.let { packageName ->
            runCatching {
                // getApplicationEnabledSetting throws for an unknown package; the inner
                // runCatching turns that into null, which then leads to the missing-provider
                // dialog below.
                val state = context.packageManager?.getApplicationEnabledSetting(webViewPackage.packageName)
                when(state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED || state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                    true -> webViewPackage.packageName
                    false -> null
                }
            }.getOrNull()
        }

        // A blank or disabled package name leaves webviewPackageName null, so this one check
        // covers absent, blank and disabled providers.
        if(webViewPackage == null || webviewPackageName.isNullOrBlank()) {
            TCAlertDialog(context).apply {
                setMessageText(context.getString(R.string.err15_popup_desc))
                setNegativeButton(R.string.actionCancel, DialogDismissListener(this, 1))
                setPositiveButton(R.string.setting_title, DialogClickListener(this, context, 3))
            }.show()
            return@runCatching false
        }

        // Only the text before the first dot is compared, so "120.0.6099.230" gives 120 and
        // passes, while "65.0.3325" gives 65 and opens the update dialog.
        webViewPackage.versionName?.takeIf { it.isNotEmpty() }?.split(".")?.firstOrNull()?.takeIf { it.isNotEmpty()}?.run {
            if ("com.google.android.webview" == webviewPackageName && toInt() < 66) {
                val packageName = webviewPackageName

                TCAlertDialog(context).apply {
                    setMessageText(context.getString(R.string.err15_popup_desc2))
                    setNegativeButton(R.string.actionCancel,  DialogDismissListener(this, 2))
                    setPositiveButton(R.string.err15_popup_setup_btn, WebViewUpdateListener(this, context, packageName))
                }.show()
                return@runCatching false
            }
        } ?: kotlin.run { return@runCatching false }

        true
    }.getOrDefault(false)

}
