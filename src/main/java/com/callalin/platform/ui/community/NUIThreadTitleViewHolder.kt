/*
 * Sets up the title row of the type-4 community home with localized texts, page buttons bound to
 * the view model's current and last page, and back and view-all buttons that call into the view
 * model. When subBoardId changes, it re-reads lastPage and switches between two modes: the main
 * feed with its paging controls, or a sub-board with the board title and its back and view-all
 * buttons.
 */
package com.callalin.platform.ui.community

import android.content.Context
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.databinding.Observable
import com.callalin.platform.ui.R
import com.callalin.platform.ui.databinding.NuiCommunityThreadTitleViewLightBinding
import com.callalin.platform.ui.util.NUILocaleManager

internal class NUIThreadTitleViewHolder(context: Context, viewModel: NUICommunityHomeType4ViewModel, binding: NuiCommunityThreadTitleViewLightBinding) : NUIHomeType4ViewHolder(context, viewModel, binding.root){

    init {
        binding.titleText.text = NUILocaleManager.getString(context, R.string.npres_community_title_text_type4)
        binding.btnGoBoard.text = NUILocaleManager.getString(context, R.string.npres_community_view_all)

        binding.previousButton.setOnClickListener { viewModel.onPreviousPageButtonClick() }
        binding.nextButton.setOnClickListener { viewModel.onNextPageButtonClick() }
        binding.currentPage = viewModel.currentPage
        binding.lastPage = viewModel.lastPage
        binding.btnBackBoard.setOnClickListener { viewModel.resetSubBoard() }
        binding.btnGoBoard.setOnClickListener { viewModel.goBoard() }

        viewModel.subBoardId.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                binding.lastPage = viewModel.lastPage

                if(viewModel.subBoardId.get() > 0){
                    // A null or empty sub-board title falls back to the default board title.
                    binding.titleText.text = if(viewModel.subBoardTitle?.isNotEmpty() == true) viewModel.subBoardTitle else NUILocaleManager.getString(context, R.string.npres_community_default_board_title)
                    binding.btnGoBoard.isVisible = true
                    binding.pageControllerLayout.isGone = true
                    binding.btnBackBoard.isVisible = true
                } else {
                    // Zero or a negative id restores the main title and the paging controls and
                    // hides both board buttons.
                    binding.titleText.text = NUILocaleManager.getString(context, R.string.npres_community_title_text_type4)
                    binding.btnGoBoard.isGone = true
                    binding.pageControllerLayout.isVisible = true
                    binding.btnBackBoard.isGone = true
                }
            }
        })
    }
}
