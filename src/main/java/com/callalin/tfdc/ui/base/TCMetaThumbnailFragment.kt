/*
 * Shows meta items as a grid of thumbnails, with an optional full-width header row and an empty
 * message, and lets the column count change at runtime. setupView reads the arguments written by
 * createArguments, builds the grid, then either starts a meta list load or draws what it already
 * has. The list lives in metaDatas: setMetaDatas replaces it whole, updateMeta swaps single
 * entries as metas arrive, and refreshList redraws and toggles the empty text. Subclasses change
 * the header, the item binding and module lookup through the open hooks.
 */
package com.callalin.tfdc.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.callalin.tfdc.databinding.FragmentMetaThumbnailBinding
import com.callalin.tfdc.network.data.TCMetaData
import com.callalin.tfdc.network.data.TCMetaListData
import com.callalin.tfdc.network.data.TCModuleData
import kotlin.jvm.internal.Ref

/**
 * A grid of meta thumbnails. Arguments: maxWidth (dp of a thumbnail), defaultSpanCount, viewType (ordinal of
 * TCMetaAdapter.ViewType), titleResId, emptyMessageResId and an optional metaListData to show. A tap goes to the
 * activity or parent fragment when it is a BaseItemClickListener.
 */
open class TCMetaThumbnailFragment : TCBaseFragment<FragmentMetaThumbnailBinding>() {

    /**
     * These keys are the ones setupView reads back. The view type is stored as its ordinal, so
     * reordering TCMetaAdapter.ViewType changes what stored arguments mean.
     */
    companion object {
        @JvmStatic
        fun createArguments(itemWidthDp: Float, spanCount: Int, viewType: TCMetaAdapter.ViewType, titleResId: Int, emptyResId: Int) =
            Bundle().apply {
                putFloat("maxWidth", itemWidthDp)
                putInt("defaultSpanCount", spanCount)
                putInt("viewType", viewType.ordinal)
                putInt("titleResId", titleResId)
                putInt("emptyMessageResId", emptyResId)
            }
    }

    /** Width of a thumbnail in dp. */
    @JvmField
    var thumbnailWidth = 104f

    /** Room a thumbnail takes with its margins, in dp. */
    @JvmField
    var padding = 104f

    /**
     * Column count of the grid. It starts at 3, is replaced by the defaultSpanCount argument, and
     * setSpanCount later keeps it at 1 or more.
     */
    @JvmField
    var currentSpanCount = 3

    /** Fits the span count to the list's width once it is laid out. */
    @JvmField
    val layoutListener = SpanCountLayoutListener(this)

    /** The loaded meta of the thumbnails, by item id (or meta id). */
    val metaDataMap = HashMap<String, TCMetaData>()

    /**
     * Null until a list is set, and refreshList treats null like an empty list. It is a mutable
     * copy so updateMeta can replace entries without touching the caller's list.
     */
    private var metaDatas: MutableList<TCMetaData>? = null

    /**
     * The parent fragment is asked before the activity. The cast checks only the interface, not
     * its type argument.
     */
    val itemClickListener: BaseItemClickListener<TCMetaData>?
        @Suppress("UNCHECKED_CAST")
        get() = (parentFragment ?: activity) as? BaseItemClickListener<TCMetaData>

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentMetaThumbnailBinding.inflate(inflater, container, false)

