/*
 * Holds, in one process-wide instance, the data the app last received about the user: game
 * account, app meta, consumables, balances and research list. Consumables are fetched here and
 * cached with a timestamp that needsConsumableRequest compares with the clock. Each answer is
 * broadcast through TCBroadcast, so screens listening with TCCacheEventDetector can redraw.
 * setGameAccountInfo sets the game account and also persists it in TCPref, and getAccountState
 * combines it with the signed-in user from TCPref.
 */
package com.callalin.tfdc.auth

import com.callalin.tfdc.TCApplication
import com.callalin.tfdc.activity.base.TCAccountState
import com.callalin.tfdc.auth.data.TCBalanceCachingData
import com.callalin.tfdc.auth.data.TCConsumableCachingData
import com.callalin.tfdc.auth.data.TCGameAccountCachingData
import com.callalin.tfdc.auth.data.TCMyResearchCachingData
import com.callalin.tfdc.constant.CacheAction
import com.callalin.tfdc.constant.TCBroadcast
import com.callalin.tfdc.network.TCAppApi
import com.callalin.tfdc.network.data.TCAppMetaBinaryData
import com.callalin.tfdc.network.data.TCConsumableResponseData
import com.callalin.tfdc.network.data.TCResearchData
import com.callalin.tfdc.pref.TCPref
import kr.co.callalin.npaccount.NPAccount

/**
 * 앱이 받은 게임 계정, 앱 메타, 연구 목록을 보관합니다.
 */
class TCAuthManager private constructor() {

    companion object {
        /**
         * by lazy builds the single instance on the first getInstance call, synchronized by
         * default, so every caller shares the same state.
         */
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

    private var gameAccountData: TCGameAccountCachingData? = null

    /**
     * The user's consumables last received (null: the request failed), the cache that outlives a
     * failed request, and the state of the consumable request.
     */
    var consumables: Array<TCConsumableResponseData>? = null

    var consumableCachingData: TCConsumableCachingData? = null

    var requestState: TCRequestState = TCRequestState.None

    /**
     * Whether the consumables must be fetched: none cached yet, or the cache is older than 10 minutes.
     */
    fun needsConsumableRequest(): Boolean =
        consumableCachingData?.let { System.currentTimeMillis() - it.cachingTime > 600000L } ?: true

    /**
     * Fetches the user's consumables; the screens hear the result through the MY_CONSUMABLE_UPDATED broadcast.
     */
    fun requestConsumable() {
        // This is set before the call so a caller can see a request in flight. The callback moves
        // it to Complete or Error.
        requestState = TCRequestState.Requesting
        TCAppApi.getMyConsumable { success, _, response, _ ->
            // On success a missing list counts as empty; on failure the previous cache is kept and broadcast.
            val datas = if (success) response?.consumableMaterialList ?: emptyArray() else null
            consumables = datas
            // Only a successful answer replaces the cache and its time, which restarts the
            // 10-minute window. For example, a success at 700000 makes needsConsumableRequest
            // false until the clock passes 1300000.
            if (datas != null) consumableCachingData = TCConsumableCachingData(datas)
            requestState = if (datas != null) TCRequestState.Complete else TCRequestState.Error
            // updated is true only for a successful answer. On failure, listeners get the older
            // cache, or null if there is none.
            TCBroadcast.send(CacheAction.MY_CONSUMABLE_UPDATED, consumableCachingData, datas != null)
        }
    }

    /**
     * The user's research list with the server time of its response.
     */
    var myResearchCachingData: TCMyResearchCachingData? = null

    val myResearchDatas: Array<TCResearchData>?
        get() = myResearchCachingData?.researches

    fun getGameAccountData(): TCGameAccountCachingData? = gameAccountData

    /**
     * Keeps the user's game account (null: none, or not known) and caches it in TCPref.
     */
    fun setGameAccountInfo(info: TCGameAccountInfo?) {
        // Even null info is wrapped, so after any call gameAccountData is non-null and
        // isLinkedGame tells whether an account exists.
        gameAccountData = TCGameAccountCachingData(info)
        TCPref.setGameAccountCache(gameAccountData)
    }

    /**
     * Gets the user's game account again from the app API; [callback] hears the kept data and
     * whether the request worked.
     */
    fun getGameInfo(callback: (TCGameAccountCachingData?, Boolean) -> Unit) {
        TCAppApi.getGameAccount { isSuccess, _, info, _ ->
            if (isSuccess) setGameAccountInfo(info)
            // On failure the previously kept data, possibly null, is passed back unchanged.
            callback(gameAccountData, isSuccess)
        }
    }

    /**
     * The user's balance list last received (my info keeps it up to date).
     */
    private var balanceCachingData: TCBalanceCachingData? = null

    fun getBalanceData(): TCBalanceCachingData? = balanceCachingData

    fun setBalanceData(data: TCBalanceCachingData?) {
        balanceCachingData = data
    }

    /**
     * Signed out, guest, signed in without a game account, or signed in with one.
     */
    fun getAccountState(): TCAccountState {
        val userInfo = TCPref.getUserInfo() ?: return TCAccountState.NotLogin
        return when {
            // Guest is checked before the game account, so a guest always reads as GUEST whatever
            // account data is kept.
            userInfo.isGuest -> TCAccountState.GUEST
            // Null data, before any account was set, counts as no game account.
            gameAccountData?.isLinkedGame != true -> TCAccountState.NoGameAccount
            else -> TCAccountState.Login
        }
    }

    /**
     * Whether this device's push was registered with the SDK (push init).
     */
    fun isPushRegistered(): Boolean = TCApplication.GsSdkInfo.pushInitialized

    /**
     * Takes this device's push registration back, e.g. once the user denies every push.
     */
    fun unregisterPush() {
        NPAccount.getInstance()?.unregisterPush(null)
        // The flag is cleared even when NPAccount.getInstance() gives null and no unregister call
        // is made.
        TCApplication.GsSdkInfo.pushInitialized = false
    }
}
