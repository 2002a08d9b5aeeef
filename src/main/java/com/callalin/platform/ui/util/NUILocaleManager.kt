/*
 * Resolves the UI's country and locale, preferring values saved in NXToyCommonPreferenceController
 * and falling back to the device default Locale. setCountry and setLocale write those saved
 * values, so later reads of country, locale, getString and localizedContext reflect them.
 * loadLocatedCountry asks NXPService for the country that matches the SIM's network codes and
 * hands the result to a listener, using the country getter as the fallback when the call fails.
 * localizedContext and the deprecated getString turn a locale into localized resources.
 */
package com.callalin.platform.ui.util

import android.content.Context
import android.content.res.Configuration
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Localization
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.NXPNetworkCallback
import com.callalin.core_ktx.core.networking.rpcs.bolt.auth.response.NXPGetCountryResponse
import com.callalin.core_ktx.core.utils.NXPTelephonyUtil
import com.callalin.core.locale.NXLocale as NXPLocale
import com.callalin.core_ktx.service.NXPService
import com.callalin.platform.stat.NXPNXLog
import java.util.Locale

/**
 * Class for supporting multi-language on the platform UI
 */
class NUILocaleManager {
    companion object {
        @JvmStatic
        val country: NXPLocale.COUNTRY
            get() {
                // A null or empty saved value selects the device country, so a country set by
                // setCountry always takes precedence.
                val savedCountry = NXToyCommonPreferenceController.getInstance().country
                return if (!savedCountry.isNullOrEmpty()) {
                    NXPLocale.getCountryCode(savedCountry)
                } else {
                    NXPLocale.getCountryCode(Locale.getDefault().country)
                }
            }

        @JvmStatic
        val locale: NXPLocale.LOCALE
            get() {
                val controller = NXToyCommonPreferenceController.getInstance()
                val savedLocale = NXToyCommonPreferenceController.getInstance().locale
                // The saved value is used only when the preference store exists and the value is
                // non-empty; otherwise the default Locale string, such as "en_US", is mapped
                // instead.
                return if (controller.preference != null && !savedLocale.isNullOrEmpty()) {
                    NXPLocale.getLocaleCode(savedLocale)
                } else {
                    NXPLocale.getLocaleCode(Locale.getDefault().toString())
                }
            }

        @Deprecated("")
        fun getString(context: Context, resourceId: Int, locale: String): String {
            val localeCode = if (locale.isEmpty()) "" else locale
            // A negative id is clamped to 0 and treated as absent, so getString(ctx, -5, "ko")
            // returns "" without touching resources.
            val id = if (resourceId < 0) 0 else resourceId
            if (id == 0) return ""
            return NUILocalizedString.getText(context, localeCode, id)
        }

        /**
         * Getting String according to the NUILocale
         *
         * @param resourceId string resource id
         * @return String string from selected locale
         */
        @Deprecated("")
        fun getString(context: Context, resourceId: Int): String {
            return getString(context, resourceId, locale.localeCode)
        }

        /**
         * Uses the network operator's MCC and MNC to look up the country
         *
         * @param context
         * @param listener.  NXPError: error status, string: country code, int: country code number
         */
        @JvmStatic
        fun loadLocatedCountry(
            context: Context,
            listener: ((NXPError, String, Int) -> Unit)?,
        ) {
            val mcc: String? = NXPTelephonyUtil.getMcc(context)
            val mnc: String? = NXPTelephonyUtil.getMnc(context)
            var MCC = 0
            var MNC = 0
            // The MNC is parsed before MCC is assigned and MNC is assigned last, so a parse
            // failure in either leaves both at 0; for mcc "450" and mnc "x", both stay 0.
            try {
                val mncNumber = mnc?.toInt() ?: 0
                MCC = mcc?.toInt() ?: 0
                MNC = mncNumber
            } catch (e: Exception) {
            }
            NXPService.getCountry(
                MNC,
                MCC,
                object : NXPNetworkCallback<NXPGetCountryResponse> {
                    override fun onFailure(nxpError: NXPError) {
                        ToyLog.d(
                            Localization.COUNTRY,
                            "loadLocatedCountry result(failed):" + nxpError
                        )

                        // On failure, fall back to the stored or device country
                        val code = country.countryCode
                        // Both values come from the country getter, so they describe the same
                        // stored or device country.
                        val id = country.countryCodeNumber
                        if (listener != null) listener(nxpError, code, id)
                    }

                    override fun onSuccess(response: NXPGetCountryResponse) {
                        val result = response.result
                        // A null result yields an empty code, and its number is whatever
                        // getCountryCode returns for "". The listener also receives an NXPError
                        // built from the response's error fields on success, so callers must check
                        // its code.
                        val code = result?.country ?: ""
                        val id =
                            NXPLocale.getCountryCode(code).countryCodeNumber
                        if (listener != null) listener(
                            NXPError(
                                response.errorCode,
                                response.errorText,
                                response.errorDetail
                            ), code, id
                        )
                    }
                })
        }

        /**
         * Changing NUI country
         *
         * @param country NXUI supported country
         */
        fun setCountry(country: NXPLocale.COUNTRY?) {
            if (country != null) {
                NXToyCommonPreferenceController.getInstance().country = country.countryCode
            }
        }

        /**
         * Changing NUI locale
         *
         * @param locale NXUI supported locale
         */
        fun setLocale(locale: NXPLocale.LOCALE?) {
            if (locale != null) {
                NXToyCommonPreferenceController.getInstance().locale = locale.localeCode
                // The new locale code is also passed to NXPNXLog; a null locale changes neither
                // the stored value nor the log locale.
                NXPNXLog.setAppLocale(locale.localeCode)
            }
        }

        /**
         * Creating Context object according to the NUILocale
         *
         * @return Context translated context
         */
        @JvmStatic
        @JvmOverloads
        fun localizedContext(context: Context, locale: NXPLocale.LOCALE = this.locale): Context {
            // A fresh Configuration carries only the locale, and createConfigurationContext
            // applies it on top of the context's own configuration. The default argument reads the
            // locale getter at call time, and @JvmOverloads gives Java callers a one-argument
            // form.
            val configuration = Configuration()
            configuration.setLocale(locale.toStandardLocale())
            return context.createConfigurationContext(configuration)
        }
    }
}
