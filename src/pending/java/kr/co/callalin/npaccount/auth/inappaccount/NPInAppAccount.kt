/*
 * Exposes a single shared account cache, backed by NUIInAppAccount, that turns cached sessions
 * into NPInAppAccountInfo values and forwards cache changes to registered observers on the main
 * thread. Switching accounts takes a cached session and stops early if the guid is unknown or
 * already the active user. Otherwise it puts that session's credential in place, asks for the
 * terms list, and drops the credential when the answer comes back. Removing accounts sends a
 * logout request with no callback for each removed session. Most other calls pass straight through
 * to the cache.
 */
package kr.co.callalin.npaccount.auth.inappaccount

import android.content.Context
import com.callalin.core.requestpostman.NXToyRequestPostman
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.session.NXToySession
import com.callalin.core.session.NXToySessionManager
import com.callalin.core.session.model.NXToyTerm
import com.callalin.core.util.NXStringUtil
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.platform.NXPFinalizer
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.inappaccount.NUIInAppAccount
import com.callalin.platform.ui.auth.terms.NXPTermsManager
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener
import com.callalin.platform.ui.util.NUILocaleManager
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kr.co.callalin.npaccount.auth.account.NPInAppAccountInfo
import kr.co.callalin.npaccount.auth.request.NXToyLogoutSVCRequest
import kr.co.callalin.npaccount.auth.result.NXPTermsListByGameTokenResult
import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult
import kr.co.callalin.npaccount.auth.result.model.NexonUserInfo

@ExcludeFromDocs
class NPInAppAccount {
    /**
     * Set once in init and used by every later call, so all cache reads and writes go through this
     * one object.
     */
    private var nuiInAppAccount: NUIInAppAccount
    /**
     * A copy-on-write list lets the notifying coroutine iterate a snapshot while observers are
     * added or removed from other threads, without ConcurrentModificationException.
     */
    internal val observerList = CopyOnWriteArrayList<NPInAppAccountObserver>()

    companion object {
        @Volatile private var instance: NPInAppAccount? = null

        @JvmStatic
        fun getInstance(): NPInAppAccount {
            // Double-checked locking: the @Volatile read skips the lock once an instance exists,
            // and the second check inside synchronized stops two racing threads from each building
            // one.
            return instance ?: synchronized(this) {
                instance ?: NPInAppAccount().also { instance = it }
            }
        }

        // Clearing the reference makes the next getInstance build a new NPInAppAccount with a new
        // NUIInAppAccount.
        val finalizer: NXPFinalizer = NXPFinalizer { instance = null }
    }

    init {
        nuiInAppAccount = NUIInAppAccount()
        // Forward cache changes to the registered observers on the main scope
        nuiInAppAccount.addInAppAccountObserver {
            // Each change launches its own coroutine on the main dispatcher. The list is rebuilt
            // inside the loop for each observer, so it shows the cache as it is when delivered,
            // not when it changed.
            MainScope().launch {
                observerList.forEach {
                    it.didChangeCache(getInAppAccountInfoList())
                }
            }
        }
    }

    /**
     * A positive value becomes decimal text, so 12345 gives "12345". Zero or a negative value
     * gives "", so platformUserID is never null.
     */
    private fun findPlatformUserId(session: NXToySession): String {
        if (session.getNexonSn() > 0L) {
            return session.getNexonSn().toString()
        }

        return ""
    }

    private fun inAppAccountInfoListWithSession(sessions: List<NXToySession>): List<NPInAppAccountInfo> {
        return sessions.map { session ->
            val email = session.getEmailId() ?: ""
            NPInAppAccountInfo(
                guid = session.getUserId(),
                npToken = session.getNptoken(),
                email = email,
                maskedEmail = NXStringUtil.getMaskedEmail(email),
                loginType = session.getType(),
                platformUserID = findPlatformUserId(session)
            )
        }
    }

    /**
     * Returns null when no cached session matches the guid. changeInAppAccount and
     * removeInAppAccountInfo use that null to detect an unknown account.
     */
    private val cachedAccount: (guid: String) -> NXToySession? = {
        nuiInAppAccount.getCachedAccount(it)
    }

    fun isCachedAccount(guid: String): Boolean {
        return nuiInAppAccount.isCachedAccount(guid)
    }

    fun addInAppAccountChangeObserver(observer: NPInAppAccountObserver): Boolean {
        // A duplicate registration returns false and is not added, so each observer hears about a
        // change once.
        return if (observerList.contains(observer)) false else observerList.add(observer)
    }

    fun removeInAppAccountChangeObserver(observer: NPInAppAccountObserver): Boolean {
        return observerList.remove(observer)
    }

