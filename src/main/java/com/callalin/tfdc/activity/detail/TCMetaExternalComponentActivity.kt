package com.callalin.tfdc.activity.detail

import android.os.Bundle
import android.view.View
import com.callalin.tfdc.activity.base.TCBaseActivity
import com.callalin.tfdc.databinding.ActivityMetaDetailBinding
import com.callalin.tfdc.network.TCMetaApi
import com.callalin.tfdc.network.data.TCExternalComponentData
import com.callalin.tfdc.network.data.TCMetaConst
import com.callalin.tfdc.network.data.TCMetaExternalComponentData
import com.callalin.tfdc.util.NXLog
import com.google.gson.Gson
import kotlin.reflect.full.memberProperties

/**
 * Detail of one of the user's external components (extra_component): its meta from the meta server with the
 * user's level and active set options.
 */
class TCMetaExternalComponentActivity : TCBaseActivity<ActivityMetaDetailBinding>(ActivityMetaDetailBinding::inflate) {

    var component: TCExternalComponentData? = null

    var metaData: TCMetaExternalComponentData? = null

    override fun onInitView(savedInstanceState: Bundle?) {
        component = intent.getSerializableExtra("extra_component") as TCExternalComponentData?
        binding.backButton.setOnClickListener { finish() }
    }

    override fun onStart() {
        super.onStart()
        if (metaData != null) return
        val id = component?.externalComponentId ?: return onLoadFailed()
        runCatching {
            val query = TCMetaExternalComponentData::class
            val keys = query.memberProperties.mapNotNull { TCMetaApi.getFieldKey(it.name.removePrefix("_"), query) }
                .distinct().toTypedArray()
            showLoading()
            TCMetaApi.requestMeta(
                requireNotNull(TCMetaConst.tableNames[query.simpleName!!]),
                requireNotNull(TCMetaApi.getFieldKey("id", query)) { "idKey not found" },
                arrayOf(id),
                keys
            ) { success, objects, message ->
                hideLoading()
                val meta = objects?.firstOrNull()?.takeIf { success }
                if (meta == null) {
                    NXLog.error("component meta fail: $message")
                    onLoadFailed()
                } else {
                    metaData = Gson().fromJson(meta, TCMetaExternalComponentData::class.java)
                    showContent()
                }
            }
        }.onFailure {
            NXLog.error("findMeta exception: $it")
            onLoadFailed()
        }
    }

    private fun onLoadFailed() {
        binding.emptyText.visibility = View.VISIBLE
    }

    private fun showContent() {
        val meta = metaData ?: return
        val data = component ?: return
        binding.emptyText.visibility = View.GONE
        binding.titleText.text = meta.name2
        binding.contentText.text = listOf(
            "type" to meta.type,
            "tier" to meta.description,
            "level" to data.level.toString(),
            "set" to meta.setOptionDetail?.joinToString("\n") { "${it.setCount}: ${it.setOption.orEmpty()} ${it.setOptionEffect.orEmpty()}" }
        ).joinToString("\n\n") { "${it.first}\n${it.second ?: "-"}" }
    }
}
