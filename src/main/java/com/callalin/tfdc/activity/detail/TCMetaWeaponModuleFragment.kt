/*
 * Shows one weapon's modules as a thumbnail list with a capacity summary. onCreate restores
 * weaponModuleData from the moduleData argument, and buildMetaListData turns its module list into
 * meta items keyed by module id. bindViewHolder then finds each item's full module again through
 * findModule to set its status. The activity replaces weaponModuleData and resubmits the list when
 * new data arrives.
 */
package com.callalin.tfdc.activity.detail

import android.os.Build
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import com.callalin.tfdc.databinding.ListitemMetaModuleStatBinding
import com.callalin.tfdc.network.data.TCMetaData
import com.callalin.tfdc.network.data.TCMetaListData
import com.callalin.tfdc.network.data.TCMetaModuleData
import com.callalin.tfdc.network.data.TCModuleData
import com.callalin.tfdc.network.data.TCWeaponModuleData
import com.callalin.tfdc.ui.base.BaseItemClickListener
import com.callalin.tfdc.ui.base.BaseViewHolder
import com.callalin.tfdc.ui.base.TCMetaAdapter
import com.callalin.tfdc.ui.base.TCMetaThumbnailFragment
import java.text.DecimalFormat

class TCMetaWeaponModuleFragment : TCMetaThumbnailFragment() {

    companion object {
    }

    class Extras {
    }

    var weaponModuleData: TCWeaponModuleData? = null

    fun buildMetaListData(): TCMetaListData {
        // A null weaponModuleData or module list gives a null array, not an empty one.
        val moduleList = weaponModuleData?.moduleList?.map { TCMetaModuleData(it.moduleId) }?.toTypedArray()
        return TCMetaListData("module", moduleList as Array<TCMetaData>?)
    }

    override fun bindItemView(itemView: ConstraintLayout) {
        val binding = ListitemMetaModuleStatBinding.bind(itemView)
        val progress = binding.progressBar

        weaponModuleData?.let { data ->
            runCatching {
                // The pattern groups digits, so 12345 becomes 12,345 where the locale groups with
                // a comma.
                val f = DecimalFormat("#,###")

                // Each missing value shows as a dash. For example, nowCapacity 1500 with
                // maxCapacity null reads 1,500 / -.
                val current = data.nowCapacity?.let { f.format(it.toInt()) } ?: "-"
                val max = data.maxCapacity?.let { f.format(it.toInt()) } ?: "-"
                val capacity = data.maxCapacityIncrease?.let { "+ ${f.format(it.toInt())}" } ?: "-"

                binding.capacityText.text = "$current / $max"
                // A missing current or max value sets that bar field to 0.
                progress.progress = data.nowCapacity?.toInt() ?: 0
                progress.max = data.maxCapacity?.toInt() ?: 0

                binding.increaseText.text = capacity
                binding.useCountText.text = data.energyActivatorUseCount?.let { f.format(it.toInt()) } ?: "-"
            }
        }
    }

    override fun onPageReset() { }

    override fun findModule(id: String): TCModuleData? {
        return weaponModuleData?.moduleList?.firstOrNull { it.moduleId == id }
    }

    override fun bindViewHolder(
        holder: BaseViewHolder,
        position: Int,
        listener: BaseItemClickListener<TCMetaData>?
    ): Boolean {
        (holder as? TCMetaAdapter.MetaModuleViewHolder)?.let { moduleHolder ->
            runCatching {
                // A position past the list, or an item that is not a module, gives null. That null
                // is still passed to setContent, and the status lookup then uses the fallback id.
                val itemData = getMetaList()?.getOrNull(position) as? TCMetaModuleData
                moduleHolder.setContent(itemData, position, getRequestManager(), listener)
                moduleHolder.setModuleStatusData(findModule(itemData?.identifier ?: ""))
            }
        }
        // Returns true for every holder, including ones that are not module holders.
        return true
    }

    override fun getHeaderType(): TCMetaAdapter.HeaderType = TCMetaAdapter.HeaderType.MODULE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = requireArguments()
        // On API 33 and above the typed getSerializable overload is used. Earlier versions use the
        // untyped overload with a cast.
        weaponModuleData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getSerializable("moduleData", TCWeaponModuleData::class.java)
        } else {
            args.getSerializable("moduleData") as TCWeaponModuleData?
        }
    }
}
