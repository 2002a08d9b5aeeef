/*
 * Builds the thread-list row of the type-4 community home from a vertical RecyclerView backed by
 * NUICommunityThreadListAdapter, plus an empty state whose flag, message and margins follow the
 * view model. All wiring happens in init, where callbacks are added to the view model's
 * orientation, currentPage and subBoardId fields and to its subBoardThreads list. Every handled
 * change recomputes isThreadEmpty and calls notifyDataSetChanged on the whole adapter rather than
 * notifying item ranges, so all visible rows are rebound each time.
 */
package com.callalin.platform.ui.community

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.Observable
import androidx.databinding.ObservableList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callalin.core_ktx.core.extensions.dpToPx
import com.callalin.platform.ui.R
import com.callalin.platform.ui.community.models.NUICommunityThread
import com.callalin.platform.ui.databinding.NuiCommunityThreadListViewType4LightBinding
import com.callalin.platform.ui.util.NUILocaleManager
import kotlin.math.roundToInt

internal class NUIThreadListViewHolder(context: Context, viewModel: NUICommunityHomeType4ViewModel, binding: NuiCommunityThreadListViewType4LightBinding) : NUIHomeType4ViewHolder(context, viewModel, binding.root){
    init {
        // The empty flag is set once here and then reassigned in each change callback below, so it
        // reflects the view model only after those run.
        binding.isThreadEmpty = viewModel.isThreadEmpty
        val adapter = NUICommunityThreadListAdapter(context, viewModel)

        // The starting message is the main-news one, which matches the branch taken when
        // subBoardId is zero or below.
        binding.emptyThreadText.text = NUILocaleManager.getString(context, R.string.npres_community_no_main_news_type4)

        binding.threadListRecyclerview.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            this.adapter = adapter
        }

        // Margins are applied once at construction so they are right before any orientation change
        // fires.
        updateEmptyThreadViewPosition(binding, viewModel)

        viewModel.orientation.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                updateEmptyThreadViewPosition(binding, viewModel)
            }
        })

        viewModel.currentPage.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            @SuppressLint("NotifyDataSetChanged")
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                binding.isThreadEmpty = viewModel.isThreadEmpty
                adapter.notifyDataSetChanged()
            }
        })

        viewModel.subBoardId.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            @SuppressLint("NotifyDataSetChanged")
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                binding.isThreadEmpty = viewModel.isThreadEmpty
                // A subBoardId above zero picks the no-posts message, while zero or a negative id
                // picks the main-news message.
                binding.emptyThreadText.text = NUILocaleManager.getString(context, if(viewModel.subBoardId.get() > 0)R.string.npres_community_no_posts else R.string.npres_community_no_main_news_type4)
                adapter.notifyDataSetChanged()
            }
        })

        // Only insertions and removals refresh the flag and the adapter. Change, whole-list and
        // move events are ignored.
        viewModel.subBoardThreads.addOnListChangedCallback(object : ObservableList.OnListChangedCallback<ObservableList<NUICommunityThread>>() {
            @SuppressLint("NotifyDataSetChanged")
            override fun onChanged(sender: ObservableList<NUICommunityThread>?) {

            }

            @SuppressLint("NotifyDataSetChanged")
            override fun onItemRangeChanged(sender: ObservableList<NUICommunityThread>?, positionStart: Int, itemCount: Int) {

            }

            @SuppressLint("NotifyDataSetChanged")
            override fun onItemRangeInserted(sender: ObservableList<NUICommunityThread>?, positionStart: Int, itemCount: Int) {
                binding.isThreadEmpty = viewModel.isThreadEmpty
                adapter.notifyDataSetChanged()
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun onItemRangeRemoved(sender: ObservableList<NUICommunityThread>?, positionStart: Int, itemCount: Int) {
                binding.isThreadEmpty = viewModel.isThreadEmpty
                adapter.notifyDataSetChanged()
            }

            override fun onItemRangeMoved(sender: ObservableList<NUICommunityThread>?, fromPosition: Int, toPosition: Int, itemCount: Int) {

            }
        })
    }

    /**
     * Landscape gives the icon a 30 dp top margin and the text a 27 dp bottom margin, and any
     * other orientation gives 97 dp and 125 dp. Each value goes through dpToPx and is rounded to
     * whole pixels. The params are then set back on the view so the new margin takes effect.
     */
    private fun updateEmptyThreadViewPosition(binding: NuiCommunityThreadListViewType4LightBinding, viewModel: NUICommunityHomeType4ViewModel){
        val buttonLayoutParams = binding.emptyThreadIcon.layoutParams as ConstraintLayout.LayoutParams
        buttonLayoutParams.topMargin = if(viewModel.orientation.get() == Configuration.ORIENTATION_LANDSCAPE) 30f.dpToPx().roundToInt() else 97f.dpToPx().roundToInt()
        binding.emptyThreadIcon.layoutParams = buttonLayoutParams

        val buttonLayoutParams2 = binding.emptyThreadText.layoutParams as ConstraintLayout.LayoutParams
        buttonLayoutParams2.bottomMargin = if(viewModel.orientation.get() == Configuration.ORIENTATION_LANDSCAPE) 27f.dpToPx().roundToInt() else 125f.dpToPx().roundToInt()
        binding.emptyThreadText.layoutParams = buttonLayoutParams2
    }
}
