package com.callalin.tfdc.activity.detail

import android.os.Bundle
import android.view.View
import com.callalin.tfdc.activity.base.TCBaseActivity
import com.callalin.tfdc.databinding.ActivityMetaDetailBinding
import com.callalin.tfdc.network.TCMetaApi
import com.callalin.tfdc.network.data.TCModuleData
import com.callalin.tfdc.network.data.TCMetaConst
import com.callalin.tfdc.network.data.TCMetaModuleData
import com.callalin.tfdc.util.NXLog
import com.google.gson.Gson
import kotlin.reflect.full.memberProperties

/**
 * Detail of one of the user's modules (extra_module): its meta from the meta server with the user's reinforce level and capacity.
 */
class TCMetaModuleActivity : TCBaseActivity<ActivityMetaDetailBinding>(ActivityMetaDetailBinding::inflate) {

    var module: TCModuleData? = null

    var metaData: TCMetaModuleData? = null

    override fun onInitView(savedInstanceState: Bundle?) {
        module = intent.getSerializableExtra("extra_module") as TCModuleData?
        binding.backButton.setOnClickListener { finish() }
    }

    override fun onStart() {
        super.onStart()
        if (metaData != null) return
        val id = module?.moduleId ?: return onLoadFailed()
        runCatching {
            val query = TCMetaModuleData::class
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
                    NXLog.error("module meta fail: $message")
                    onLoadFailed()
                } else {
                    metaData = Gson().fromJson(meta, TCMetaModuleData::class.java)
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
        val data = module ?: return
        binding.emptyText.visibility = View.GONE
        binding.titleText.text = meta.name2
        binding.contentText.text = listOf(
            "type" to meta.type,
            "socket" to meta.moduleSocketType,
            "class" to meta.moduleClass,
            "tier" to meta.description,
            "reinforce" to data.reinforce?.toString(),
            "capacity" to data.capacity?.toString(),
            "stat" to meta.moduleStat?.joinToString("\n") { "${it.level}: ${it.value}" }
        ).joinToString("\n\n") { "${it.first}\n${it.second ?: "-"}" }
    }
}
