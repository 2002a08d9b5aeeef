package com.callalin.tfdc.activity.detail

import android.os.Bundle
import android.view.View
import com.callalin.tfdc.activity.base.TCBaseActivity
import com.callalin.tfdc.databinding.ActivityMetaDetailBinding
import com.callalin.tfdc.network.TCMetaApi
import com.callalin.tfdc.network.data.TCWeaponData
import com.callalin.tfdc.network.data.TCMetaConst
import com.callalin.tfdc.network.data.TCMetaWeaponData
import com.callalin.tfdc.util.NXLog
import com.google.gson.Gson
import kotlin.reflect.full.memberProperties

/**
 * Detail of one of the user's weapons (extra_weapon): its meta from the meta server with the user's levels.
 */
class TCMetaWeaponActivity : TCBaseActivity<ActivityMetaDetailBinding>(ActivityMetaDetailBinding::inflate) {

    var weapon: TCWeaponData? = null

    var metaData: TCMetaWeaponData? = null

    override fun onInitView(savedInstanceState: Bundle?) {
        weapon = intent.getSerializableExtra("extra_weapon") as TCWeaponData?
        binding.backButton.setOnClickListener { finish() }
    }

    override fun onStart() {
        super.onStart()
        if (metaData != null) return
        val id = weapon?.weaponId ?: return onLoadFailed()
        runCatching {
            val query = TCMetaWeaponData::class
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
                    NXLog.error("weapon meta fail: $message")
                    onLoadFailed()
                } else {
                    metaData = Gson().fromJson(meta, TCMetaWeaponData::class.java)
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
        val data = weapon ?: return
        binding.emptyText.visibility = View.GONE
        binding.titleText.text = meta.name2
        binding.contentText.text = listOf(
            "type" to meta.type,
            "tier" to meta.description,
            "rounds" to meta.weapon_rounds_type,
            "level" to data.level.toString(),
            "proficiency" to data.proficiencyLevel.toString(),
            "perk" to meta._weapon_perk_ability_name?.let { "$it (${data.perkLevel ?: 0})\n${meta._weapon_perk_ability_description.orEmpty()}" }
        ).joinToString("\n\n") { "${it.first}\n${it.second ?: "-"}" }
    }
}
