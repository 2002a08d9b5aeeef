/*
 * Turns the threads that the shared NUICommunityHomeType4ViewModel exposes into rows of the type-4
 * thread item layout. The item count and each row's thread both come from the model, so both must
 * read the same list for a given state. Each row is data-bound, and a tap sends the row's bound
 * thread back to the model's click listener.
 */
package com.callalin.platform.ui.community

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.callalin.platform.ui.community.models.NUICommunityThread
import com.callalin.platform.ui.databinding.NuiCommunityThreadItemType4LightBinding

class NUICommunityThreadListAdapter(
    private val context: Context,
    private val viewModel: NUICommunityHomeType4ViewModel
) : RecyclerView.Adapter<NUICommunityThreadListAdapter.NUIThreadItemViewHolder>() {
    override fun getItemCount(): Int {
        // Asks the model on every call: the whole sub-board list when a sub-board is set,
        // otherwise up to four threads of the current page.
        return viewModel.currentPageThreadSize
    }

    override fun onBindViewHolder(holder: NUIThreadItemViewHolder, position: Int) {
        holder.bind(viewModel.getThread(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NUIThreadItemViewHolder {
        val binding = NuiCommunityThreadItemType4LightBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        return NUIThreadItemViewHolder(binding, viewModel)
    }

    inner class NUIThreadItemViewHolder(
        private val binding: NuiCommunityThreadItemType4LightBinding,
        private val viewModel: NUICommunityHomeType4ViewModel
    ) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // Set once per holder, it reads whichever thread is bound at tap time, so a recycled
            // holder reports its current row; taps before the first bind do nothing.
            binding.root.setOnClickListener {
                binding.thread?.let { viewModel.onThreadClick(it) }
            }
        }

        fun bind(thread: NUICommunityThread) {
            binding.apply {
                this.thread = thread
                // With no sub-board threads, the author slot shows the thread's board title;
                // otherwise it shows the user's nickname, which may be null.
                threadAuthor = if (viewModel.subBoardThreads.isEmpty()) {
                    thread.boardTitle
                } else {
                    thread.user?.nickname
                }
                // Applies the bindings right away, so a recycled row never briefly shows its
                // previous thread.
                executePendingBindings()
            }
        }
    }
}
