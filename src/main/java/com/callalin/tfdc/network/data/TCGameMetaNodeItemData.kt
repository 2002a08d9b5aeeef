package com.callalin.tfdc.network.data

import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.callalin.tfdc.TCApplication
import com.callalin.tfdc.network.TCMetaApi
import com.callalin.tfdc.util.NXLog

/**
 * An item that sits in a hole node of the arche board.
 */
class TCGameMetaNodeItemData protected constructor() : TCGameMetaData<TCGameMetaNodeItemPropertyData>(null, null) {

    override val description: String? get() = _description

    /**
     * Loads the item image into Glide's cache, then calls [completion] whether or not the load
     * worked; with no image it calls it at once.
     */
    fun loadImage(completion: () -> Unit) {
        val url = imageUrl ?: return completion()
        Glide.with(TCApplication.getInstance()).load(url).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                completion()
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                completion()
                return false
            }
        }).preload()
    }

    companion object {
        /**
         * Looks up the meta rows of [T] with [ids] and calls [completion] with them, or with null
         * when there are no ids or the lookup fails.
         */
        private inline fun <reified T : Any> findMeta(ids: Array<String>?, crossinline completion: (List<T>?) -> Unit) {
            if (ids.isNullOrEmpty()) return completion(null)
            runCatching {
                val keys = TCMetaApi.fieldKeys(T::class)
                val table = requireNotNull(TCMetaConst.tableNames[T::class.simpleName!!])
                val idKey = requireNotNull(TCMetaApi.getFieldKey("id", T::class)) { "idKey not found" }
                TCMetaApi.requestMeta(table, idKey, ids, keys) { success, resultList, message ->
                    val metas = runCatching {
                        require(success) { "findMeta failed" }
                        resultList?.map { Gson().fromJson(it, T::class.java) }
                    }.onFailure { NXLog.error("findMeta fail: ${message ?: it.message}") }.getOrNull()
                    completion(metas)
                }
            }.onFailure {
                NXLog.error("findMeta exception: $it")
                completion(null)
            }
        }

        /**
         * Calls [callback] with the socket type [item] fits, or null.
         */
        @JvmStatic
        fun requestSocket(item: TCGameMetaNodeItemData, callback: (TCGameMetaNodeItemSocketData?) -> Unit) {
            val socketType = item.metaProperty?.socketType
            findMeta<TCGameMetaNodeItemSocketData>(socketType?.let { arrayOf(it) }) { callback(it?.firstOrNull()) }
        }

        /**
         * Calls [callback] with the effects of [item], or null.
         */
        @JvmStatic
        fun loadEffects(item: TCGameMetaNodeItemData, callback: (Array<TCGameMetaNodeItemEffectData>?) -> Unit) {
            findMeta<TCGameMetaNodeItemEffectData>(item.metaProperty?.effectIds) { callback(it?.toTypedArray()) }
        }
    }
}
