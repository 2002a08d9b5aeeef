package com.callalin.tfdc.setting.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.callback.ClickHandler
import com.callalin.tfdc.R
import com.callalin.tfdc.setting.NXSettingAdapter
import com.callalin.tfdc.setting.model.NXSettingData

/**
 * 설정 한 줄. A click on an enabled row goes to [listener] with the row's data.
 */
open class BaseSettingViewHolder(view: View, val listener: NXSettingAdapter) : RecyclerView.ViewHolder(view) {

    open fun bind(data: NXSettingData, position: Int) {
        val title = itemView.requireViewById<TextView>(R.id.title_text)
        if (data.titleResId > 0) title.setText(data.titleResId) else title.text = null
        itemView.isEnabled = data.enable
        itemView.setOnClickListener(if (data.enable) ClickHandler(position, this, 1, data) else null)
    }
}
