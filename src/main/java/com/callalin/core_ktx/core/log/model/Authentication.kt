/*
 * Authentication log categories, one per account operation. Major comes from the interface default
 * as "Authentication", and sub is the constant name, so LOGOUT logs as Authentication/LOGOUT.
 */
package com.callalin.core_ktx.core.log.model

enum class Authentication : NXPLogCategory {
    AUTHENTICATION,
    IN_APP_ACCOUNT,
    GUEST_DATA_BACKUP,
    LOGIN_BY_LAST_NEXON_SN,
    SHOW_ACCOUNT_MENU,
    GET_USER_INFO,
    LOGOUT,
    UNREGISTER,
    UNREGISTER_NEXON_MEMBERSHIP,
    VERIFY_REAL_NAME,
    GET_NEXON_SN,
    ;

    override val sub: String = this.name
}
