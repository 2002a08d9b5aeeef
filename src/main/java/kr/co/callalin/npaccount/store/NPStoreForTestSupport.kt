/*
 * Optional hook for handing a store an Activity for debugging.
 */
package kr.co.callalin.npaccount.store

import android.app.Activity

internal interface  NPStoreForTestSupport {
    fun setActivityForDebug(activity: Activity?)
}
