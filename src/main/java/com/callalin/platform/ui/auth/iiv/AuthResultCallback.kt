/*
 * A single two-argument function object whose behaviour is chosen by type, so one class can serve
 * as several callbacks; any type other than 0 or 4 does nothing. It always returns Unit. The casts
 * of target and context are unchecked, so callers must pass the kinds that type expects.
 */
package com.callalin.platform.ui.auth.iiv

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.callalin.tfdc.R
import com.callalin.tfdc.util.NXLog
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType

/**
 * Two-argument result callback; type selects what the result is and how target and context are
 * cast.
 * - 0: an in-app update check (updateAllowed, AppUpdateInfo?): target the Activity, context its
 *   AppUpdateManager; an allowed update starts the immediate update flow, otherwise the store page opens.
 * - 4: a meta node's image (imageUrl, shown): target the node's ViewBinding, context a Context.
 */
class AuthResultCallback(val target: Any?, val context: Any?, val type: Int) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (type) {
            0 -> {
                val info = p2 as AppUpdateInfo?
                val activity = target as Activity
                // Only an exact Boolean true together with non-null info starts the update; null,
                // false or any other value falls back to the store page.
                if (p1 == true && info != null) {
                    // If starting the update flow fails, the failure is logged and the store page
                    // is not opened.
                    runCatching {
                        (context as AppUpdateManager).startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, REQUEST_CODE_APP_UPDATE)
                    }.onFailure { NXLog.error("app update fail : $it") }
                } else {
                    runCatching {
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}")))
                    }
                }
            }
            4 -> {
                val imageUrl = p1 as String?
                val imageView = (target as ViewBinding).root.findViewById<ImageView>(R.id.image) ?: return Unit
                imageView.visibility = if (p2 == true) View.VISIBLE else View.INVISIBLE
                if (imageUrl.isNullOrBlank()) {
                    // Clears any earlier image, so a blank URL leaves no old picture; for example,
                    // "  " counts as blank.
                    imageView.setImageDrawable(null)
                } else {
                    Glide.with(context as Context).load(imageUrl).into(imageView)
                }
            }
        }
        return Unit
    }

    companion object {
        /**
         * Request code passed to startUpdateFlowForResult, so the activity's result handling can
         * recognise the update's result.
         */
        const val REQUEST_CODE_APP_UPDATE = 1001
    }
}
