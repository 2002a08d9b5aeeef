/*
 * Wraps Android Log so that messages under one tag are written only when a debug flag is on.
 * initLogcatLevel sets that flag from whether a specific controller package is installed and
 * signed with a certificate whose hash matches a stored value. Until initLogcatLevel is called,
 * the five level methods drop every message.
 */
package com.callalin.datasdk.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Base64
import android.util.Log
import java.security.MessageDigest

object NXDLogger {
    private const val NXLOG_TAG = "[NXLog]"
    private const val PACKAGE_NAME_TOY_CONTROLLER = "com.callalin.platform.mobile.toycontroller"
    /**
     * Defaults to false, so nothing is logged before initLogcatLevel runs.
     */
    private var debugFlag: Boolean = false

    fun d(message: String) {
        if (debugFlag) Log.d(NXLOG_TAG, message)
    }

    fun v(message: String) {
        if (debugFlag) Log.v(NXLOG_TAG, message)
    }

    fun i(message: String) {
        if (debugFlag) Log.i(NXLOG_TAG, message)
    }

    fun w(message: String) {
        if (debugFlag) Log.w(NXLOG_TAG, message)
    }

    fun e(message: String) {
        if (debugFlag) Log.e(NXLOG_TAG, message)
    }

    fun initLogcatLevel(context: Context) {
        val packageManager = context.packageManager
        debugFlag = isToyControllerAppInstalled(packageManager)
        // This line logs unconditionally and bypasses the flag.
        Log.d(NXLOG_TAG, "DebugFlag is set to $debugFlag")
    }

    private fun isToyControllerAppInstalled(packageManager: PackageManager): Boolean {
        val SIGNATURE_TOY_CONTROLLER_HASH = "8bv6YOGFv0JgnF+aEwTIpKoHA3w=\n"
        try {
            val packageInfo =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val packageInfo =
                        packageManager.getPackageInfo(PACKAGE_NAME_TOY_CONTROLLER, PackageManager.GET_SIGNING_CERTIFICATES)
                    packageInfo.signingInfo?.apkContentsSigners
                } else {
                    val packageInfo =
                        packageManager.getPackageInfo(PACKAGE_NAME_TOY_CONTROLLER, PackageManager.GET_SIGNATURES)
                    packageInfo.signatures
                }
            packageInfo?.takeIf { it.isNotEmpty() }?.forEach {
                // Each signer is hashed with SHA-1 and Base64-encoded with DEFAULT flags, which
                // append a trailing newline, so the stored constant must end with one to compare
                // equal.
                val md = MessageDigest.getInstance("SHA-1")
                md.update(it.toByteArray())
                val signatureHash = Base64.encodeToString(md.digest(), Base64.DEFAULT)
                if (signatureHash == SIGNATURE_TOY_CONTROLLER_HASH) {
                    return true
                }
            }
        } catch (ignoreError: Exception) {
            // A missing package throws an exception that is caught here, which leaves the result
            // false.
            Log.d(NXLOG_TAG, "ToyControllerApp was not installed.")
        }
        // Reached when no signer matches or when the signer array is null or empty.
        return false
    }
}
