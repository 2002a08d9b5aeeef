/*
 * Handles four-value network results (success flag, code, result, time), where the mode decides
 * how target is cast: a no-argument function, the weapon module activity, a startup callback or a
 * factory research fragment. In the splash mode, the stored timestamp and the cached logo and
 * background files are brought in line with the response. Only then is the result passed on to the
 * wrapped startup callback.
 */
package com.callalin.tfdc.activity.detail

import android.view.View
import com.callalin.tfdc.R
import com.callalin.tfdc.StartupCallback
import com.callalin.tfdc.network.data.TCSplashResponse
import com.callalin.tfdc.network.data.TCWeaponModuleData
import com.callalin.tfdc.network.downloader.TCDownloader
import com.callalin.tfdc.pref.TCGlobalPref
import com.callalin.tfdc.ui.factory.FactoryResearchFragment
import com.callalin.tfdc.util.NXFileUtils
import com.callalin.tfdc.util.NXLog
import java.io.File

/**
 * Network result callbacks: mode 0 runs a follow-up action, mode 1 applies the weapon module result,
 * mode 2 syncs the cached splash images, any other mode reloads the factory research list.
 */
class TCDetailResponseCallback(val target: Any?, val mode: Int) : (Any?, Any?, Any?, Any?) -> Unit {

    /**
     * Stores only the startup callback as target, in mode 2.
     */
    constructor(source: Any?, callback: StartupCallback) : this(callback, 2)

    override fun invoke(success: Any?, code: Any?, result: Any?, time: Any?) {
        when (mode) {
            0 -> (target as Function0<*>).invoke()
            1 -> {
                // These are unchecked casts, so a null or non-Boolean success flag throws here.
                val isSuccess = success as Boolean
                val data = result as TCWeaponModuleData?
                val activity = target as TCMetaWeaponModuleActivity
                // Loading is hidden before the branch, so it is dismissed on both success and
                // failure.
                activity.hideLoading()
                NXLog.debug("##### TCMetaWeaponModuleActivity meta onStart, medata response success: $isSuccess, result: $data")
                // On success the data is kept on the activity and pushed to its fragment, which
                // rebuilds its list from it. With no fragment attached, the data is only stored.
                if (isSuccess) {
                    activity.weaponModuleData = data
                    activity.fragment?.let {
                        it.weaponModuleData = data
                        it.submitMetaList(it.buildMetaListData())
                    }
                } else {
                    activity.binding.fragmentContainer.visibility = View.GONE
                    activity.showAlert(message = activity.getString(R.string.detail_load_failed), hasCancel = true)
                }
            }
            2 -> {
                val isSuccess = success as Boolean
                // A null code fails this cast before any splash handling runs.
                val errorCode = code as Int
                val response = result as TCSplashResponse?
                val pref = TCGlobalPref.getInstance()
                // Code 12 is the case logged as splash not set: the timestamp is reset to 0 and
                // both cached images are deleted. runCatching keeps a file error from skipping the
                // callback at the end.
                if (errorCode == 12) {
                    NXLog.debug("#### splash not set. delete local image")
                    pref.putLong("splash_timestamp", 0L, null)
                    runCatching {
                        val logoFile = File(NXFileUtils.getFileDir(), "splash_logo.png")
                        if (logoFile.exists()) {
                            logoFile.delete()
                        }

                        val backgroundFile = File(NXFileUtils.getFileDir(), "splash_background.png")
                        if (backgroundFile.exists()) {
                            backgroundFile.delete()
                        }
                    }
                } else {
                    val savedTime = pref.getLong("splash_timestamp", 0L)
                    // A null response yields -1, so it does not match the default stored value of
                    // 0. For example, stored 1000 against a response time of 2000 counts as
                    // changed.
                    val updateTime = response?.lastUpdateUnixTime ?: -1L
                    if (savedTime == updateTime) {
                        NXLog.debug("#### splash is not changed")
                    } else {
                        // The new time is written before the downloads are requested.
                        pref.putLong("splash_timestamp", response?.lastUpdateUnixTime ?: 0L, null)
                        NXLog.debug(buildString {
                            append("#### splash is changed. update splash.  update time : ")
                            append(response?.lastUpdateUnixTime.toString())
                        })

                        // Each image is fetched only for a non-blank URL. A blank URL leaves the
                        // existing file in place.
                        if (!response?.logoImageUrl.isNullOrBlank()) {
                            TCDownloader.download(File(NXFileUtils.getFileDir(), "splash_logo.png"), response!!.logoImageUrl!!)
                        }
                        if (!response?.backgroundImageUrl.isNullOrBlank()) {
                            TCDownloader.download(File(NXFileUtils.getFileDir(), "splash_background.png"), response!!.backgroundImageUrl!!)
                        }
                    }
                }

                (target as StartupCallback).invoke(isSuccess, errorCode, response, time as Long?)
            }
            else -> FactoryResearchFragment.loadResearch(target as FactoryResearchFragment, false, true)
        }
    }
}
