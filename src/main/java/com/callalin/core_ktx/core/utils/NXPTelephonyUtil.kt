/*
 * Reads SIM and line facts from the TelephonyManager system service. MCC and MNC are two slices of
 * the same SIM operator string. The phone number read turns a missing service, a missing number or
 * a denied permission into "".
 */
package com.callalin.core_ktx.core.utils

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.TelephonyManager

object NXPTelephonyUtil {

    /**
     * Null when the service is not a TelephonyManager or no operator is reported. For example,
     * "12345" gives MCC "123" and MNC "45", while a string of 3 or fewer characters gives null for
     * both.
     */
    private fun simOperator(context: Context): String? =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.simOperator

    /**
     * Mobile country code of the SIM, the first 3 digits of its operator code; null without a SIM.
     */
    @JvmStatic
    fun getMcc(context: Context): String? =
        simOperator(context)?.takeIf { it.length > 3 }?.substring(0, 3)

    /**
     * Mobile network code of the SIM, the digits after the MCC; null without a SIM.
     */
    @JvmStatic
    fun getMnc(context: Context): String? =
        simOperator(context)?.takeIf { it.length > 3 }?.substring(3)

    /**
     * The SIM's phone number, or "" when there is none or the phone number permission is not
     * granted.
     */
    @JvmStatic
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getPhoneNumber(context: Context): String = try {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.line1Number ?: ""
    } catch (e: SecurityException) {
        ""
    }
}
