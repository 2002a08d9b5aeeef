/*
 * Lists the recipe type strings that the plate code matches exactly against the server's value, as
 * UrlRecipeFactory does.
 */
package com.callalin.platform.ui.plate.model

/**
 * Recipe types as the plate server names them (NXPPlate.Recipe.type).
 */
internal enum class NUIRecipeConstants(val type: String) {
    BATCH_NOTICE("batch_notice"),
    NOTICE("notice"),
    FAQ("faq"),
    TERMS("terms"),
    ACCOUNT("account"),
    CUSTOMER_CENTER("customer_center"),
    NEXON_CUSTOMER_CENTER("nexon_customer_center"),
    GAME_INFO("game_info"),
    /**
     * All three of these types are built by UrlRecipeFactory, which maps url_external and
     * url_bypass_auth to their own recipes and any other type to a plain Url.
     */
    URL("url"),
    URL_EXTERNAL("url_external"),
    URL_BYPASS_AUTH("url_bypass_auth"),
    DATA_BACKUP("data_backup"),
    DATA_RESTORE("data_restore"),
    META("meta"),
    PUSH_SETTING("push_setting"),
    TODAY("today"),
    PROBABILITY("probability"),
    COMMUNITY("community"),
    KRPC_ACCOUNT_DELETION("krpc_account_deletion"),
    GLOBAL_ACCOUNT_DELETION("global_account_deletion"),
    KAKAO_ACCOUNT("kakao_account"),
    USER_CONSENT_LIST("user_consent_list"),
    NEXON_OPEN_API_POLICY("nexon_open_api_policy"),
}
