/*
 * Rebuilds a RadioGroup from the list, giving each entry a radio button whose id is its index plus
 * one. setCurrentCommunityIndex and the confirm handler use the same mapping to go from index to
 * id and back. The list is kept so a click can map the checked id back to its entry.
 */
package com.callalin.platform.ui.community

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUILinearLayout
import com.callalin.platform.ui.community.interfaces.NUICommunityRegionChangeButtonClickListener
import com.callalin.platform.ui.community.models.NUIRegionChange
import com.callalin.platform.ui.util.NUILocaleManager

/**
 * The region change tab: one choice per community of the list, the current one checked; confirm
 * reports the checked community's id.
 */
class NUICommunityRegionChangeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NUILinearLayout(context, attrs, defStyleAttr) {
    private lateinit var regionGroup: RadioGroup
    private lateinit var confirmButton: View
    private var regionChangeList: List<NUIRegionChange> = emptyList()

    override fun initView() {
        regionGroup = requireViewById(R.id.regionGroup)
        confirmButton = requireViewById(R.id.confirmButton)
        (confirmButton as? android.widget.Button)?.text = NUILocaleManager.getString(context, R.string.confirm)
    }

    fun setRegionChangeList(list: List<NUIRegionChange>?) {
        regionChangeList = list.orEmpty()
        // The old buttons are removed first, so ids from a previous list are not duplicated.
        regionGroup.removeAllViews()
        regionChangeList.forEachIndexed { index, region ->
            regionGroup.addView(RadioButton(context).apply {
                id = index + 1
                // The label falls back to the alias, then to the number; an entry with no title or
                // alias and communityId 7 reads "7".
                text = region.userTitle ?: region.alias ?: region.communityId.toString()
            })
        }
    }

    fun setCurrentCommunityIndex(index: Int) {
        // For example, index 2 checks id 3, which is the third button.
        regionGroup.check(index + 1)
    }

    fun setConfirmButtonClickListener(listener: NUICommunityRegionChangeButtonClickListener?) {
        confirmButton.setOnClickListener {
            // With nothing checked, checkedRadioButtonId is -1, which gives index -2; getOrNull
            // returns null, so the click reports nothing.
            regionChangeList.getOrNull(regionGroup.checkedRadioButtonId - 1)?.let {
                listener?.onRegionChangeButtonClicked(it.communityId)
            }
        }
    }
}
