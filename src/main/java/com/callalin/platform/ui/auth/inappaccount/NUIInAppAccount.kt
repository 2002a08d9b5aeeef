/*
 * Wraps NXPInAppAccount to manage a cache of signed-in sessions, adding checks against the current
 * session from NXToySessionManager. checkCacheable guards saving, removal refuses the active user,
 * and migration copies the current non-guest session at most once. A refreshed session is written
 * back into the cache when it is read.
 */
package com.callalin.platform.ui.auth.inappaccount

import com.callalin.core.auth.inappaccount.NXPInAppAccount
import com.callalin.core.auth.inappaccount.NXPInAppAccountObserver
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.session.NXToySession
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Authentication

class NUIInAppAccount {

    /**
     * Returns true while the cached count is below the limit. With a limit of 5 and 5 accounts
     * cached, it returns false and logs the cached user IDs.
     */
    fun checkCacheable(): Boolean{

        val canCache = NXPInAppAccount.let {
            it.getCachedCount() < it.maxCacheableCount()
        }

        if(!canCache){
            // Builds text such as "[a, b, ]", with the trailing separator included.
            val userInfos = StringBuilder("[")
            getCachedAccountList().forEach { userInfos.append("${it.userId}, ") }
            userInfos.append("]")
            ToyLog.i(
                Authentication.IN_APP_ACCOUNT,
                "maxCacheableCount:${NXPInAppAccount.maxCacheableCount()}, cachedUserCount:${NXPInAppAccount.getCachedCount()}, userInfos:$userInfos"
            )
        }
        return canCache
    }

    fun saveInAppAccountCache(session : NXToySession?){

        session?.let {
            NXPInAppAccount.saveInAppAccountCache(it)
        }

    }

    fun removeAllCachedAccount(){
        NXPInAppAccount.removeAllCachedAccount()
    }

    fun migrateCurrentUserToInAppAccountCache(){

        if(NXPInAppAccount.alreadyMigrated())
            return

        val currentUser = NXToySessionManager.getInstance().validSession

        currentUser?.let {

            // Because let is inline, this return exits the whole method, so a guest session is
            // never migrated.
            if (NXToyLoginType.LoginTypeGuest.value == it.type)
                return

            NXPInAppAccount.migrateInAppAccountCache(it)
        }

    }

    fun getCachedAccount(guid : String) : NXToySession?{
        return NXPInAppAccount.getCachedAccount(guid)
    }

    fun isCachedAccount(guid : String) : Boolean{
        return NXPInAppAccount.isCachedAccount(guid)
    }

    fun getCachedAccountList() : MutableList<NXToySession>{
        // Returns a new list, so callers can change it without touching the cache's own list.
        return NXPInAppAccount.cachedAccountList.toMutableList()
    }

    /**
     * Returns false for a null or empty guid, for the signed-in user's guid, or for a guid that is
     * not cached, and returns true only after a removal.
     */
    fun removeCachedAccount(guid:String?) : Boolean{

        if(guid.isNullOrEmpty())
            return false

        val currentUser = NXToySessionManager.getInstance().validSession

        if (guid == currentUser?.userId)
            return false

        val cachedSession = NXPInAppAccount.getCachedAccount(guid) ?: return false

        NXPInAppAccount.removeCachedAccount(cachedSession)

        return true
    }

    fun getTokenRefreshedAccount() : NXToySession?{
        // A refreshed session is saved back into the cache before it is returned, and null passes
        // through unchanged.
        val tokenRefreshedAccount = NXPInAppAccount.getTokenRefreshedAccount()
        tokenRefreshedAccount?.let {
            ToyLog.dd("RefreshedSession = $it.toString()")
            NXPInAppAccount.updateInAppAccountCache(it)
        }
        return tokenRefreshedAccount
    }


    fun addInAppAccountObserver(observer: NXPInAppAccountObserver){
        NXPInAppAccount.addObserver(observer)
    }

    fun removeInAppAccountObserver(observer: NXPInAppAccountObserver){
        NXPInAppAccount.removerObserver(observer)
    }

    fun clearCurrentUser(){
        // Clears the cache's current session only when the signed-in user is one of the cached
        // accounts.
        val session = NXToySessionManager.getInstance().validSession

        session?.let {
            if(NXPInAppAccount.isCachedAccount(it.userId))
                NXPInAppAccount.clearCurrentSession()
        }
    }
}
