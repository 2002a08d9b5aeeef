/*
 * A one-row adapter whose row holds the module button. A click passes the weapon given at
 * construction to the listener.
 */
package com.callalin.tfdc.activity.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.callalin.tfdc.databinding.ListitemDetailWeaponBinding
import com.callalin.tfdc.extension.setOnSafeClickListener
import com.callalin.tfdc.network.data.TCWeaponData

/**
 * The row under a weapon's detail with the button to its modules; a tap on the button goes to [listener] with
 * [item].
 */
class TCDetailWeaponAdapter(val item: TCWeaponData, val listener: OnWeaponClickListener) :
    RecyclerView.Adapter<TCDetailWeaponAdapter.WeaponViewHolder>() {

    interface OnWeaponClickListener {
        fun onItemClick(item: TCWeaponData)
    }

    class WeaponViewHolder(val binding: ListitemDetailWeaponBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        WeaponViewHolder(ListitemDetailWeaponBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Always exactly one row, whatever the weapon.
     */
    override fun getItemCount() = 1

    override fun onBindViewHolder(holder: WeaponViewHolder, position: Int) {
        // The listener is set again each time the single row is rebound.
        holder.binding.moduleButton.setOnSafeClickListener {
            // Exceptions from the item click listener are swallowed, so a click never throws.
            runCatching { listener.onItemClick(item) }
        }
    }
}
