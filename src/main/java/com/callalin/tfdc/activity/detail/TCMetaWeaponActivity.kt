/*
 * Shows a weapon's meta and the user's levels as text rows. It also lists the weapon in a
 * RecyclerView whose item clicks open the modules screen with the weapon's id and uid.
 */
package com.callalin.tfdc.activity.detail

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.callalin.tfdc.network.data.TCMetaWeaponData
import com.callalin.tfdc.network.data.TCWeaponData

/**
 * Detail of one of the user's weapons (extra_weapon): its meta from the meta server with the user's levels, and
 * a button to the weapon's modules.
 */
class TCMetaWeaponActivity : TCMetaDetailActivity<TCWeaponData, TCMetaWeaponData>("extra_weapon", TCMetaWeaponData::class),
    TCDetailWeaponAdapter.OnWeaponClickListener {

    override fun metaId(item: TCWeaponData) = item.weaponId

    override fun rows(meta: TCMetaWeaponData, item: TCWeaponData) = listOf(
        "type" to meta.type,
        "tier" to meta.description,
        "rounds" to meta.weapon_rounds_type,
        "level" to item.level.toString(),
        "proficiency" to item.proficiencyLevel.toString(),
        "perk" to meta._weapon_perk_ability_name?.let { "$it (${item.perkLevel ?: 0})\n${meta._weapon_perk_ability_description.orEmpty()}" }
    )

    override fun onInitView(savedInstanceState: Bundle?) {
        // super reads item from the intent, so it must run before item is used here.
        super.onInitView(savedInstanceState)
        // Without an item the list stays without an adapter.
        val weapon = item ?: return
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = TCDetailWeaponAdapter(weapon, this)
    }

    /**
     * Opens the modules of [item].
     */
    override fun onItemClick(item: TCWeaponData) {
        startActivity(
            Intent(this, TCMetaWeaponModuleActivity::class.java)
                .putExtra("weapon_id", item.weaponId)
                .putExtra("weapon_uid", item.weaponUid)
        )
    }
}
