/*
 * Callbacks for login-state changes and for when authentication must be requested.
 */
package com.callalin.tfdc.activity.base

import com.callalin.tfdc.pref.data.TCUserInfo

interface TCAuthStatusChangeListener {
    fun onAuthStatusChanged(userInfo : TCUserInfo?, isLogin : Boolean, isChanged : Boolean)

    fun onAuthRequired()
}
