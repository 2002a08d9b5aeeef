/*
 * Keeps a list of previously signed-in sessions as JSON in a SecureSharedPreference store and
 * tells registered observers whenever that list is rewritten. initialize must run first: it opens
 * the store, reads the cap on cached accounts, and subscribes to session changes and token events.
 * When the session becomes null, the cached entry for the last user is dropped, unless
 * clearCurrentSession caused the change. Token updates or deletions for a cached user who is not
 * signed in either stage a refreshed copy of that account or remove it. Every read parses the
 * stored JSON again, and every write commits synchronously before notifying.
 */
package com.callalin.core.auth.inappaccount

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.reflect.TypeToken
import com.callalin.core.preference.SecureSharedPreference
import com.callalin.core.requestpostman.interfaces.NXPToyTokenUpdateEvent
import com.callalin.core.session.NXPToySessionObserver
import com.callalin.core.session.NXToySession
import com.callalin.core.session.NXToySessionManager
import com.callalin.core.util.NXJsonUtil
import com.callalin.core.util.NXToyApplicationInfoUtil
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.DefaultCategory
import com.callalin.core_ktx.core.networking.NXPToyTokenEventPublisherImpl
import com.callalin.core_ktx.core.networking.interfaces.NXPToyTokenEventPublisher
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.NXPFinalizer
import java.util.concurrent.CopyOnWriteArrayList

object NXPInAppAccount {
    /**
     * Runs clearState, which unregisters both listeners and resets the in-memory fields; the
     * stored account list and the preferences reference stay as they are.
     */
    val finalizer: NXPFinalizer = NXPFinalizer { clearState() }
    private lateinit var preferences: SharedPreferences
    /**
     * Read from application info in initialize and only returned by maxCacheableCount(); it is 0
     * before initialize and after clearState.
     */
    private var maxCacheableCount = 0
    private var toySessionObserver: NXPToySessionObserver? = null
    /**
     * User id of the last non-null session seen; used to find which cached account to drop when
     * the session turns null.
     */
    internal var cachedCurrentUserId: String = ""
    /**
     * One-shot flag: clearCurrentSession sets it so the next null-session callback keeps the
     * cached account, and that callback resets it.
     */
    internal var didSendClearUserEvent = false

    private var toyTokenUpdateObserver: NXPToyTokenUpdateEvent? = null
    private val toyTokenUpdatePublisher: NXPToyTokenEventPublisher =
        NXPToyTokenEventPublisherImpl

    /**
     * Cached account copied with a refreshed token for a user who is not signed in; a newer
     * refresh overwrites an unclaimed one.
     */
    internal var tokenRefreshedSession: NXToySession? = null
    /**
     * Copy-on-write lets an observer add or remove observers during notifyToObserver without a
     * ConcurrentModificationException.
     */
    private val inAppAccountObserverList: MutableList<NXPInAppAccountObserver> = CopyOnWriteArrayList()

    private const val INAPP_ACCOUNT_INFO_LIST = "InAppAccountInfoList"
    private const val INAPP_ACCOUNT_ALREADY_MIGRATED = "InAppAccountAlreadyMigrated"

    private fun addToySessionObserver() {
        // Guard so calling initialize again does not register a second observer.
        if (toySessionObserver != null) {
            return
        }

        toySessionObserver = object : NXPToySessionObserver {

            override fun onChange(session: NXToySession?) {
                clearCacheIfNeeded(session)
            }

            override fun onUpdate(session: NXToySession) {
                clearCacheIfNeeded(session)
            }

            private fun clearCacheIfNeeded(newSession: NXToySession?) {
                if (newSession != null) {
                    cachedCurrentUserId = newSession.userId
                } else {
                    // Example: clearCurrentSession sets the flag, so the following null callback
                    // only resets it and A stays cached; any other switch to null with
                    // cachedCurrentUserId "A" removes A's cached entry.
                    if (didSendClearUserEvent) {
                        didSendClearUserEvent = false
                    } else {
                        val cachedCurrentAccount = getCachedAccount(cachedCurrentUserId)
                        if (cachedCurrentAccount != null) {
                            // 현재 토이세션과 같은 정보를 인앱 어카운트 캐싱에서 삭제
                            removeCachedAccount(cachedCurrentAccount)
                        }
                    }
                    // Cleared in both branches so a later null callback cannot remove the same
                    // account again.
                    cachedCurrentUserId = ""
                }
            }
        }.also {
            NXToySessionManager.getInstance().addToySessionObserver(it)
        }
    }

