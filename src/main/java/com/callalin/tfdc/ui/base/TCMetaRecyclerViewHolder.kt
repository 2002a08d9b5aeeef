/*
 * Gives each list row its own horizontal RecyclerView, whose adapter is built once in init and
 * reads metaListData live. bind stores the list, redraws, and then asks TCMetaApi for extra fields
 * of those items. It uses reflection on the first item's class to pick the table and field keys,
 * and the reply goes to MetaRecyclerCallback. Subclasses change the inner holder type and the
 * per-item binding through createItemHolder and bindItem.
 */
package com.callalin.tfdc.ui.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.callalin.tfdc.databinding.FragmentMetaThumbnailBinding
import com.callalin.tfdc.databinding.ListitemMetaThumbnailBinding
import com.callalin.tfdc.network.TCMetaApi
import com.callalin.tfdc.network.data.TCMetaConst
import com.callalin.tfdc.network.data.TCMetaData
import com.callalin.tfdc.network.data.TCMetaListData
import com.callalin.tfdc.util.NXLog
import kotlin.reflect.full.memberProperties

/**
 * A row of meta thumbnails inside a list (my info's weapons, reactors, external components): bind requests the
 * meta of its list's items, and a tap goes to the attached data source with the item's position.
 */
open class TCMetaRecyclerViewHolder(parent: ViewGroup) :
    BaseViewHolder(FragmentMetaThumbnailBinding.inflate(LayoutInflater.from(parent.context), parent, false)) {

    var metaListData: TCMetaListData? = null

    /**
     * Set through attachDataSource. Holders bound before that get a null listener, so their taps
     * do nothing.
     */
    private var dataSource: BaseItemClickListener<TCMetaData>? = null

    private val view = binding as FragmentMetaThumbnailBinding

    init {
        view.recyclerView.layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
        // Calls the open hooks createItemHolder and bindItem, so a subclass's overrides apply to
        // every inner item.
        view.recyclerView.adapter = object : RecyclerView.Adapter<TCMetaAdapter.MetaViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                createItemHolder(ListitemMetaThumbnailBinding.inflate(LayoutInflater.from(parent.context), parent, false))

            override fun getItemCount() = metaListData?.datas?.size ?: 0

            override fun onBindViewHolder(holder: TCMetaAdapter.MetaViewHolder, position: Int) {
                val data = metaListData?.datas?.getOrNull(position)
                // Each holder gets a Glide request manager tied to its own view.
                holder.setContent(data, position, Glide.with(holder.itemView), dataSource)
                bindItem(holder, data)
            }
        }
    }

    protected open fun createItemHolder(item: ListitemMetaThumbnailBinding) = TCMetaAdapter.MetaViewHolder(item)

    protected open fun bindItem(holder: TCMetaAdapter.MetaViewHolder, data: TCMetaData?) {
    }

    /** Shows [metaList] and requests the meta of its items; null or empty shows nothing. */
    fun bind(metaList: TCMetaListData?, position: Int) {
        metaListData = metaList
        onMetaUpdated()
        // Nothing is requested for a null or empty list; the views were already updated above.
        val datas = metaList?.datas?.takeIf { it.isNotEmpty() } ?: return
        runCatching {
            // The first item's runtime class stands for the whole list, so a mixed list is queried
            // with that class's keys.
            val query = datas.first()::class
            // Property names lose a leading underscore before lookup. Names with no field key are
            // dropped, and duplicates are removed.
            val keys = query.memberProperties.mapNotNull { TCMetaApi.getFieldKey(it.name.removePrefix("_"), query) }
                .distinct().toTypedArray()
            // A missing table, a missing id key or a reflection error throws and is only logged,
            // leaving the row without the extra meta. Items without a metaId are left out of the
            // id array.
            TCMetaApi.requestMeta(
                requireNotNull(TCMetaConst.tableNames[query.simpleName!!]),
                requireNotNull(TCMetaApi.getFieldKey("id", query)) { "idKey not found" },
                datas.mapNotNull { it.metaId }.toTypedArray(),
                keys,
                MetaRecyclerCallback(this, query, 0)
            )
        }.onFailure { NXLog.error("findMeta exception: $it") }
    }

    fun attachDataSource(listener: BaseItemClickListener<TCMetaData>) {
        dataSource = listener
    }

    open fun onMetaUpdated() {
        view.emptyText.visibility = if (metaListData?.datas.isNullOrEmpty()) View.VISIBLE else View.GONE
        // Every item is redrawn, since no single changed item is known.
        view.recyclerView.adapter?.notifyDataSetChanged()
    }
}
