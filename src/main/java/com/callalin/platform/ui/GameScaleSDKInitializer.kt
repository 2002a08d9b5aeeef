/*
 * Runs startup work for the application: it fills the advertising-id cache, saves an ASCII-only
 * user agent in the shared preferences, and asks for the app set id, which it only logs. The init
 * block registers onApplicationCreated with the application lifecycle manager the first time the
 * object is touched. Java can also call onApplicationCreated as a static method.
 */
package com.callalin.platform.ui

import android.app.Application
import android.content.Context
import android.os.Build
import com.callalin.core.android.NXPApplicationLifeCycleManager
import com.callalin.core.android.NXPDeviceListener
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core.util.NXPDeviceUtil
import com.callalin.core_ktx.core.utils.NXPStringUtil
import kr.co.callalin.mdev.android.util.NXAdsUtil

object GameScaleSDKInitializer {
    init {
        NXPApplicationLifeCycleManager.getInstance().addApplicationLifecycleCallbacks { application ->
            onApplicationCreated(application)
        }
    }

    // Builds the user agent from package, version, device and display info and stores it.
    private fun initApplicationUserAgent(applicationContext: Context) {
        val metrics = applicationContext.resources.displayMetrics
        val packageManager = applicationContext.packageManager
        val packageName = applicationContext.packageName

        // A model name with non-ASCII characters becomes null here and shows as "Unknown device"
        // below.
        val mobile = Build.MODEL.takeIf { NXPStringUtil.isValidASCIIText(it) }
        val os = Build.VERSION.RELEASE
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        val density = metrics.density
        // Flags 0 asks for no extra package info, and a null versionName becomes "Unknown".
        val appVersion = packageManager.getPackageInfo(packageName, 0).versionName ?: "Unknown"

        val userAgent = "$packageName/$appVersion (${mobile ?: "Unknown device"}; Android $os; Density/$density; ${width}x${height})"

        // The package name, OS release and version name are not checked one by one, so the whole
        // string is checked again. A result such as "com.example.game/1.2 (ModelA; Android 13;
        // Density/2.0; 1080x1920)" passes, but one bad character anywhere swaps the whole value
        // for the fixed error text.
        val validUserAgent = userAgent.takeIf {
            NXPStringUtil.isValidASCIIText(it)
        } ?: "Unexpected Character inputted on userAgent!!"

        NXToyCommonPreferenceController.getInstance().setUserAgent(validUserAgent)
    }

    @JvmStatic
    fun onApplicationCreated(application: Application) {
        // No listener is passed, so the returned id is not handled here.
        NXAdsUtil.getAdvertisingIdAfterCaching(application.applicationContext, null)

        val applicationContext = application.applicationContext
        initApplicationUserAgent(applicationContext)

        // The result of this call is only logged, and nothing from it is stored.
        NXPDeviceUtil.processGetAppSetId(application.applicationContext, object : NXPDeviceListener {
            override fun onSuccessGetAppSetId(scope: Int, idValue: String) {
                ToyLog.dd("onSuccessGetAppSetId() Scope[$scope], ID[$idValue]")
            }

            override fun onFailureGetAppSetId(errorCode: Int, errorMessage: String) {
                ToyLog.e("onFailureGetAppSetId() : code[$errorCode], message[$errorMessage]")
            }
        })
    }
}
