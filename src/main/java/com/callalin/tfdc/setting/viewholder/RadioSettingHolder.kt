/*
 * Radio option row that reads its checked state from the global preferences on every bind.
 */
package com.callalin.tfdc.setting.viewholder

import android.view.View
import android.widget.RadioButton
import app.ui.callback.ClickHandler
import com.callalin.tfdc.pref.TCGlobalPref
import com.callalin.tfdc.setting.NXSettingAdapter
import com.callalin.tfdc.setting.model.NXSettingData

/**
 * One option of a choice: checked when the value stored under its key is the option's index.
 */
class RadioSettingHolder(view: View, listener: NXSettingAdapter) : BaseSettingViewHolder(view, listener) {

    override fun bind(data: NXSettingData, position: Int) {
        super.bind(data, position)
        // Uses the row's index in its own choiceList, or the adapter position when there is no
        // list. For example, the second option is checked when the stored int is 1.
        val index = data.choiceList?.indexOf(data) ?: position
        (itemView as RadioButton).isChecked =
            data.prefKey != null && TCGlobalPref.getInstance().getInt(data.prefKey!!, -1) == index
        // Replaces the listener set by the base bind, whether or not the row is enabled.
        itemView.setOnClickListener(ClickHandler(data, index, this))
    }
}
