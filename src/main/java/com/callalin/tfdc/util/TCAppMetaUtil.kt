/*
 * Looks up app meta entries held by TCAuthManager; when several entries share a type, the first
 * one wins.
 */
package com.callalin.tfdc.util

import com.callalin.tfdc.auth.TCAuthManager
import com.callalin.tfdc.network.data.TCAppMetaBinaryData
import com.callalin.tfdc.network.data.TCAppMetaType

object TCAppMetaUtil {

    /**
     * The loaded app meta of [type]; null when app meta is not loaded or has no such entry.
     */
    fun getMetaData(type: TCAppMetaType): TCAppMetaBinaryData? =
        TCAuthManager.getInstance().appMetaList?.firstOrNull { it.appMetaType == type }
}
