/*
 * Handles the update button of a dialog: it dismisses the dialog and opens the store listing of a
 * package through a market: link.
 */
package com.callalin.tfdc.browser

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.callalin.tfdc.dialog.TCAlertDialog
import com.callalin.tfdc.util.NXLog

/**
 * Update button of the outdated-WebView dialog: closes it and opens the store page of [packageName].
 */
class WebViewUpdateListener(
    private val dialog: TCAlertDialog,
    private val context: Context,
    private val packageName: String
) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        dialog.dismiss()
        try {
            // Without an app that handles market: links, startActivity throws
            // ActivityNotFoundException, which is logged instead of crashing.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            NXLog.error("no store for $packageName: $e")
        }
    }
}
