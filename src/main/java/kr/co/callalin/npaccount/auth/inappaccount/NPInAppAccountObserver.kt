/*
 * Callback that receives the whole cached account list after each cache change.
 */
package kr.co.callalin.npaccount.auth.inappaccount

import kr.co.callalin.npaccount.auth.account.NPInAppAccountInfo

interface NPInAppAccountObserver {
    fun didChangeCache(accountInfoList: List<NPInAppAccountInfo>)
}