    fun changeInAppAccount(
        context: Context,
        guid: String,
        listener: (ToyLoginResult, NXPProviderAuthenticationInfo?) -> Unit
    ) {
        // An unknown guid reports INVALID_NPSN with a localized message and null auth info, and no
        // request is sent.
        val currentCachedAccount = cachedAccount.invoke(guid) ?: run {
            listener.invoke(
                ToyLoginResult(
                    NXToyErrorCode.INVALID_NPSN.value,
                    NUILocaleManager.localizedContext(context).getString(R.string.npres_inapp_change_account_invalid_npsn),
                    "",
                    0
                ), null
            )
            return
        }

        val currentSession = NXToySessionManager.getInstance().getValidSession()
        // Switching to the account that already holds the valid session is reported as
        // ALREADY_LOGIN rather than repeating the login.
        if (currentSession != null && currentSession.userId == currentCachedAccount.userId) {
            listener(
                ToyLoginResult(
                    NXToyErrorCode.ALREADY_LOGIN.value,
                    NUILocaleManager.localizedContext(context).getString(R.string.npres_already_login),
                    "",
                    0
                ), null
            )
            return
        }

        val credential = NXPAuthRequestCredential(currentCachedAccount.userId, currentCachedAccount.nptoken)
        // The target account's credential is put in place before the terms request so that the
        // request runs as that account.
        NXToySessionManager.getInstance().onUpdateCredential(credential)
        NXPTermsManager.getInstance().getTermsList(credential, object: NUILegacyListener {
            override fun onResult(result: NXToyResult) {
                // The credential is discarded first on every result, success or error, so the
                // session manager does not keep the cached account's credential.
                NXToySessionManager.getInstance().onDiscardCredential()
                val errorCode = result.errorCode
                if (errorCode != NXToyErrorCode.SUCCESS.value) {
                    listener.invoke(
                        ToyLoginResult(
                            errorCode,
                            result.errorText,
                            result.errorDetail,
                            0
                        ), null
                    )
                    return
                }

                // If the terms call produced a session with a refreshed token, that session is
                // used; otherwise the cached copy is used.
                val account = nuiInAppAccount.getTokenRefreshedAccount() ?: currentCachedAccount
                val providerAuthenticationInfo = NXPProviderAuthenticationInfo(account.type, account.externalAuthId, null, account.emailId)
                // A successful result is read as NXPTermsListByGameTokenResult to get the list of
                // agreed terms passed to the caller.
                val termsList = (result as NXPTermsListByGameTokenResult).result.termsAgree
                listener.invoke(createToyLoginResult(account, termsList), providerAuthenticationInfo)
            }

            // Starts from an empty ToyLoginResult and copies the session's guid, tokens, codes,
            // result type and user details into its result, together with the terms list.
            private fun createToyLoginResult(
                session: NXToySession,
                termsList: List<NXToyTerm>
            ): ToyLoginResult {
                return ToyLoginResult().apply {
                    this.result.guid = session.getUserId()
                    this.result.termsAgree = termsList
                    this.result.sessionToken = session.getSessionToken()
                    this.result.npaCode = session.getNpaCode()
                    this.result.umKey = session.getUMKey()
                    this.result.loginResultType = session.getSignInResultType().value
                    this.result.npToken = session.getNptoken()
                    this.result.nkUserInfo = NexonUserInfo().apply {
                        NexonSN = session.getNexonSn()
                        MainAuthLevel = session.getNexonAuthLevel()
                        NickName = session.getNexonNickName()
                    }
                }
            }
        })
    }

    fun removeAllInAppAccountInfo() {
        // The list is read before removeAllCachedAccount, because after the clear there would be
        // no sessions to log out. Each logout is sent with a null callback and is not awaited.
        nuiInAppAccount.getCachedAccountList().forEach { session ->
            val credential = NXPAuthRequestCredential(session.userId, session.nptoken)
            val logoutSVCRequest = NXToyLogoutSVCRequest(credential, null)

            NXToyRequestPostman.getInstance().postRequest(logoutSVCRequest, null)
        }
        nuiInAppAccount.removeAllCachedAccount()
    }

    fun removeInAppAccountInfo(guid: String): Boolean {
        val cachedAccount = cachedAccount(guid)
        if (cachedAccount != null) {
            // The logout request is sent only when the cache actually removed the entry; otherwise
            // the method returns false.
            return if (nuiInAppAccount.removeCachedAccount(guid)) {
                val credential = NXPAuthRequestCredential(cachedAccount.userId, cachedAccount.nptoken)
                val logoutSVCRequest = NXToyLogoutSVCRequest(credential, null)

                NXToyRequestPostman.getInstance().postRequest(logoutSVCRequest, null)
                true
            } else false
        } else {
            // An unknown guid is only logged and reported as false, and nothing is sent.
            ToyLog.dd("Not found session to guid : $guid")
            return false
        }
    }

    fun getInAppAccountInfoList(): List<NPInAppAccountInfo> {
        // Builds a new list from the sessions cached at the moment of the call.
        return inAppAccountInfoListWithSession(nuiInAppAccount.getCachedAccountList())
    }

    fun saveInAppAccountCache() {
        // Passes the current valid session, which can be null when nobody is logged in.
        nuiInAppAccount.saveInAppAccountCache(NXToySessionManager.getInstance().getValidSession())
    }

    fun checkCacheable(): Boolean {
        return nuiInAppAccount.checkCacheable()
    }

    fun migrateCurrentUserToInAppAccountCache() {
        nuiInAppAccount.migrateCurrentUserToInAppAccountCache()
    }

    fun clearCurrentUser() {
        nuiInAppAccount.clearCurrentUser()
    }
}
