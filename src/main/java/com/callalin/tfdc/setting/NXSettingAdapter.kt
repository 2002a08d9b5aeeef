/*
 * Drives a RecyclerView of settings rows from a pull-style data source. getItemCount re-reads the
 * rows into cachedData, and the view-type, bind and update paths all read that cache. Those paths
 * therefore see the rows as of the last count. A row's view type is its menuViewType ordinal,
 * which is mapped back to a holder class when the holder is created. Taps come back from the
 * holders through onItemClick, which either passes them to the listener or, for radio options,
 * runs a SettingSaveCallback.
 */
package com.callalin.tfdc.setting

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.callalin.tfdc.R
import com.callalin.tfdc.activity.base.SdkSignOutCallback
import com.callalin.tfdc.setting.model.NXSettingData
import com.callalin.tfdc.setting.model.NXSettingMenuViewType
import com.callalin.tfdc.setting.viewholder.BaseSettingViewHolder
import com.callalin.tfdc.setting.viewholder.CommunitySettingHolder
import com.callalin.tfdc.setting.viewholder.RadioSettingHolder
import com.callalin.tfdc.setting.viewholder.TodayCheckInHolder
import java.util.HashMap

/**
 * 설정 목록 어댑터. Rows come from [dataSource]; clicks and choices go to [changeListener], and a
 * choice it does not take is saved under the row's key.
 */
class NXSettingAdapter(
    val context: Context,
    var changeListener: OnChangeListener?,
    val pageId: String?,
    var dataSource: OnDataSource?,
    val isTab: Boolean = false
) : RecyclerView.Adapter<BaseSettingViewHolder>() {

    interface OnChangeListener {
        fun onViewHolderCreated(viewHolder: BaseSettingViewHolder)

        /** True when the click was handled. */
        fun onItemClick(sender: NXSettingAdapter, data: NXSettingData?, payload: SdkSignOutCallback?): Boolean

        /** True when the listener saves the value itself, through [callback]. */
        fun onItemValueChanged(sender: NXSettingAdapter, data: NXSettingData?, value: Int, payload: HashMap<String, Any?>?, callback: SettingSaveCallback?): Boolean
    }

    interface OnDataSource {
        fun getSettingData(): Array<out NXSettingData>
    }

    /** The rows as last read from [dataSource]. */
    var cachedData: Array<out NXSettingData>? = null

    override fun getItemCount(): Int {
        // Runs on every count, and RecyclerView asks for the count often. A source that returns a
        // different array swaps the rows without any notify call.
        cachedData = dataSource?.getSettingData()
        return cachedData?.size ?: 0
    }

    /**
     * A position past the cache, or a null menuViewType, falls back to ACTION, which creates the
     * plain base holder.
     */
    override fun getItemViewType(position: Int): Int =
        cachedData?.getOrNull(position)?.menuViewType?.ordinal ?: NXSettingMenuViewType.ACTION.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseSettingViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // entries[viewType] depends on getItemViewType returning ordinals of this enum.
        // SECTION_HEADER, ACTION, BOOL, CHOICE and INFO all get the plain holder.
        val holder = when (NXSettingMenuViewType.entries[viewType]) {
            NXSettingMenuViewType.CHOICE_RADIO ->
                RadioSettingHolder(inflater.inflate(R.layout.listitem_setting_radio, parent, false), this)
            NXSettingMenuViewType.MORE_CHECK_IN ->
                TodayCheckInHolder(inflater.inflate(R.layout.listitem_setting, parent, false), this)
            NXSettingMenuViewType.MORE_COMMUNITY ->
                CommunitySettingHolder(inflater.inflate(R.layout.view_setting_community, parent, false), this)
            else -> BaseSettingViewHolder(inflater.inflate(R.layout.listitem_setting, parent, false), this)
        }
        // Lets the listener adjust each new holder before its first bind.
        changeListener?.onViewHolderCreated(holder)
        return holder
    }

    override fun onBindViewHolder(holder: BaseSettingViewHolder, position: Int) {
        // A position past the cache binds nothing, so the recycled view keeps its old content.
        cachedData?.getOrNull(position)?.let { holder.bind(it, position) }
    }

    /**
     * A row was tapped. For an option of a choice [position] is the option's index and [extras] its extras.
     */
    fun onItemClick(data: NXSettingData?, position: Int, extras: HashMap<*, *>?) {
        // Any row that is not a radio option, including null data, only notifies the listener, and
        // the listener's boolean result is ignored.
        if (data?.menuViewType != NXSettingMenuViewType.CHOICE_RADIO) {
            changeListener?.onItemClick(this, data, null)
            return
        }
        // Here position is the option's index, as set by RadioSettingHolder; for example it is 2
        // for the third option. The same index goes to both the listener and the callback.
        val callback = SettingSaveCallback(data, true, this, position)
        // The cast is unchecked, so a map with non-String keys is passed on as is. Without extras
        // an empty map is used, so neither the listener nor the callback sees null.
        @Suppress("UNCHECKED_CAST")
        val values = (extras as HashMap<String, Any?>?) ?: HashMap()
        // If the listener returns false, or there is no listener, the adapter runs the callback
        // itself with the same values.
        if (changeListener?.onItemValueChanged(this, data, position, values, callback) != true) {
            callback.invoke(values)
        }
    }

    /**
     * Redraws the rows that read the same key as [settingData].
     */
    fun updateSetting(settingData: NXSettingData, values: HashMap<*, *>?) {
        // Matches by equality or by a shared non-null prefKey, so all the options of one choice
        // redraw together.
        cachedData?.forEachIndexed { index, row ->
            if (row == settingData || (row.prefKey != null && row.prefKey == settingData.prefKey)) notifyItemChanged(index)
        }
    }
}
