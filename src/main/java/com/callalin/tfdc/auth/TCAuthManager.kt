package com.callalin.tfdc.auth

import com.callalin.tfdc.activity.base.TCAccountState
import com.callalin.tfdc.auth.data.TCMyResearchCachingData
import com.callalin.tfdc.network.data.TCAppMetaBinaryData
import com.callalin.tfdc.network.data.TCResearchData
import com.callalin.tfdc.pref.TCPref

/**
 * 앱이 받은 게임 계정, 앱 메타, 연구 목록을 보관합니다.
 */
class TCAuthManager private constructor() {

    companion object {
        private val authManager by lazy { TCAuthManager() }

        @JvmStatic
        fun getInstance(): TCAuthManager = authManager
    }

    /**
     * State of a request the manager keeps the answer of.
     */
    enum class TCRequestState { None, Requesting, Complete, Error }

    /**
     * The app meta list last received (StartupCallback keeps it up to date).
     */
    @JvmField
    var appMetaList: Array<TCAppMetaBinaryData>? = null

    private var gameAccountInfo: TCGameAccountInfo? = null

    /**
     * The user's research list with the server time of its response.
     */
    var myResearchCachingData: TCMyResearchCachingData? = null

    val myResearchDatas: Array<TCResearchData>?
        get() = myResearchCachingData?.researches

    fun getGameAccountData(): TCGameAccountInfo? = gameAccountInfo

    fun setGameAccountInfo(info: TCGameAccountInfo?) {
        gameAccountInfo = info
    }

    /**
     * Signed out, guest, signed in without a game account, or signed in with one.
     */
    fun getAccountState(): TCAccountState {
        val userInfo = TCPref.getUserInfo() ?: return TCAccountState.NotLogin
        return when {
            userInfo.isGuest -> TCAccountState.GUEST
            gameAccountInfo == null -> TCAccountState.NoGameAccount
            else -> TCAccountState.Login
        }
    }
}
