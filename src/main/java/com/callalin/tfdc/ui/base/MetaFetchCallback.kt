package com.callalin.tfdc.ui.base

import com.callalin.platform.ui.push.NUIFcmUtil
import com.callalin.tfdc.network.TCMetaApi
import com.callalin.tfdc.network.data.TCGameMetaConsumableMaterialData
import com.callalin.tfdc.network.data.TCGameMetaFellowData
import com.callalin.tfdc.network.data.TCMetaConst
import com.callalin.tfdc.network.data.TCMetaDescendantData
import com.callalin.tfdc.network.data.TCMetaWeaponData
import kotlin.jvm.internal.Ref
import kotlin.reflect.full.memberProperties
import kr.co.callalin.npaccount.NPAccount
import kr.co.callalin.npaccount.push.NPPushInitializeListener

/**
 * kind 0 picks the meta class from the id prefix, and kind 1 from the runtime class of the first
 * key. Other kinds are NPAccount.pushInit's FCM answer (NPAccount.onPushFcmResult).
 */
class MetaFetchCallback(
    val metaIds: Any?,
    val kind: Int,
    var fragment: Any?,
    val counter: Any?
) : (Any?, Any?) -> Any? {
    override fun invoke(categoryName: Any?, keys: Any?): Any? {
        when (kind) {
            0 -> @Suppress("UNCHECKED_CAST") run {
                // An empty list throws NoSuchElementException at first().
                val keys = keys as List<String>
                // The prefix before ":" of the first id selects the meta type
                val firstId = keys.first().split(":")
                val metaClass = when (firstId[0]) {
                    "Equipment" -> TCMetaWeaponData::class
                    "Character" -> TCMetaDescendantData::class
                    "Consumable" -> TCGameMetaConsumableMaterialData::class
                    "Fellow" -> TCGameMetaFellowData::class
                    else -> null
                }
                // An unknown prefix sends no request and returns Unit.
                if (metaClass != null) {
                    // Each metaId must contain ":", and only the part after it is sent, so
                    // "Equipment:1001" sends "1001". An id without ":" throws. requireNotNull
                    // throws if the class has no entry in tableNames.
                    TCMetaApi.requestMeta(
                        requireNotNull(TCMetaConst.tableNames[metaClass.simpleName!!]),
                        TCMetaApi.getFieldKey("id", metaClass) ?: throw java.lang.IllegalArgumentException("idKey not found"),
                        (metaIds as ArrayList<String>).map { it.split(":")[1]}.toTypedArray(),
                        metaClass.memberProperties.map { it.name }.toTypedArray(),
                        MetaThumbnailCallback((fragment as TCMetaThumbnailFragment), (counter as Ref.IntRef), metaClass, 0)
                    )
                }
            }
            1 -> @Suppress("UNCHECKED_CAST") run {
                val keys =
                    (keys as List<Any>)
                val metaClass = keys.first()::class
                // Unlike kind 0, metaIds are sent unchanged.
                TCMetaApi.requestMeta(
                    requireNotNull(TCMetaConst.tableNames[metaClass.simpleName!!]),
                    TCMetaApi.getFieldKey("id", metaClass) ?: throw java.lang.IllegalArgumentException("idKey not found"),
                    (metaIds as ArrayList<String>).toTypedArray(),
                    // The meta server answers the JSON keys asked for, not the property names.
                    TCMetaApi.fieldKeys(metaClass),
                    MetaThumbnailCallback((fragment as TCMetaThumbnailFragment), (counter as Ref.IntRef), metaClass,1)
                )
            }
            else -> return (metaIds as NPAccount).onPushFcmResult(
                fragment as NUIFcmUtil,
                counter as NPPushInitializeListener,
                categoryName as Int?,
                keys as String?
            )
        }
        // Only the NPAccount branch returns a value of its own.
        return Unit
    }
}
