/*
 * Handles the answer to the user's descendant load and the step after it. A success that carries
 * an id starts a meta request that MyDescendantMetaCallback handles. Any other result clears the
 * descendant on the fragment's lifecycle scope. The shared loaded flag is the only signal back to
 * the caller.
 */
package com.callalin.tfdc.ui.myinfo

import androidx.lifecycle.lifecycleScope
import com.callalin.tfdc.network.TCMetaApi
import com.callalin.tfdc.network.data.TCMetaConst
import com.callalin.tfdc.network.data.TCMetaDescendantData
import com.callalin.tfdc.network.data.TCMyDescendantData
import com.callalin.tfdc.util.NXLog
import kotlin.jvm.internal.Ref
import kotlin.reflect.full.memberProperties
import kotlinx.coroutines.launch

/**
 * End of the my-descendant load. A loaded descendant asks the meta server for its descendant meta
 * (MyDescendantMetaCallback stores it and redraws); a failed load clears the list. Either way loaded is set, which
 * ends the fragment's polling loop.
 */
class MyInfoLoadCallback(private val fragment: MyinfoFragment, private val loaded: Ref.BooleanRef) : (Boolean, TCMyDescendantData?) -> Unit {
    override fun invoke(success: Boolean, data: TCMyDescendantData?) {
        // myInfoLoaded follows success even when data or its id is null.
        fragment.myInfoLoaded = success
        val descendantId = data?.descendantId
        // A success without a descendantId takes the clear branch, like a failure.
        if (success && descendantId != null) {
            runCatching {
                val kc = TCMetaDescendantData::class
                // The table name comes from the class's simple name, and the fields asked for are
                // every TCMetaDescendantData property without its leading underscore, e.g. _name
                // asks for name. A missing table or id key throws inside runCatching and is only
                // logged.
                TCMetaApi.requestMeta(
                    requireNotNull(TCMetaConst.tableNames[kc.simpleName!!]),
                    requireNotNull(TCMetaApi.getFieldKey("id", kc)) { "idKey not found" },
                    arrayOf(descendantId),
                    kc.memberProperties.map { it.name.removePrefix("_") }.toTypedArray(),
                    MyDescendantMetaCallback(kc, fragment)
                )
            }.onFailure { NXLog.error("findMeta exception: $it") }
        } else {
            fragment.lifecycleScope.launch {
                MyDescendantClearAction(fragment).run()
            }
        }
        // Set once both branches have only started, before the meta answer or the clear has
        // finished.
        loaded.element = true
    }
}
