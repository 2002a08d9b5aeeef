/*
 * Supplies every app config value from the manifest's application meta-data, keyed by META_PREFIX
 * plus a name. Server URLs and the analytics host are checked against JVM system properties before
 * falling back to meta-data or the parent class. Each read goes through the metaData getter, which
 * asks the PackageManager again on every call. The small meta helpers turn a missing context,
 * bundle or key into "", false or 0, so no getter returns null except getTag.
 */
package com.callalin.core.android

import android.content.pm.PackageManager
import android.os.Bundle

/**
 * ToyApplicationConfig 클래스를 사용하지 않을 경우 사용하는 기본 NXPApplicationConfig 구현 클래스.
 *
 * 값은 AndroidManifest 의 application meta-data(`com.callalin.toy.<이름>`)에서 읽습니다. 서버 URL 은 System property
 * `com.callalin.toy.server.<ServerType>` 또는 `com.callalin.toy.server`(모든 서버 공통)가 있으면 그 값을, 없으면 meta-data
 * `com.callalin.toy.server.<ServerType>` 를 씁니다. 데이터 SDK 의 로그 호스트(AnalyticsRegionHost)도 `com.callalin.toy.server` 가 있으면
 * 그 값을 씁니다.
 */
open class NXPDefaultApplicationConfig(contextInterface: NXPContextInterface) : NXPApplicationConfig(contextInterface) {

    /**
     * With no backing field, every access queries the PackageManager; the result is null while
     * applicationContext is null.
     */
    private val metaData: Bundle?
        get() = applicationContext?.let {
            it.packageManager.getApplicationInfo(it.packageName, PackageManager.GET_META_DATA).metaData
        }

    /**
     * Using get(...)?.toString() keeps any stored type readable as text, so a numeric meta-data
     * value still yields its digits.
     */
    private fun metaString(name: String): String = metaData?.get(META_PREFIX + name)?.toString() ?: ""

    private fun metaBoolean(name: String): Boolean = metaData?.getBoolean(META_PREFIX + name) ?: false

    private fun metaInt(name: String): Int = metaData?.getInt(META_PREFIX + name) ?: 0

    /**
     * dropLast(1) strips the trailing dot, giving the key "com.callalin.toy.server", the same
     * shared key getServerURL falls back to.
     */
    override fun getAnalyticsRegionHost(): String = System.getProperty(SERVER_PREFIX.dropLast(1)) ?: super.getAnalyticsRegionHost()

    override fun getBeanfunClientId(): String = metaString("beanfunClientId")

    override fun getBeanfunGameName(): String = metaString("beanfunGameName")

    override fun getBoaraSenderIdPrefix(): String = metaString("boaraSenderIdPrefix")

    override fun getClientId(): String = metaString("clientId")

    /**
     * lang is not consulted, so every language gets the same companyName value.
     */
    override fun getCompanyName(lang: String?): String = metaString("companyName")

    override fun getCrashlyticsEnabled(): Boolean = metaBoolean("crashlyticsEnabled")

    override fun getDeleteUserOnInitialize(): Boolean = metaBoolean("deleteUserOnInitialize")

    override fun getFirebaseEnabled(): Boolean = metaBoolean("firebaseEnabled")

    override fun getGuestLoginAlertEnabled(): Boolean = metaBoolean("guestLoginAlertEnabled")

    override fun getLineLoginChannelId(): String = metaString("lineLoginChannelId")

    override fun getLoginHistoryButtonRightAlignEnabled(): Boolean = metaBoolean("loginHistoryButtonRightAlignEnabled")

    override fun getLoginSelectorType(): String = metaString("loginSelectorType")

    override fun getLogoutPopupEnabled(): Boolean = metaBoolean("logoutPopupEnabled")

    override fun getNexonAccountWithdrawalEnabled(): Boolean = metaBoolean("accountWithdrawalEnabled")

    override fun getNotificationColor(): Int = metaInt("notificationColor")

    override fun getNotificationGroupSummary(): String = metaString("notificationGroupSummary")

    override fun getNotificationIconResource(): Int = metaInt("notificationIconResource")

    /**
     * The meta-data text must equal an enum name exactly; an absent or unmatched value gives Live.
     */
    override fun getServerEnvironment(): NXPApplicationConfigInterface.ServerEnvironment =
        NXPApplicationConfigInterface.ServerEnvironment.entries.firstOrNull { it.name == metaString("serverEnvironment") }
            ?: NXPApplicationConfigInterface.ServerEnvironment.Live

    /**
     * For a type named X, the lookup order is property server.X, then the shared server property,
     * then meta-data server.X, and finally "".
     */
    override fun getServerURL(serverType: NXPApplicationConfigInterface.ServerType): String =
        System.getProperty(SERVER_PREFIX + serverType.name) ?: System.getProperty(SERVER_PREFIX.dropLast(1))
            ?: metaString("server." + serverType.name)

    override fun getServiceId(): String = metaString("serviceId")

    override fun getServiceKey(): String = metaString("serviceKey")

    override fun getStoreDebugEnabled(): Boolean = metaBoolean("storeDebugEnabled")

    override fun getStoreType(): String = metaString("storeType")

    override fun getTag(): Any? = null

    override fun getWebViewTimerEnabled(): Boolean = metaBoolean("webViewTimerEnabled")

    private companion object {
        const val META_PREFIX = "com.callalin.toy."
        const val SERVER_PREFIX = META_PREFIX + "server."
    }
}
