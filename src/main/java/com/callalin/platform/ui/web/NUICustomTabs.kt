/*
 * Opens a URL in a Custom Tab, choosing a browser package that handles both http and https for any
 * host and also exposes the Custom Tabs service, with the system's default VIEW handler preferred.
 * showCustomTab first adds an https scheme when the URL has neither prefix. It then asks
 * getCustomTabBrowserPackage for a package, which runs each queryIntentActivities result through
 * isFullBrowser and isSupportedCustomTab. With a package, it registers a result callback under a
 * fixed request code before starting the tab for result; without one, it shows an alert and passes
 * an error to the callback.
 */
package com.callalin.platform.ui.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri

import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService

import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.platform.ui.R
import com.callalin.platform.ui.common.NUIAlertDialog
import com.callalin.platform.ui.util.NUILocaleManager

import kr.co.callalin.mdev.android.activity.NPActivityResultManager

/**
 * Custom Tabs 데이터 전달 및 실행
 */
internal object NUICustomTabs {

    /**
     * The same code is used for callback registration and startActivityForResult, so the result
     * reaches the registered callback only while the two match.
     */
    private const val REQUEST_CODE_PLCC_BROWSER = 50425
    private const val SCHEME_HTTP = "http"
    private const val SCHEME_HTTPS = "https"

    /**
     * Reads resolveInfo.filter, which is only filled in because getCustomTabBrowserPackage queries
     * with GET_RESOLVED_FILTER.
     */
    private fun isFullBrowser(resolveInfo: ResolveInfo): Boolean {
        if (!resolveInfo.filter.hasAction(Intent.ACTION_VIEW) ||
            !resolveInfo.filter.hasCategory(Intent.CATEGORY_BROWSABLE) ||
            resolveInfo.filter.schemesIterator() == null
        ) {
            // Does not handle all URLs.
            return false
        }
        // A filter that lists authorities handles only those hosts, so it cannot open an arbitrary
        // URL.
        if (resolveInfo.filter.authoritiesIterator() != null) {
            // Specific domains, is not full browser.
            return false
        }
        var hasHttp = false
        var hasHttps = false
        val schemeIter = resolveInfo.filter.schemesIterator()
        // Returns as soon as both schemes have been seen; for example, schemes {http, https}
        // return true on the second item, while {https} alone falls through to false.
        while (schemeIter.hasNext()) {
            val scheme = schemeIter.next()
            hasHttp = hasHttp or (SCHEME_HTTP == scheme)
            hasHttps = hasHttps or (SCHEME_HTTPS == scheme)
            if (hasHttp && hasHttps) {
                return true
            }
        }
        return false
    }

    /**
     * A package counts as Custom Tabs capable only if it exports a service for
     * ACTION_CUSTOM_TABS_CONNECTION; the lookup uses no flags.
     */
    private fun isSupportedCustomTab(packageManager: PackageManager, packageName: String): Boolean {
        val serviceIntent = Intent()
        serviceIntent.action = CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION
        serviceIntent.setPackage(packageName)

        // Check if it resolves to a Service for intent handling.
        val resolveInfo = packageManager.resolveService(serviceIntent, 0)
        return resolveInfo != null
    }

    @Suppress("MagicNumber")
    internal fun getCustomTabBrowserPackage(context: Context, url: String): String? {
        val packageManager = context.packageManager

        val activityIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Get default VIEW intent handler.
        val defaultHandlerInfo = packageManager.resolveActivity(activityIntent, 0)
        // Stays null when nothing resolves the VIEW intent, so no candidate can match it and the
        // fallback below decides.
        var defaultHandlerPackage: String? = null
        if (defaultHandlerInfo != null) {
            defaultHandlerPackage = defaultHandlerInfo.activityInfo.packageName
        }
        var packageName: String? = null

        // Get all apps that respond to VIEW intent.
        // MATCH_ALL is required to ensure non-default CCT implementations also appear
        val resolvedActivityList: List<ResolveInfo> = packageManager.queryIntentActivities(
            activityIntent,
            PackageManager.MATCH_ALL or PackageManager.GET_RESOLVED_FILTER
        )
        // A candidate must pass both checks; the default handler is returned at once, otherwise
        // the last passing package in list order wins, and the result is null when none passes.
        for (info in resolvedActivityList) {
            if (!isFullBrowser(info)) {
                continue
            }

            if (!isSupportedCustomTab(packageManager, info.activityInfo.packageName)) {
                continue
            }

            if (info.activityInfo.packageName == defaultHandlerPackage) {
                return info.activityInfo.packageName
            }
            packageName = info.activityInfo.packageName
        }
        return packageName
    }

    fun showCustomTab(activity: Activity, url: String, callback: ((NXPError) -> Unit)? = null) {
        // https:// , http:// 스키마가 포함되어 있지 않다면, 추가해준다.
        var urlWrapper = url
        if (!urlWrapper.startsWith("http://") && !urlWrapper.startsWith("https://")) {
            urlWrapper = "${SCHEME_HTTPS}://$url"
        }

        val packageName = getCustomTabBrowserPackage(activity, urlWrapper)
        // An empty package name is treated the same as no browser found.
        if (packageName.isNullOrEmpty() == false) {
            // CCT 설정
            val customTabsIntent = CustomTabsIntent.Builder().build()
            // Pinning the package sends the intent straight to the chosen browser instead of
            // letting the system pick a handler.
            customTabsIntent.intent.setPackage(packageName)
            customTabsIntent.intent.data = Uri.parse(urlWrapper)

            // CCT 실행 및 결과 수신 설정
            NPActivityResultManager.getInstance()
                .registerActivityResultCallback(REQUEST_CODE_PLCC_BROWSER) { _, _, _ ->
                    callback?.invoke(NXPError())
                }

            activity.startActivityForResult(customTabsIntent.intent, REQUEST_CODE_PLCC_BROWSER)
        } else {
            // CCT를 지원하는 앱이 없는 경우, 에러 핸들링
            val message = NUILocaleManager.getString(activity.applicationContext, R.string.npres_url_call_settings_browser_not_found)
            val alert = NUIAlertDialog(activity)
            alert.setMessage(message)
            alert.setPositiveButtonText(NUILocaleManager.getString(activity.applicationContext, R.string.confirm))
            alert.create()
            alert.show()

            // The callback fires right after the alert is shown, not when it is dismissed, and
            // carries the same localized message.
            callback?.invoke(NXPError(NXToyErrorCode.URL_CALL_SETTINGS_CUSTOM_TAB_NOT_SUPPORTED.code, message))
        }
    }
}
