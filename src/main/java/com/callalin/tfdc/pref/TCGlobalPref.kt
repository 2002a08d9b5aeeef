/*
 * Gives the app one shared encrypted store for values not tied to a user, through the companion.
 * The app meta list is written there as a JSON array, with no completion callback.
 */
package com.callalin.tfdc.pref

import com.google.gson.Gson
import com.callalin.tfdc.network.data.TCAppMetaBinaryData

/**
 * Preferences that don't belong to a user: app meta, splash, permission notice, settings.
 */
class TCGlobalPref(fileName: String) : NXEncryptedPref(fileName) {

    companion object {
        private val pref by lazy { TCGlobalPref("tfdc_global_pref") }

        fun getInstance(): TCGlobalPref = pref

        /**
         * Keeps the app meta list as JSON under "appMetaList".
         */
        fun saveAppMetaList(appMetaList: Array<TCAppMetaBinaryData>) =
            pref.put("appMetaList", Gson().toJson(appMetaList), null)
    }
}
