/*
 * Adapter that reads the activity's keywordList directly, so the activity must call
 * notifyDataSetChanged after changing it. Rows bind by position, and a position past the list
 * binds nothing.
 */
package com.callalin.tfdc.ui.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.callalin.tfdc.activity.detail.TCDetailListCallback
import com.callalin.tfdc.databinding.ListitemSearchKeywordBinding

/**
 * The recent keywords of [activity]: a tap searches the keyword again, the remove button drops it.
 */
class TCKeywordSearchAdapter(val activity: TCResearchSearchActivity) :
    RecyclerView.Adapter<TCKeywordSearchAdapter.KeywordViewHolder>() {

    class KeywordViewHolder(val binding: ListitemSearchKeywordBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        KeywordViewHolder(ListitemSearchKeywordBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * A null list shows no rows.
     */
    override fun getItemCount() = activity.keywordList?.size ?: 0

    override fun onBindViewHolder(holder: KeywordViewHolder, position: Int) {
        val keyword = activity.keywordList?.getOrNull(position) ?: return
        holder.binding.keywordText.text = keyword
        holder.binding.root.setOnClickListener {
            // The keyword is dropped here and search puts it back at index 0, so a tapped keyword
            // moves to the top, e.g. the third entry becomes the first.
            activity.keywordList?.removeAt(position)
            activity.search(keyword)
        }
        // Passes this adapter, the keyword, its position and the clicked view to
        // TCDetailListCallback.
        holder.binding.removeButton.setOnClickListener { TCDetailListCallback(this, keyword, position).invoke(it) }
    }
}
