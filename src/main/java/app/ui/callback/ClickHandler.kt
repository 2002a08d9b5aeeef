/*
 * Click callback that sends a View click to a listener picked by type, casting primary and
 * secondary to the classes that code expects. The clicked View is ignored, and position is passed
 * through to the listener. A wrong pairing of type and objects throws ClassCastException.
 */
package app.ui.callback

import android.view.View
import com.callalin.tfdc.adapter.NXNotificationSettingAdapter
import com.callalin.tfdc.adapter.NXNotificationSettingViewModel
import com.callalin.tfdc.setting.model.NXSettingData
import com.callalin.tfdc.setting.viewholder.BaseSettingViewHolder
import com.callalin.tfdc.ui.base.BaseViewHolder
import com.callalin.tfdc.setting.viewholder.RadioSettingHolder
import com.callalin.tfdc.setting.viewholder.TodayCheckInHolder
import com.callalin.tfdc.ui.search.TCKeywordSearchAdapter

class ClickHandler(
    val position: Int,
    val primary: Any?,
    val type: Int,
    val secondary: Any?
) :
    (View) -> Unit {

    /**
     * This is shorthand for a radio choice click: it fixes the type at 3, with the setting as
     * primary and the holder as secondary.
     */
    constructor(setting: NXSettingData, pos: Int, viewHolder: RadioSettingHolder) :
            this(pos, setting, 3, viewHolder)

    override fun invoke(view: View) {
        when (type) {
            0 -> {
                (primary as NXNotificationSettingAdapter.NotificationButtonHolder).listener.onItemClick(
                        position,
                        secondary as NXNotificationSettingViewModel
                )
            }
            1 -> {
                (primary as BaseSettingViewHolder).listener.onItemClick(secondary as NXSettingData, position, null)
            }
            2 -> {
                (primary as BaseViewHolder).apply {
                    // A NotificationButtonHolder does nothing here. Any other holder must be a
                    // NotificationHolder.
                    if (this !is NXNotificationSettingAdapter.NotificationButtonHolder) {
                        (this as NXNotificationSettingAdapter.NotificationHolder).listener.onItemClick(position, secondary as NXNotificationSettingViewModel)
                    }
                }
            }
            3 -> {
                (primary as NXSettingData?)?.let {
                    // This gets the extras of the choice at position. The result is null when
                    // primary or choiceList is null, and that null is then passed on as the third
                    // argument.
                    it.choiceList?.get(position)?.extras
                }.run {
                    (secondary as RadioSettingHolder).listener.onItemClick(primary, position, this)
                }
            }
            4 -> {
                (primary as TodayCheckInHolder).listener.onItemClick(secondary as NXSettingData, position, null)
            }
            else -> {
                (primary as TCKeywordSearchAdapter).activity.also {
                    // The keyword at position is removed before search runs with secondary as its
                    // string argument.
                    it.keywordList?.removeAt(position)
                }.search(secondary as String)
            }
        }
    }
}
