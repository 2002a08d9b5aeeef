package com.callalin.core_ktx.service

import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment

/**
 * Host-supplied values that NXPService forwards to once bindService is called.
 */
interface INXPService {
    // 앱 인증 로그인 아이콘 URL
    fun getAppAppAuthLoginIconUrl(): String

    // 인증 환경
    fun getAuthenticationEnvironment(): NXPAuthenticationEnvironment
}
