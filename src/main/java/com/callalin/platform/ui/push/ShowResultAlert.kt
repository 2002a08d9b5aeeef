/*
 * Shows a message dialog with a localized confirm button, and sends both the button tap and dialog
 * cancellation to the caller's listeners.
 */
package com.callalin.platform.ui.push

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import com.callalin.platform.ui.R
import com.callalin.platform.ui.common.NUIAlertDialog
import com.callalin.platform.ui.util.NUILocaleManager

internal fun showResultAlert(
    activity: Activity,
    resultMsg: String,
    onClickListener: View.OnClickListener?,
    onCancelListener: DialogInterface.OnCancelListener?
) {
    val alertDialog = NUIAlertDialog(activity)
    alertDialog.setMessage(resultMsg)
    val localizedContext = NUILocaleManager.localizedContext(activity)
    val positiveText = localizedContext.getString(R.string.confirm)
    alertDialog.setPositiveButton(positiveText, View.OnClickListener { view -> onClickListener?.onClick(view) })
    // On cancel, the cancel listener is used first. Without one, the click listener is called with
    // a null view, so it must accept null.
    alertDialog.setOnCancelListener {
        when {
            onCancelListener != null -> onCancelListener.onCancel(it)
            onClickListener != null -> onClickListener.onClick(null)
        }
    }
    alertDialog.show()
}