    /**
     * The layout manager and adapter are set before the first refresh. The span lookup calls
     * getHeaderType on every layout, so a subclass override takes effect.
     */
    override fun setupView(binding: FragmentMetaThumbnailBinding, savedInstanceState: Bundle?) {
        val args = arguments ?: Bundle()
        // A missing argument keeps the field default; with no maxWidth, thumbnails stay 104 dp
        // wide.
        thumbnailWidth = args.getFloat("maxWidth", thumbnailWidth)
        padding = thumbnailWidth
        currentSpanCount = args.getInt("defaultSpanCount", currentSpanCount)
        // A resource id of 0 means none was given, so the title keeps its layout state.
        args.getInt("titleResId").takeIf { it != 0 }?.let {
            binding.titleText.setText(it)
            binding.titleText.visibility = View.VISIBLE
        }
        args.getInt("emptyMessageResId").takeIf { it != 0 }?.let { binding.emptyText.setText(it) }
        // A missing viewType reads as 0, the first entry. An ordinal past the end, such as 7 with
        // three entries, falls back to DEFAULT.
        val viewType = TCMetaAdapter.ViewType.entries.getOrElse(args.getInt("viewType")) { TCMetaAdapter.ViewType.DEFAULT }
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), currentSpanCount).apply {
            // With a header, position 0 spans the whole row: with 3 columns the header takes all 3
            // and each thumbnail takes 1.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int) =
                    if (position == 0 && getHeaderType() != TCMetaAdapter.HeaderType.NONE) spanCount else 1
            }
        }
        binding.recyclerView.adapter = TCMetaAdapter(this, viewType)
        // The listener fires on every global layout of the list, so the span count follows later
        // width changes too.
        binding.recyclerView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        // The refreshList branch runs only when no metaListData argument was passed; it draws the
        // current state.
        @Suppress("DEPRECATION")
        (args.getSerializable("metaListData") as TCMetaListData?)?.let { submitMetaList(it) } ?: refreshList(false)
    }

    fun getMetaDatas(): List<TCMetaData>? = metaDatas

    fun getMetaList(): List<TCMetaData>? = metaDatas

    /**
     * Glide requests are tied to this fragment's lifecycle.
     */
    fun getRequestManager(): RequestManager = Glide.with(this)

    /** Shows [datas]; null or empty shows the empty message. */
    fun setMetaDatas(datas: List<TCMetaData>?) {
        metaDatas = datas?.toMutableList()
        // Dropping the loaded metas keeps an earlier list's entries from showing under the same
        // id.
        metaDataMap.clear()
        refreshList(true)
    }

    /**
     * Shows the thumbnails of [list], which carries ids only, and asks the meta server for each class's metas
     * (MetaFetchCallback kind 1); each answer fills in its thumbnails' names and images.
     */
    open fun submitMetaList(list: TCMetaListData) {
        setMetaDatas(list.datas?.toList())
        // Groups by runtime class, so each meta type gets one request: 3 descendants and 2 weapons
        // make two groups.
        val byClass = list.datas.orEmpty().groupBy { it::class }
        // One counter is shared by every group's callback and starts at the group count, 2 in that
        // example. An empty list gives 0 and makes no callback.
        val remaining = Ref.IntRef().apply { element = byClass.size }
        // Each callback gets its group's meta ids in list order, kind 1, this fragment and the
        // shared counter, and is invoked at once with the group's class and items.
        byClass.forEach { (metaClass, metas) -> MetaFetchCallback(metas.mapTo(ArrayList()) { it.metaId }, 1, this, remaining)(metaClass, metas) }
    }

    /** Replaces the thumbnail at [index] with its loaded [meta]. */
    fun updateMeta(meta: TCMetaData, index: Int) {
        // Does nothing when no list is set. The index must lie inside the list, or set throws.
        metaDatas?.set(index, meta)
        // With a header row, adapter positions sit one after list indices: list index 0 is redrawn
        // at position 1.
        binding?.recyclerView?.adapter?.notifyItemChanged(index + if (getHeaderType() != TCMetaAdapter.HeaderType.NONE) 1 else 0)
    }

    /**
     * Redraws in place, without scrolling back to the top.
     */
    open fun onMetaLoadCompleted() = refreshList(false)

    fun setSpanCount(spanCount: Int) {
        // GridLayoutManager rejects counts below 1, so 0 or a negative count becomes 1.
        currentSpanCount = spanCount.coerceAtLeast(1)
        (binding?.recyclerView?.layoutManager as? GridLayoutManager)?.spanCount = currentSpanCount
    }

    /** Redraws the grid; with [scrollToTop] it starts again from the first row. */
    fun refreshList(scrollToTop: Boolean) {
        // With no view there is nothing to draw, but the data is kept for the next view.
        val binding = binding ?: return
        binding.recyclerView.adapter?.notifyDataSetChanged()
        binding.emptyText.visibility = if (metaDatas.isNullOrEmpty()) View.VISIBLE else View.GONE
        if (scrollToTop) {
            // onPageReset runs before the scroll, so subclasses see the reset before the list
            // moves.
            onPageReset()
            binding.recyclerView.scrollToPosition(0)
        }
    }

    /** Binds the header row (see getHeaderType). */
    open fun bindItemView(itemView: ConstraintLayout) {
    }

    /** Called when the list starts again from the top. */
    open fun onPageReset() {
    }

    /** The user's module of the thumbnail [id], for module grids. */
    open fun findModule(id: String): TCModuleData? = null

    /** Binds [holder] itself and returns true, or returns false for the default thumbnail. */
    open fun bindViewHolder(holder: BaseViewHolder, position: Int, listener: BaseItemClickListener<TCMetaData>?): Boolean = false

    /**
     * Any value but NONE reserves position 0 for a full-width header, which shifts the positions
     * used by updateMeta and the span lookup.
     */
    open fun getHeaderType(): TCMetaAdapter.HeaderType = TCMetaAdapter.HeaderType.NONE
}
