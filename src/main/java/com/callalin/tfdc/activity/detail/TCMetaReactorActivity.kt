package com.callalin.tfdc.activity.detail

import android.os.Bundle
import android.view.View
import com.callalin.tfdc.activity.base.TCBaseActivity
import com.callalin.tfdc.databinding.ActivityMetaDetailBinding
import com.callalin.tfdc.network.TCMetaApi
import com.callalin.tfdc.network.data.TCReactorData
import com.callalin.tfdc.network.data.TCMetaConst
import com.callalin.tfdc.network.data.TCMetaReactorData
import com.callalin.tfdc.util.NXLog
import com.google.gson.Gson
import kotlin.reflect.full.memberProperties

/**
 * Detail of one of the user's reactors (extra_reactor): its meta from the meta server with the user's level.
 */
class TCMetaReactorActivity : TCBaseActivity<ActivityMetaDetailBinding>(ActivityMetaDetailBinding::inflate) {

    var reactor: TCReactorData? = null

    var metaData: TCMetaReactorData? = null

    override fun onInitView(savedInstanceState: Bundle?) {
        reactor = intent.getSerializableExtra("extra_reactor") as TCReactorData?
        binding.backButton.setOnClickListener { finish() }
    }

    override fun onStart() {
        super.onStart()
        if (metaData != null) return
        val id = reactor?.reactorId ?: return onLoadFailed()
        runCatching {
            val query = TCMetaReactorData::class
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
                    NXLog.error("reactor meta fail: $message")
                    onLoadFailed()
                } else {
                    metaData = Gson().fromJson(meta, TCMetaReactorData::class.java)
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
        val data = reactor ?: return
        binding.emptyText.visibility = View.GONE
        binding.titleText.text = meta.name2
        binding.contentText.text = listOf(
            "tier" to meta.description,
            "level" to data.level.toString(),
            "enchant" to data.randomOptionEnchantCount.toString()
        ).joinToString("\n\n") { "${it.first}\n${it.second ?: "-"}" }
    }
}
