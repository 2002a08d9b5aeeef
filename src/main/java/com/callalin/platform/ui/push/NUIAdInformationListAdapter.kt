/*
 * Shows a list of ad-information settings rows in a RecyclerView, with one shared row layout for
 * every item. onBindViewHolder hands each item to its holder, and the holder's bind method picks
 * the row's look from adInformationViewOrder. Switch rows pass clicks to the ItemClickListener
 * given to the constructor. The adapter reads itemList at bind time, so any change to that list
 * must be followed by a RecyclerView notify call.
 */
package com.callalin.platform.ui.push

import android.graphics.Typeface
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.recyclerview.widget.RecyclerView

import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUISimpleRecyclerItem
import com.callalin.platform.ui.util.NUILocaleManager

class NUIAdInformationListAdapter(
    var itemList: MutableList<NUIAdInformationItem>,
    val itemClickListener: ItemClickListener
) :
    RecyclerView.Adapter<NUIAdInformationListAdapter.NUIPushSettingsViewHolder>() {

    interface ItemClickListener {
        fun onClickItem(v: CompoundButton?, adInformationItem: NUIAdInformationItem)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * The view type is the item's order value, but onCreateViewHolder ignores it and inflates the
     * same layout for every type.
     */
    override fun getItemViewType(position: Int): Int {
        return itemList[position].adInformationViewOrder
    }

    override fun onBindViewHolder(holder: NUIPushSettingsViewHolder, position: Int) {
        holder.bind(item = itemList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NUIPushSettingsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.nui_simple_recycler_item,
            parent,
            false
        )
        return NUIPushSettingsViewHolder(view)
    }

    inner class NUIPushSettingsViewHolder(view: View) :
        NUISimpleRecyclerItem<NUIAdInformationItem>(view) {
        override fun bind(item: NUIAdInformationItem) {
            // Holders are reused, so each bind sets every visibility and text again rather than
            // relying on the view's earlier state.
            binding.root.isEnabled = item.isEnabled
            binding.title.text = item.title
            // An empty subtitle hides the description line completely (GONE), so the row takes no
            // space for it.
            if (item.subTitle.isNotEmpty()) {
                binding.desc.text = item.subTitle
                binding.desc.visibility = View.VISIBLE
            } else {
                binding.desc.visibility = View.GONE
            }
            binding.onOffSwitch.isChecked = item.isChecked
            binding.onOffSwitch.isEnabled = item.isEnabled

            when (item.adInformationViewOrder) {
                // Order values 1 to 4 show the switch and keep the arrow's space (INVISIBLE).
                // Every other value hides both.
                1, 2, 3, 4 -> {
                    binding.onOffSwitch.visibility = View.VISIBLE
                    binding.rightArrowIcon.visibility = View.INVISIBLE
                    // A CompoundButton toggles before its OnClickListener runs, so the listener
                    // sees the switch's new checked state, not the old one.
                    binding.onOffSwitch.setOnClickListener {
                        itemClickListener.onClickItem(it as CompoundButton, item)
                    }
                }
                5 -> {
                    val isChecked = if (item.isChecked) "ON" else "OFF"
                    val resourceString = NUILocaleManager.getString(
                        binding.root.context.applicationContext,
                        R.string.npres_exact_alarm_permission_desc_highlight
                    )

                    // Appends the checked state to the title, e.g. title "Alarm" with isChecked
                    // true becomes "Alarm (ON)".
                    val strTitle = SpannableStringBuilder("${item.title} ($isChecked)")
                    val strDescription = SpannableStringBuilder(item.subTitle)
                    val underlineSpan = UnderlineSpan()
                    // Finds the last case-insensitive match of the highlight string. For example,
                    // subtitle "Allow alarms. Go to settings" with highlight "settings" gives
                    // start 20 and end 28, and both spans cover that range.
                    val startStr = strDescription.findLastIndexOfWord(resourceString)

                    val endStr = startStr + resourceString.count()
                    strDescription.setSpan(
                        underlineSpan,
                        startStr,
                        endStr,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    strDescription.setSpan(
                        StyleSpan(Typeface.BOLD),
                        startStr,
                        endStr,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    binding.title.text = strTitle
                    binding.desc.text = strDescription
                    binding.onOffSwitch.visibility = View.GONE
                    binding.rightArrowIcon.visibility = View.GONE
                }
                else -> {
                    binding.onOffSwitch.visibility = View.GONE
                    binding.rightArrowIcon.visibility = View.GONE
                }
            }
        }
    }
}
