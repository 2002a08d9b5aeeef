/*
 * Flattens the notification categories into rows and binds them. setItems turns each category into
 * a title row followed by one row per push item. The item's type ordinal picks the view type and
 * holder. onBindViewHolder sets the text, the switch state and a click handler, and every holder
 * reports clicks to the activity.
 */
package com.callalin.tfdc.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.callback.ClickHandler
import com.callalin.tfdc.R
import com.callalin.tfdc.activity.TCNotificationSettingActivity
import com.callalin.tfdc.setting.NXPushCategoryData
import com.callalin.tfdc.setting.NXPushItemType
import com.callalin.tfdc.setting.NXPushPolicy
import com.callalin.tfdc.setting.NXResearchPushData
import androidx.viewbinding.ViewBinding
import com.callalin.tfdc.ui.base.BaseItemClickListener
import com.callalin.tfdc.ui.base.BaseViewHolder

/**
 * 알림 설정 목록. Each category shows its title, then its items: a switch per SDK push policy and
 * a button for the app's own notifications. Taps go to the activity.
 */
class NXNotificationSettingAdapter(val activity: TCNotificationSettingActivity) : RecyclerView.Adapter<BaseViewHolder>() {

    private var rows: List<NXNotificationSettingViewModel> = emptyList()

    fun setItems(items: List<NXPushCategoryData>) {
        // Example: category A with two items and category B with none give the rows A-title,
        // A-item, A-item, B-title. Only the rows are replaced, so redrawing takes a notify call.
        rows = items.flatMap { category ->
            listOf(NXNotificationSettingViewModel(category.categoryInfo, null)) +
                category.pushItems.map { NXNotificationSettingViewModel(category.categoryInfo, it) }
        }
    }

    override fun getItemCount() = rows.size

    /**
     * Title rows have no item and get -1, which the else branch of onCreateViewHolder turns into a
     * title holder. An item type other than GSSDK or BUTTON also gets a title holder.
     */
    override fun getItemViewType(position: Int) = rows[position].item?.getType()?.ordinal ?: -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            NXPushItemType.GSSDK.ordinal -> NotificationSwitchHolder(inflater.inflate(R.layout.listitem_notification_switch, parent, false))
            NXPushItemType.BUTTON.ordinal -> NotificationButtonHolder(inflater.inflate(R.layout.listitem_setting, parent, false))
            else -> NotificationTitleHolder(inflater.inflate(R.layout.listitem_setting, parent, false))
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val row = rows[position]
        val title = holder.itemView.requireViewById<TextView>(R.id.title_text)
        when (val item = row.item) {
            // A title row joins the category title and description, skipping whichever is null.
            null -> title.text = listOfNotNull(row.category?.title, row.category?.description).joinToString("\n")
            is NXResearchPushData -> title.text = item.getTitle() + "\n" + item.description
            else -> title.text = item.getTitle()
        }
        (holder.itemView as? CompoundButton)?.isChecked = (row.item as? NXPushPolicy)?.policy?.enable == true
        // A switch is on only for a push policy whose policy is enabled, and off for any other
        // row. Only item rows get a click handler, which carries the position, holder and row.
        if (row.item != null) {
            holder.itemView.setOnClickListener(ClickHandler(position, holder, if (holder is NotificationButtonHolder) 0 else 2, row))
        }
    }

    /** A row whose taps go to [listener]. */
    open inner class NotificationHolder(view: View) : BaseViewHolder(ViewBinding { view }) {
        // The getter returns the activity itself, so TCNotificationSettingActivity must implement
        // BaseItemClickListener for these rows.
        val listener: BaseItemClickListener<NXNotificationSettingViewModel> get() = activity
    }

    inner class NotificationTitleHolder(view: View) : NotificationHolder(view)

    inner class NotificationSwitchHolder(view: View) : NotificationHolder(view)

    inner class NotificationButtonHolder(view: View) : NotificationHolder(view)
}
