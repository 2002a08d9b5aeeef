/*
 * Serves as the default holder for settings rows and the base of the special ones. bind fills the
 * title from the row's string resource and sets the row's enabled state and click.
 */
package com.callalin.tfdc.setting.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.callback.ClickHandler
import com.callalin.tfdc.BuildConfig
import com.callalin.tfdc.R
import com.callalin.tfdc.setting.NXSettingAdapter
import com.callalin.tfdc.setting.model.NXSettingData
import com.callalin.tfdc.setting.model.NXSettingMenuType

/**
 * 설정 한 줄. A click on an enabled row goes to [listener] with the row's data.
 */
open class BaseSettingViewHolder(view: View, val listener: NXSettingAdapter) : RecyclerView.ViewHolder(view) {

    open fun bind(data: NXSettingData, position: Int) {
        val title = itemView.requireViewById<TextView>(R.id.title_text)
        // A titleResId of 0 or less clears the text, so a recycled view doesn't keep an old title.
        if (data.titleResId > 0) title.setText(data.titleResId) else title.text = null
        // The version row (INFO) shows the app's version beside its title.
        if (data.menuType == NXSettingMenuType.MORE_APP_VERSION) title.append("  ${BuildConfig.VERSION_NAME}")
        itemView.isEnabled = data.enable
        // A disabled row loses its click listener as well as its enabled state. ClickHandler gets
        // the position, this holder, the literal 1 and the data.
        itemView.setOnClickListener(if (data.enable) ClickHandler(position, this, 1, data) else null)
    }
}
