/*
 * Hosts a settings screen whose menu entries come from the launching intent as a serialized array.
 * It serves them to the settings list through the adapter's listener and data-source interfaces.
 * onCreate reads the menus before calling the base onCreate. onInitView then sets the title, finds
 * the fragment in the container, points both the fragment and its adapter at this activity, and
 * clears the adapter's cache before notifying it. Clicks and value changes are reported as
 * unhandled, and regaining window focus refreshes the list.
 */
package com.callalin.tfdc.setting

import android.os.Build
import android.os.Bundle
import com.callalin.tfdc.R
import com.callalin.tfdc.activity.base.SdkSignOutCallback
import com.callalin.tfdc.activity.base.TCBaseActivity
import com.callalin.tfdc.activity.base.TCInsets
import com.callalin.tfdc.databinding.ActivitySettingBinding
import com.callalin.tfdc.extension.applyInsetsPadding
import com.callalin.tfdc.setting.model.NXSettingData
import com.callalin.tfdc.setting.viewholder.BaseSettingViewHolder
import java.util.HashMap

open class NXSettingActivity
    : TCBaseActivity<ActivitySettingBinding>(ActivitySettingBinding::inflate)
    , NXSettingAdapter.OnChangeListener
    , NXSettingAdapter.OnDataSource
{

    companion object {
        const val DEFAULT_INT = 0x00
    }

    private var settingMenus: Array<NXSettingData>? = null
    private var settingFragment: NXSettingFragment? = null

    // Null when the intent has no "_a2sViewId" string extra.
    fun getViewId(): String? {
        return intent.getStringExtra("_a2sViewId")
    }

    final override fun applyInsets(left: TCInsets, top: TCInsets, right: TCInsets): Unit = with(binding) {
        super.applyInsets(left, top, right)
        content.root.applyInsetsPadding(left)
    }

    final override fun onInitView(savedInstanceState: Bundle?): Unit = with(binding) {
        content.appBarBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        val titleResId = getTitleResId()
        // A negative id, including the -1 default when "_extraTitle" is absent, falls back to the
        // generic settings title.
        if (titleResId >= 0) {
            content.appBarTitle.setText(titleResId)
        } else {
            content.appBarTitle.setText(getString(R.string.tc_asupport_settings))
        }

        (supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as? NXSettingFragment)?.run {
            settingFragment = this
            changeListener = this@NXSettingActivity
            dataSource = this@NXSettingActivity
            // rebind the adapter to this activity and reload its items
            (this.binding?.recyclerView?.adapter as? NXSettingAdapter)?.let { adapter ->
                runCatching {
                    // runCatching swallows any exception here, so a failure while rebinding does
                    // not stop the rest of view setup.
                    adapter.cachedData = null
                    adapter.changeListener = this@NXSettingActivity
                    adapter.dataSource = this@NXSettingActivity
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    open fun getTitleResId(): Int = intent.getIntExtra("_extraTitle", -1)

    // Re-reads the intent on every call instead of using settingMenus. It returns an empty array
    // when no menus are present or reading them fails.
    final override fun getSettingData(): Array<NXSettingData> {
        return readSettingMenus() ?: arrayOf()
    }

    final override fun onViewHolderCreated(viewHolder: BaseSettingViewHolder) {}

    // Final and always false, so every click is reported as unhandled and subclasses cannot change
    // that.
    final override fun onItemClick(sender: NXSettingAdapter, data: NXSettingData?, payload: SdkSignOutCallback?): Boolean {
        return false
    }

    // Unlike onItemClick, this is not final, so subclasses may handle value changes. The default
    // reports them as unhandled.
    override fun onItemValueChanged(sender: NXSettingAdapter, data: NXSettingData?, value: Int, payload: HashMap<String, Any?>?, callback: SettingSaveCallback?): Boolean {
        return false
    }

    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    open fun readSettingMenus(): Array<NXSettingData>? = try {
        intent?.run {
            // Below API 33 the untyped getter is used with an unchecked cast. From API 33 on, the
            // class-typed overload is used. Any exception is caught and returned as null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
                getSerializableExtra("_extraSettingMenu") as? Array<NXSettingData>
            else getSerializableExtra("_extraSettingMenu", Array<NXSettingData>::class.java)
        }
    } catch (esm: Throwable) { null }

    override fun onCreate(savedInstanceState: Bundle?) {
        // settingMenus is assigned only when a non-null array was read.
        readSettingMenus().apply { if (null != this) settingMenus = this }
        super.onCreate(savedInstanceState)
    }

    final override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Only gaining focus triggers a full list refresh. Losing focus does nothing beyond the
        // base call.
        if (hasFocus) {
            (settingFragment?.binding?.recyclerView?.adapter as? NXSettingAdapter)?.notifyDataSetChanged()
        }
    }
}
