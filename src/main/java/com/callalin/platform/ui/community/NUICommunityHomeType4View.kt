/*
 * Shows a community home screen as a RecyclerView whose adapter reads everything from one
 * NUICommunityHomeType4ViewModel. Each setter here forwards data or callbacks into that shared
 * model, and the list picks the changes up from there. initView attaches the adapter and layout
 * manager, so the list shows nothing until it has run. A null argument to a setter is ignored and
 * leaves any earlier value in place. setSubBoardThreads replaces the whole sub-board list and then
 * hides the progress indicator.
 */
package com.callalin.platform.ui.community

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import com.callalin.platform.ui.community.interfaces.NUICommunityContentView
import com.callalin.platform.ui.community.interfaces.NUICommunityHomeViewBase
import com.callalin.platform.ui.community.interfaces.NUICommunityLinkHandler
import com.callalin.platform.ui.community.models.NUICommunityBanner
import com.callalin.platform.ui.community.models.NUICommunityInfo
import com.callalin.platform.ui.community.models.NUICommunityThread
import com.callalin.platform.ui.community.models.NUICommunityThreadsInfo
import com.callalin.platform.ui.databinding.NuiCommunityHomeType4ViewLightBinding

class NUICommunityHomeType4View @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NUICommunityHomeViewBase(context, attrs, defStyleAttr), NUICommunityContentView {
    /**
     * Binds lazily to this view's own child views, so the first access has to come after the
     * layout content exists.
     */
    private val binding by lazy {
        NuiCommunityHomeType4ViewLightBinding.bind(this)
    }

    /**
     * The adapter built in initView gets this same instance, and every later setter mutates it.
     */
    private val viewModel = NUICommunityHomeType4ViewModel()

    override fun initView() {
        binding.apply {
            homeRecyclerView.apply {
                // Tells RecyclerView that adapter updates never change the list's own size, so it
                // can skip a full relayout of the parent.
                setHasFixedSize(true)
                adapter = NUICommunityHomeType4Adapter(viewModel)
                layoutManager = LinearLayoutManager(context)
            }
        }
    }

    override fun setBannerListener(listener: ((NUICommunityBanner) -> Unit)?) {
        listener?.let {
            viewModel.onBannerClickListener = it
        }
    }

    override fun setCommunityInfo(communityInfo: NUICommunityInfo?) {
        // Without a communityHome the model keeps its previous one; if none was ever set, any
        // model read of communityHome throws, because that property is lateinit.
        communityInfo?.communityHome?.let {
            viewModel.setListWithCommunityHome(it)
        }
    }

    fun setLinkHandler(handler: NUICommunityLinkHandler?) {
        handler?.let {
            viewModel.linkHandler = it
        }
    }

    fun setProgress(visibility: Int) {
        binding.progress.visibility = visibility
    }

    override fun setScreenOrientation(orientation: Int) {
        // mainBannerCount and subBannerSpanCount are computed from this value on each read.
        viewModel.orientation.set(orientation)
    }

    /**
     * Clearing before adding leaves only this response's threads in the model. ObservableArrayList
     * reports both the clear and the add to its registered callbacks.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setSubBoardThreads(subBoardId: Int, threadsResponse: NUICommunityThreadsInfo) {
        viewModel.apply {
            subBoardTitle = threadsResponse.boardTitle
            this.subBoardId.set(subBoardId)
            subBoardThreads.clear()
            subBoardThreads.addAll(threadsResponse.threads)
        }
        setProgress(GONE)
    }

    override fun setThreadListener(listener: ((NUICommunityThread) -> Unit)?) {
        listener?.let {
            viewModel.onThreadClickListener = it
        }
    }

}
