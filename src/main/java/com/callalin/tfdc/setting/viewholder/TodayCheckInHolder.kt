/*
 * Check-in row with a fixed title string that ignores the row's own title and enabled flag.
 */
package com.callalin.tfdc.setting.viewholder

import android.view.View
import android.widget.TextView
import app.ui.callback.ClickHandler
import com.callalin.tfdc.R
import com.callalin.tfdc.setting.NXSettingAdapter
import com.callalin.tfdc.setting.model.NXSettingData

/**
 * The check-in row at the top of the more tab.
 */
class TodayCheckInHolder(view: View, listener: NXSettingAdapter) : BaseSettingViewHolder(view, listener) {

    override fun bind(data: NXSettingData, position: Int) {
        itemView.requireViewById<TextView>(R.id.title_text).setText(R.string.setting_checkin)
        // Always clickable. ClickHandler gets the literal 4 here, where the base row passes 1.
        itemView.setOnClickListener(ClickHandler(position, this, 4, data))
    }
}
