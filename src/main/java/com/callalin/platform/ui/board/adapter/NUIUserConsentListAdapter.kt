/*
 * Shows a list of user-consent entries in a RecyclerView, one row per entry. Each row comes from a
 * data-binding layout. The row shows a toggle switch, an underlined external link, or neither,
 * depending on the entry's button type. Clicks are passed back through two constructor callbacks:
 * one opens a URL and the other reports a switch change with the entry's placement code, new state
 * and list index.
 */
package com.callalin.platform.ui.board.adapter

import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.callalin.core_ktx.core.extensions.dpToPx
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.model.NXPUserConsentAgreementStatus
import com.callalin.platform.ui.board.NUIUserConsentListDialog
import com.callalin.platform.ui.databinding.NuiUserConsentListViewItemBinding

internal class NUIUserConsentListAdapter(
    val items: List<NUIUserConsentListDialog.UserConsentInfo>,
    val openExternalLinkCallback: (url: String) -> Unit,
    val setDataConsentStateCallback: (String, Boolean, Int) -> Unit
) : RecyclerView.Adapter<NUIUserConsentListAdapter.ConsentItemViewHolderBase>() {
    /**
     * These are matched against item.buttonType in bind. Any other value matches no branch, so the
     * switch and link stay visible as initView left them.
     */
    companion object {
        const val BUTTON_TYPE_NONE = "NO_BUTTON"
        const val BUTTON_TYPE_SWITCH = "TOGGLE_SWITCH_BUTTON"
        const val BUTTON_TYPE_LINK = "EXTERNAL_LINK"
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConsentItemViewHolderBase {

        val binding = NuiUserConsentListViewItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ConsentItemViewHolderBase(binding)
    }

    override fun onBindViewHolder(holder: ConsentItemViewHolderBase, position: Int) {
        holder.bind(items[position])
    }

    /**
     * The holder's item field is assigned in bind before any click can reach the listener that
     * reads it.
     */
    inner class ConsentItemViewHolderBase(
        var binding: NuiUserConsentListViewItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        lateinit var item: NUIUserConsentListDialog.UserConsentInfo

        init {
            // The clicked view is compared by identity with the link text and the switch, and any
            // other view is ignored. The switch's isChecked has already changed when the click
            // arrives, so it carries the new state.
            binding.setOnClickListener { view ->
                when (view) {
                    binding.tvExternalLink -> {
                        openExternalLinkCallback(item.buttonUrl)
                    }

                    binding.switchUserAgreement -> {
                        val isSwitchStateAgree = binding.switchUserAgreement.isChecked
                        setDataConsentStateCallback(
                            item.placementCode,
                            isSwitchStateAgree,
                            items.indexOf(item)
                        )
                    }

                    else -> {}
                }
            }
        }

        /**
         * Holders are recycled, so every view and margin a previous bind may have changed is reset
         * here. Without this, a switch hidden for one entry would stay hidden for the next.
         */
        private fun initView() {
            binding.switchUserAgreement.visibility = View.VISIBLE
            binding.tvExternalLink.visibility = View.VISIBLE
            binding.tvDescription.visibility = View.VISIBLE

            val params = binding.subTitleView.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = 16f.dpToPx().toInt()
            params.bottomMargin = 16f.dpToPx().toInt()
            binding.subTitleView.layoutParams = params
        }

        fun bind(item: NUIUserConsentListDialog.UserConsentInfo) {
            this.item = item
            initView()

            binding.userConsentInfo = item

            // With no description, the subtitle gets 18dp margins instead of the default 16dp.
            if (item.description.isEmpty()) {
                binding.tvDescription.visibility = View.GONE
                val params = binding.subTitleView.layoutParams as ConstraintLayout.LayoutParams
                params.topMargin = 18f.dpToPx().toInt()
                params.bottomMargin = 18f.dpToPx().toInt()
                binding.subTitleView.layoutParams = params
            }

            // 버튼 상태에 따른 UI 업데이트
            when (item.buttonType) {
                BUTTON_TYPE_NONE -> {
                    binding.switchUserAgreement.visibility = View.GONE
                    binding.tvExternalLink.visibility = View.GONE
                }

                BUTTON_TYPE_SWITCH -> {
                    binding.tvExternalLink.visibility = View.GONE
                    // The switch is disabled only when agreement equals the Unknown value. It
                    // shows as on only for the Agree value, so any other value shows it off but
                    // usable.
                    binding.isSwitchEnabled = item.agreement != NXPUserConsentAgreementStatus.Unknown.value
                    binding.isUserAgreement =
                        (item.agreement == NXPUserConsentAgreementStatus.Agree.value)
                }

                BUTTON_TYPE_LINK -> {
                    binding.switchUserAgreement.visibility = View.GONE
                    // The underline spans the whole button name, from 0 to its length. An empty
                    // name gives a zero-length span.
                    val spannableString = SpannableString(item.buttonName)
                    spannableString.setSpan(
                        UnderlineSpan(),
                        0,
                        item.buttonName.length,
                        0
                    )
                    binding.linkTitle = spannableString
                }
            }
        }
    }
}
