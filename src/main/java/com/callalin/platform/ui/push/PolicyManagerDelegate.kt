/*
 * Declares the policy operations handed to the push menu: fetching the policy list, deriving a
 * policy's terms from login terms, reading a policy's status, registering or removing a phone
 * number or email, a permission notice, and setting push policy. Every callback takes an error as
 * its first argument, so check it before using the other values.
 */
package com.callalin.platform.ui.push

import android.app.Activity
import android.content.Context
import com.callalin.core.push.NXPPolicy
import com.callalin.core.session.model.NXToyTerm
import com.callalin.platform.ui.model.NUIError

interface PolicyManagerDelegate {
    fun getPolicyListV2(context: Context, listener: (NUIError, List<NXPPolicy>) -> Unit)
    fun getPolicyTermsListFromLoginTermsList(
        loginTermsList: MutableList<NXToyTerm>?,
        phoneNumberPolicy: NXPPolicy?): MutableList<NXToyTerm>
    fun getPolicyStatus(signUpTermsList: MutableList<NXToyTerm>?, policy: NXPPolicy): Int
    fun getPhoneNumberAfterGrantPermission(activity: Activity, listener: (NUIError, String) -> Unit)
    /**
     * The put and delete methods for phone numbers and email share this same callback of an error
     * followed by three Int values.
     */
    fun putPhoneNumberPolicy(phoneNumber: String, listener: (NUIError, Int, Int, Int) -> Unit)
    fun deletePhoneNumberPolicy(phoneNumber: String, listener: (NUIError, Int, Int, Int) -> Unit)
    fun putEmailPolicy(email: String, listener: (NUIError, Int, Int, Int) -> Unit)
    fun deleteEmailPolicy(email: String, listener: (NUIError, Int, Int, Int) -> Unit)
    fun showPermissionNoticeDialog(activity: Activity, listener: (NUIError?) -> Unit)
    fun setPushPolicy(context: Context, pushPolicies: NUIPushPolicies?, listener: ((NUIError) -> Unit)?)
}