    private fun addToyTokenUpdateObserver() {
        if (toyTokenUpdateObserver != null) {
            return
        }

        toyTokenUpdateObserver = object : NXPToyTokenUpdateEvent {
            override fun onUpdateToken(
                guid: String?,
                npToken: String
            ) {
                com.callalin.core_ktx.core.log.ToyLog.dd("newToyTokenUpdateObserver onUpdateToken")
                if (guid == null) {
                    return
                }
                val session = NXToySessionManager.getInstance().validSession
                val currentGuid = session?.userId
                // Events for the signed-in user are ignored; only other cached accounts are
                // touched here.
                if (guid == currentGuid) {
                    return
                }
                val account = getCachedAccount(guid)
                if (account != null) {
                    tokenRefreshedSession = account.copyWith(npToken)
                }
            }

            override fun onDeleteToken(
                guid: String?,
                npToken: String
            ) {
                com.callalin.core_ktx.core.log.ToyLog.dd("newToyTokenUpdateObserver onDeleteToken")
                if (guid == null) {
                    return
                }
                val session = NXToySessionManager.getInstance().validSession
                val currentGuid = session?.userId
                if (guid == currentGuid) {
                    return
                }

                val account = getCachedAccount(guid)
                if (account != null) {
                    removeCachedAccount(account)
                }
            }
        }.also {
            toyTokenUpdatePublisher.addToyTokenUpdateEventListener(it)
        }
    }

    private fun clearState() {
        toySessionObserver?.let {
            NXToySessionManager.getInstance().removeToySessionObserver(it)
        }
        toySessionObserver = null

        toyTokenUpdateObserver?.let {
            toyTokenUpdatePublisher.removeToyTokenUpdateEventListener(it)
        }
        toyTokenUpdateObserver = null

        maxCacheableCount = 0
        cachedCurrentUserId = ""
        didSendClearUserEvent = false
        tokenRefreshedSession = null

        inAppAccountObserverList.clear()
    }

    private fun getEditor(): SharedPreferences.Editor {
        return preferences.edit()
    }

    private fun notifyToObserver(cachedAccountList: List<NXToySession>) {
        for (observer in inAppAccountObserverList) {
            observer.onChange(cachedAccountList)
        }
    }

    fun addObserver(observer: NXPInAppAccountObserver) {
        inAppAccountObserverList.add(observer)
    }

    fun alreadyMigrated(): Boolean {
        return preferences.getBoolean(INAPP_ACCOUNT_ALREADY_MIGRATED, false)
    }

    /**
     * The flag is set before the session manager hears of the null user, so a null-session
     * callback that follows keeps this account in the cache.
     */
    fun clearCurrentSession() {
        didSendClearUserEvent = true
        NXToySessionManager.getInstance().onUpdateUser(null)
    }

    /**
     * Scans a freshly parsed list and returns the first entry whose userId equals guid, or null.
     */
    fun getCachedAccount(guid: String): NXToySession? {
        for (account in cachedAccountList) {
            if (account.userId == guid) {
                return account
            }
        }
        return null
    }

    /**
     * A missing key reads as "[]"; a parse failure is logged and treated as an empty list, so the
     * next write replaces the bad data.
     */
    val cachedAccountList: List<NXToySession>
        get() {
            val accountListJson = preferences.getString(INAPP_ACCOUNT_INFO_LIST, null) ?: "[]"
            val accountList = try {
                NXPJsonUtil.serializeNullsGson
                    .fromJson<List<NXToySession>?>(
                        accountListJson,
                        object : TypeToken<List<NXToySession>>() {}.type
                    )
            } catch (e: Exception) {
                ToyLog.e(
                    DefaultCategory.COMMON,
                    "NXPJsonUtil.fromObject exception $e\n originalJsonString:$accountListJson"
                )
                null
            }
            // Also covers Gson returning null, for example when the stored text is the JSON
            // literal null.
            return accountList.orEmpty()
        }

