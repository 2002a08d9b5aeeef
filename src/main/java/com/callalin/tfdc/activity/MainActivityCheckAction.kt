/*
 * Runs one of two startup checks for the main activity, chosen by mode. Mode 0 checks that
 * automatic device time is on, then chains into a mode-1 instance, either directly or by handing
 * it to the dialog's dismiss listener. Any other mode registers the activity's network listener,
 * or calls onNetworkChecked(false, false) directly if that listener is already registered.
 */
package com.callalin.tfdc.activity

import android.provider.Settings
import com.callalin.tfdc.R
import com.callalin.tfdc.TCApplication
import com.callalin.tfdc.dialog.TCAlertDialog
import com.callalin.tfdc.network.NXNetworkDetector
import com.callalin.tfdc.util.NXLog

class MainActivityCheckAction(val activity : TCMainActivity, val mode : Int) : () -> Unit {
    override fun invoke() {
        when(mode) {
            0 -> {
                // 디바이스 시간 체크.
                MainActivityCheckAction(activity, 1).run {
                    // AUTO_TIME defaults to 0 when unset, so an unknown setting counts as
                    // disabled. Once the alert flag is set, later calls skip the dialog and go
                    // straight to the network check.
                    if (TCApplication.AppStoreInfo.autoTimeAlertShown || Settings.Global.getInt(activity.contentResolver, Settings.Global.AUTO_TIME, 0) == 1) {
                        invoke()
                    }else {
                        NXLog.error("###### onStart : Device AutoTime is disabled")
                        val dialog = TCAlertDialog(activity).apply {
                            setMessageText(activity.getString(R.string.dialog_desc_autotime))
                            setNegativeButton(R.string.dialog_btn_confirm, DialogDismissClickListener(1))
                            setPositiveButton(R.string.dialog_btn_setting, ActionDialogClickListener(activity, 2))
                            setOnDismissListener(MainDismissListener(activity, this@run))

                        }

                        dialog.show()
                        TCApplication.AppStoreInfo.autoTimeAlertShown = true
                    }
                }
            }
            else -> {
                NXNetworkDetector.getInstance().apply {
                    // 네트워크 연결 체크
                    if(listeners.contains(activity.networkListener)) activity.onNetworkChecked(false, false)
                    else addListener(activity.networkListener)
                }
            }
        }

        return
    }
}
