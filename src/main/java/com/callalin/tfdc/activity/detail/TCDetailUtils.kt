/*
 * Stateless helpers exposed to Java as statics through @JvmStatic. They inflate a layout with the
 * parent's context, append a Kotlin class to a builder, put a dialog theme and a string into a
 * bundle, write debug logs and report an auth result.
 */
package com.callalin.tfdc.activity.detail

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.callalin.core_ktx.core.log.ToyLog
import kotlin.jvm.internal.ReflectionFactory
import kr.co.callalin.android.sns.NPAuthListener
import kr.co.callalin.toy.android.ui.NPDialogBase

object TCDetailUtils {

    @JvmStatic
    fun inflateView(parent: ViewGroup, layoutRes: Int, root: ViewGroup?, attachToRoot: Boolean): View =
        LayoutInflater.from(parent.context).inflate(layoutRes, root, attachToRoot)

    @JvmStatic
    fun appendClassName(factory: ReflectionFactory, clazz: Class<*>, builder: StringBuilder): String {
        // The factory's KClass is appended in its string form, and the whole builder is returned,
        // including any earlier text.
        builder.append(factory.getOrCreateKotlinClass(clazz))
        return builder.toString()
    }

    @JvmStatic
    fun putToyTheme(activity: Activity, bundle: Bundle, themeKey: String, dataKey: String, data: String?) {
        bundle.putInt(themeKey, NPDialogBase.getToyDefaultTheme(activity))
        bundle.putString(dataKey, data)
    }

    @JvmStatic
    fun logDebug(tag: String, msg: String?) {
        // A null msg is concatenated as the text "null".
        ToyLog.d(tag + msg)
    }

    @JvmStatic
    fun logDebugAppend(text: String?, builder: StringBuilder) {
        builder.append(text)
        // Logs all the text in the builder, which keeps the appended part for later calls.
        ToyLog.d(builder.toString())
    }

    @JvmStatic
    fun notifyAuthResult(listener: NPAuthListener, errorCode: Int, message: String?) {
        // A new empty Bundle is passed on each call.
        listener.onResult(errorCode, message, Bundle())
    }

}
