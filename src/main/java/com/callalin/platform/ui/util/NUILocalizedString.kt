package com.callalin.platform.ui.util

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.WindowManager
import java.util.Locale

internal object NUILocalizedString {
    /**
     * Creating String as matching langauge code
     *
     * @param strResourceID string resource id
     * @return String translated string
     */
    fun getText(
        context: Context,
        localeCode: String?,
        strResourceID: Int,
    ): String {
        // Id 0 returns an empty string before any Resources are built.
        if (strResourceID == 0) return ""
        val _localeCode =
            if (localeCode.isNullOrEmpty()) Locale.getDefault().toString()
            else localeCode

        val configuration = Configuration()
        //If country is supposed to append
        if (_localeCode.contains("_")) {
            val delimitTokenList =
                _localeCode.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            configuration.locale =
                Locale(delimitTokenList[0], delimitTokenList[1])
        } else
            configuration.locale = Locale(_localeCode)

        val localizedDisplayMetrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // With no default display, the metrics keep their DisplayMetrics defaults.
        windowManager.defaultDisplay?.getMetrics(localizedDisplayMetrics)

        // A separate Resources over the same assets reads the string in the requested locale
        // without changing the context's configuration.
        val localizedResources =
            Resources(context.assets, localizedDisplayMetrics, configuration)
        val result = localizedResources.getString(strResourceID)
        // Rebuilt with the context's own configuration; the result is not used
        Resources(context.assets, localizedDisplayMetrics, context.resources.configuration)
        return result
    }
}
