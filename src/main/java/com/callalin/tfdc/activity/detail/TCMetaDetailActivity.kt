/*
 * Loads and shows the meta of one of the user's items. onInitView reads the item from the intent,
 * and onStart asks the subclass for the item's meta id and calls loadMeta. The answer is kept in
 * metaData before showContent joins the subclass's rows into one text. loadMeta builds the
 * requested field keys from the meta class's own properties, so any TCBaseActivity can fetch one
 * meta row with it.
 */
package com.callalin.tfdc.activity.detail

import android.os.Bundle
import android.view.View
import com.callalin.tfdc.activity.base.TCBaseActivity
import com.callalin.tfdc.databinding.ActivityMetaDetailBinding
import com.callalin.tfdc.network.TCMetaApi
import com.callalin.tfdc.network.data.TCMetaConst
import com.callalin.tfdc.network.data.TCMetaData
import com.callalin.tfdc.util.NXLog
import com.google.gson.Gson
import java.io.Serializable
import kotlin.reflect.KClass
import kotlin.reflect.full.memberProperties

/**
 * Detail of one of the user's items ([D], passed as the extra [extraKey]): its meta ([M]) from the meta server,
 * shown as titled rows beside the user's own values.
 */
abstract class TCMetaDetailActivity<D : Serializable, M : TCMetaData>(
    private val extraKey: String,
    private val metaClass: KClass<M>
) : TCBaseActivity<ActivityMetaDetailBinding>(ActivityMetaDetailBinding::inflate) {

    var item: D? = null

    var metaData: M? = null

    /** The item's meta id, or null when it has none. */
    abstract fun metaId(item: D): String?

    /** The rows shown under the title: (title, value). */
    abstract fun rows(meta: M, item: D): List<Pair<String, String?>>

    @Suppress("UNCHECKED_CAST")
    override fun onInitView(savedInstanceState: Bundle?) {
        // The cast is unchecked, so an extra of the wrong type fails only where a subclass reads
        // it as D.
        item = intent.getSerializableExtra(extraKey) as D?
        binding.backButton.setOnClickListener { finish() }
    }

    override fun onStart() {
        super.onStart()
        // A loaded meta is kept, so coming back to the screen sends no second request.
        if (metaData != null) return
        // With no item or no meta id, the empty text shows and nothing is requested.
        val id = item?.let { metaId(it) } ?: return onLoadFailed()
        // A failed load leaves metaData null, so the next onStart requests it again.
        loadMeta(metaClass, id) { meta ->
            metaData = meta ?: return@loadMeta onLoadFailed()
            showContent()
        }
    }

    private fun onLoadFailed() {
        binding.emptyText.visibility = View.VISIBLE
    }

    open fun showContent() {
        val meta = metaData ?: return
        val data = item ?: return
        binding.emptyText.visibility = View.GONE
        binding.titleText.text = meta.name2
        // Each row is its title and value on two lines, with a null value shown as "-", and a
        // blank line separates the rows.
        binding.contentText.text = rows(meta, data).joinToString("\n\n") { "${it.first}\n${it.second ?: "-"}" }
    }
}

/**
 * Requests the meta row of [metaClass] with [id] (the fields the class reads) with the loading shown; [onLoaded]
 * gets it parsed, or null when the request failed or found none.
 */
fun <M : Any> TCBaseActivity<*>.loadMeta(metaClass: KClass<M>, id: String, onLoaded: (M?) -> Unit) {
    // Any exception while the request is built (a class with no table name or id key, or no
    // simpleName) is logged, and onLoaded gets null at once.
    runCatching {
        // A leading underscore is dropped before lookup, so _name and name ask for the same key
        // only once. Properties with no field key are left out.
        val keys = metaClass.memberProperties.mapNotNull { TCMetaApi.getFieldKey(it.name.removePrefix("_"), metaClass) }
            .distinct().toTypedArray()
        showLoading()
        TCMetaApi.requestMeta(
            requireNotNull(TCMetaConst.tableNames[metaClass.simpleName!!]),
            requireNotNull(TCMetaApi.getFieldKey("id", metaClass)) { "idKey not found" },
            arrayOf(id),
            keys
        ) { success, objects, message ->
            hideLoading()
            // Only the first object counts, and none at all when success is false, even if objects
            // came back.
            val meta = objects?.firstOrNull()?.takeIf { success }
            if (meta == null) NXLog.error("${metaClass.simpleName} meta fail: $message")
            onLoaded(meta?.let { Gson().fromJson(it, metaClass.java) })
        }
    }.onFailure {
        NXLog.error("findMeta exception: $it")
        onLoaded(null)
    }
}
