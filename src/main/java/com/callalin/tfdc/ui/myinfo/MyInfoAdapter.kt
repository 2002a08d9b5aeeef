/*
 * Adapter for the my info list, which has a fixed set of rows. Only the account row shows until
 * myDescendant is set, then all ROW_COUNT rows. Each position has its own view type and holder
 * class, but the adapter binds nothing itself: every bind goes to dataSource, and rows stay
 * unbound while dataSource is null. Setting myDescendant does not notify the list.
 */
package com.callalin.tfdc.ui.myinfo

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.callalin.tfdc.databinding.ListitemMyinfoAccountBinding
import com.callalin.tfdc.databinding.ListitemMyinfoActionBinding
import com.callalin.tfdc.databinding.ListitemMyinfoDescendantBinding
import com.callalin.tfdc.databinding.ListitemMyinfoModuleBinding
import com.callalin.tfdc.network.data.TCMyDescendantData
import com.callalin.tfdc.ui.base.BaseViewHolder
import com.callalin.tfdc.ui.base.TCMetaModuleRecyclerViewHolder
import com.callalin.tfdc.ui.base.TCMetaRecyclerViewHolder

/**
 * Rows of my info: the account, and once a descendant is loaded its row, its buttons, its module capacity, then
 * the lists of modules, weapons, reactors and external components (MyinfoFragment.POSITION_*). The data source
 * binds every row.
 */
class MyInfoAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Binds the rows, and hears that the descendant or the lists' data changed.
     */
    interface MyInfoDataSource {
        /**
         * Called for every row. The holder's class and the position tell which row it is.
         */
        fun onBindViewHolder(holder: BaseViewHolder, position: Int)
        fun onDescendantUpdated(refresh: Boolean)
        fun onDataUpdated()
    }

    var dataSource: MyInfoDataSource? = null

    /**
     * Switches the list between 1 and 8 rows. The list is not notified when it changes.
     */
    var myDescendant: TCMyDescendantData? = null

    /**
     * null gives 1 row, the account; any descendant gives 8 rows, positions 0 to 7.
     */
    override fun getItemCount(): Int = if (myDescendant == null) 1 else ROW_COUNT

    /**
     * The position is also the view type, so holders are never reused across rows.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> MyAccountViewHolder(ListitemMyinfoAccountBinding.inflate(inflater, parent, false))
            1 -> MyDescendantViewHolder(ListitemMyinfoDescendantBinding.inflate(inflater, parent, false))
            2 -> MyInfoActionHolder(ListitemMyinfoActionBinding.inflate(inflater, parent, false))
            3 -> MyInfoModuleHolder(ListitemMyinfoModuleBinding.inflate(inflater, parent, false))
            // Position 4 gets the module list holder; positions 5 to 7 get the generic meta list
            // holder.
            4 -> TCMetaModuleRecyclerViewHolder(parent)
            else -> TCMetaRecyclerViewHolder(parent)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        dataSource?.onBindViewHolder(holder, position)
    }

    companion object {
        /**
         * Must match the positions onCreateViewHolder handles. Any position above 4 falls into the
         * meta list branch.
         */
        const val ROW_COUNT = 8
    }
}