    fun getCachedCount(): Int {
        return cachedAccountList.size
    }

    /**
     * Read-and-clear: a second call returns null until another token update stages an account.
     */
    fun getTokenRefreshedAccount(): NXToySession? {
        val session = tokenRefreshedSession
        tokenRefreshedSession = null
        return session
    }

    /**
     * Must run before any method that touches preferences, or the lateinit access throws
     * UninitializedPropertyAccessException.
     */
    fun initialize(applicationContext: Context) {
        preferences = SecureSharedPreference(applicationContext, "encryptedInAppAccountInfoPref")
        maxCacheableCount = NXToyApplicationInfoUtil.getInAppChangeAccountCount(applicationContext)
        addToySessionObserver()
        addToyTokenUpdateObserver()
    }

    fun isCachedAccount(guid: String): Boolean {
        for (account in cachedAccountList) {
            if (account.userId == guid) {
                return true
            }
        }
        return false
    }

    fun maxCacheableCount(): Int {
        return maxCacheableCount
    }

    fun migrateInAppAccountCache(session: NXToySession) {
        saveInAppAccountCache(session)
        // The migrated flag is committed only after the session has been saved.
        getEditor().putBoolean(INAPP_ACCOUNT_ALREADY_MIGRATED, true).commit()
    }

    fun removeAllCachedAccount() {
        // Removing the key makes later reads fall back to "[]", which is an empty list.
        getEditor().remove(INAPP_ACCOUNT_INFO_LIST).commit()
        notifyToObserver(emptyList())
    }

    fun removeCachedAccount(session: NXToySession) {
        // remove matches by the session's equals, not by userId, and drops only the first match;
        // with no match the list is written back unchanged and observers are still notified.
        val newCachedAccountList = cachedAccountList.toMutableList().apply { remove(session) }
        val newCachedAccountListJsonString = NXJsonUtil.toJsonString(newCachedAccountList)
        // "[]" is stored if serialization returns null.
        getEditor().putString(INAPP_ACCOUNT_INFO_LIST, newCachedAccountListJsonString ?: "[]")
            .commit()
        notifyToObserver(newCachedAccountList.toList())
    }

    fun removerObserver(observer: NXPInAppAccountObserver) {
        inAppAccountObserverList.remove(observer)
    }

    fun saveInAppAccountCache(session: NXToySession) {
        val cachedAccountList = cachedAccountList.toMutableList()
        // Moves the session to the front. [A,B,C] with B saved becomes [B,A,C]; a new D gives
        // [D,A,B,C].
        cachedAccountList.remove(session)
        cachedAccountList.add(0, session)

        val newCachedAccountListJsonString = NXJsonUtil.toJsonString(cachedAccountList)
        getEditor().putString(INAPP_ACCOUNT_INFO_LIST, newCachedAccountListJsonString ?: "[]")
            .commit()
        notifyToObserver(cachedAccountList.toList())
    }

    fun updateInAppAccountCache(session: NXToySession) {
        val mutableCachedAccountList = cachedAccountList.toMutableList()
        // Matches by userId and keeps the entry's position; an unknown user leaves the list
        // unchanged, but it is still rewritten and observers are notified.
        val itemIndex = mutableCachedAccountList.indexOfFirst { it.userId == session.userId }
        if (itemIndex != -1) {
            mutableCachedAccountList[itemIndex] = session
        }

        val newCachedAccountListJsonString = NXJsonUtil.toJsonString(mutableCachedAccountList)
        getEditor().putString(INAPP_ACCOUNT_INFO_LIST, newCachedAccountListJsonString ?: "[]")
            .commit()
        notifyToObserver(mutableCachedAccountList.toList())
    }
}
