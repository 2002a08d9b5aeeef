/*
 * Lists the kinds of login history alert; NXPLoginHistoryDialog picks its text by this value.
 */
package kr.co.callalin.toy.android.ui.auth.history

/**
 * What the login history alert asks of the user. AGREE: agree to keep the login history on this
 * device.
 */
enum class NXPLoginHistoryAlertType {
    AGREE
}
