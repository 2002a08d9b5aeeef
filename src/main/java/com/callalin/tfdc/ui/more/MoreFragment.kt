/*
 * Builds the "more" settings tab: a RecyclerView whose NXSettingAdapter reads rows from settings
 * through getSettingData and reports taps to onItemClick, which opens the matching activity,
 * in-app browser page, SDK notice or SDK plate. The rows are either the shared companion defaults
 * or a copy without the notification row, chosen by loadSettings from whether user info is stored.
 * loadSettings also records the user info it saw, so onResume can rebuild and redraw the list only
 * when stored user info has changed. Landing data is run once through the same actions and then
 * cleared.
 */
package com.callalin.tfdc.ui.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.SimpleItemAnimator
import com.callalin.tfdc.R
import com.callalin.tfdc.activity.TCAccountActivity
import com.callalin.tfdc.activity.TCCheckInActivity
import com.callalin.tfdc.activity.TCLanguageSettingActivity
import com.callalin.tfdc.activity.TCMainActivity
import com.callalin.tfdc.activity.TCNotificationSettingActivity
import com.callalin.tfdc.activity.base.SdkSignOutCallback
import com.callalin.tfdc.activity.base.TCAccountState
import com.callalin.tfdc.activity.base.TCInsets
import com.callalin.tfdc.auth.TCAuthManager
import com.callalin.tfdc.browser.NXInAppBrowserActivity
import com.callalin.tfdc.databinding.FragmentMoreBinding
import com.callalin.tfdc.extension.openActivity
import com.callalin.tfdc.extension.applyInsetsPadding
import com.callalin.tfdc.extension.showOnActivity
import com.callalin.tfdc.pref.TCPref
import com.callalin.tfdc.pref.data.TCUserInfo
import com.callalin.tfdc.setting.NXSettingAdapter
import com.callalin.tfdc.setting.SettingSaveCallback
import com.callalin.tfdc.setting.model.NXSettingActionData
import com.callalin.tfdc.setting.model.NXSettingChoiceDetailData
import com.callalin.tfdc.setting.model.NXSettingData
import com.callalin.tfdc.setting.model.NXSettingMenuType
import com.callalin.tfdc.setting.model.NXSettingMenuViewType
import com.callalin.tfdc.setting.model.NXSettingViewData
import com.callalin.tfdc.setting.viewholder.BaseSettingViewHolder
import com.callalin.tfdc.ui.base.TCBaseTabFragment
import com.callalin.tfdc.util.NXLocaleManager
import com.callalin.tfdc.util.NXLog
import com.callalin.tfdc.util.NXWebviewUtil
import org.json.JSONArray

/**
 * Acts as both the adapter's change listener and its data source, so the adapter calls back into
 * this fragment for rows and for taps.
 */
internal class MoreFragment : TCBaseTabFragment<FragmentMoreBinding>(), NXSettingAdapter.OnChangeListener, NXSettingAdapter.OnDataSource {

    /**
     * User info seen by the most recent loadSettings; onResume compares it with the stored value
     * to decide whether to rebuild.
     */
    private var userInfo: TCUserInfo? = null
    /**
     * loadSettings assigns userInfo as a side effect, so this declaration has to stay below
     * userInfo's; otherwise the null initializer would run afterwards and overwrite the loaded
     * value.
     */
    private var settings: Array<NXSettingData> = loadSettings()
    
    /**
     * Handed to NXSettingAdapter as its page id; it matches the a2sViewId of the default rows.
     */
    val pageId: String = "more"

    override fun executeLandingData() {
        NXLog.debug("executeLandingData : ${landingData}")
        landingData?.let {
            // Actions run only while getMainActivity returns non-null, and action names not listed
            // below are ignored.
            if (getMainActivity() != null) {
                when (it.action) {
                    "checkin" -> openActivity(requireContext(), TCCheckInActivity::class.java)
                    "news" -> openNews()
                    "localechange" -> openActivity(requireContext(), TCLanguageSettingActivity::class.java)
                    "notisetting" -> openNotificationSettings()
                    "appinfo" -> {
                        val activity = getActivity() as? TCMainActivity
                        // The plate is shown only for a live TCMainActivity that passes the
                        // WebView version check; runCatching drops any exception thrown along the
                        // way.
                        runCatching {
                            if (activity != null && !activity.isFinishing && NXWebviewUtil.checkWebViewVersion(activity)) {
                                val dictionaryString = HashMap<String, Any>()
                                activity.getSdk().showPlate(activity, 0, dictionaryString, PlateCallback(activity, this))
                            }
                        }
                    }
                }
            }
        }
        // Cleared in every case, even when nothing ran, so the same landing data is never acted on
        // twice.
        landingData = null
    }

    override fun getScreenName(): String {
        return "more"
    }

    override fun setupView(binding: FragmentMoreBinding, savedInstanceState: Bundle?) {
        val recyclerView = binding.recyclerView
        super.setupView(binding, savedInstanceState)
        binding.titleBar.titleText.setText(R.string.setting_title)
        
        runCatching {
            (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            // An NXSettingAdapter already on the list passes its change listener to the new
            // adapter; otherwise this fragment is the listener. The fragment is always the data
            // source.
            recyclerView.setAdapter(NXSettingAdapter(requireActivity(), (binding?.recyclerView?.adapter as? NXSettingAdapter)?.changeListener ?: this, pageId, this, true))
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMoreBinding {
        return FragmentMoreBinding.bind(inflater.inflate(R.layout.fragment_more, container, false))
    }

    override fun setTabSelected(selected: Boolean) {
        // The work is posted to the list's queue rather than run now, and is skipped when the
        // binding or list is null.
        binding?.recyclerView?.post(com.google.android.material.internal.b(selected, this, 3))
    }

    override fun applyInsets(tcInsets: TCInsets?, safeAreaTCInsets: TCInsets?) {
        // Only the title bar is padded, with tcInsets; safeAreaTCInsets is unused, and nothing
        // happens before the binding exists.
        val binding = this.binding?.titleBar ?: return
        binding.root.applyInsetsPadding(tcInsets)
    }

    /**
     * Returns the shared defaults array itself when user info is stored, otherwise a new array
     * without the notification row. Example: with no stored user the nine default rows become
     * eight.
     */
    private fun loadSettings(): Array<NXSettingData> {
        userInfo = TCPref.getUserInfo()
        val data = defaultSettings

        if (userInfo != null && data != null) {
            return data
        }
        return data.filter { it.menuType != NXSettingMenuType.MORE_NOTIFICATION }.toTypedArray()
    }

    /**
     * Opens a fixed news page in the in-app browser, titled with the news string; a failure to
     * start the activity is logged instead of thrown.
     */
    private fun openNews() {
        val context = requireContext()
        val title = getString(R.string.setting_news)
        runCatching {
            val link = "https://portal.example/news"
            context.startActivity(NXInAppBrowserActivity.newIntent(context, link, title))
        }.onFailure {
            NXLog.error("Failed to start activity with web link: https://portal.example/news, error: $it")
        }
    }

    /**
     * Fetches data bound to the RecyclerView
     */
    override fun getSettingData(): Array<out NXSettingData> {
        return settings
    }

    private fun openNotificationSettings() {
        // Signed-out users are asked to log in instead of reaching notification settings.
        if (TCAuthManager.getInstance().getAccountState() == TCAccountState.NotLogin) {
            requestLogin()
        } else {
            openActivity(requireContext(), TCNotificationSettingActivity::class.java)
        }
    }

    override fun onResume() {
        super.onResume()
        // Compared with equals, so the rows are rebuilt only on a real change. Example: signing in
        // elsewhere makes stored info non-null while userInfo is still null, and the notification
        // row comes back.
        if (userInfo != TCPref.getUserInfo()) {
            settings = loadSettings()
            (binding?.recyclerView?.adapter as? NXSettingAdapter)?.notifyDataSetChanged()
        }
    }

    override fun onViewHolderCreated(viewHolder: BaseSettingViewHolder) {

    }

    override fun onUserInfoChanged(tcUserInfo: TCUserInfo?, hasFinalId: Boolean, needReset: Boolean) {
        // The arguments are ignored; settings are reloaded from stored user info and the whole
        // list is redrawn.
        settings = loadSettings()
        (binding?.recyclerView?.adapter as? NXSettingAdapter)?.notifyDataSetChanged()
    }

    fun refreshSettings() {
        // Same reload as onUserInfoChanged, for callers outside the adapter.
        settings = loadSettings()
        (binding?.recyclerView?.adapter as? NXSettingAdapter)?.notifyDataSetChanged()
    }

    override fun onItemClick(sender: NXSettingAdapter, settingData: NXSettingData?, sdkSignOutCallback: SdkSignOutCallback?): Boolean {
        // A detached fragment returns true here before any requireContext call could throw; every
        // other path returns false, including rows with no handled menu type such as community and
        // app version.
        if (!isAdded) {
            return true
        }

        when (settingData?.menuType) {
            NXSettingMenuType.MORE_CHECK_IN -> openActivity(requireContext(), TCCheckInActivity::class.java)
            NXSettingMenuType.MORE_NEWS -> openNews()
            NXSettingMenuType.MORE_ACCOUNT -> openActivity(requireContext(), TCAccountActivity::class.java)
            NXSettingMenuType.MORE_LANGUAGE -> openActivity(requireContext(), TCLanguageSettingActivity::class.java)
            NXSettingMenuType.MORE_NOTIFICATION -> openNotificationSettings()
            NXSettingMenuType.MORE_NOTICE -> {
                // Without a TCMainActivity the tap ends here, returning the same false as a
                // handled tap.
                val activity = getActivity() as? TCMainActivity ?: return false

                val noticeShower = NoticeShower(activity)
                showOnActivity(activity){noticeShower.show()}
            }
            NXSettingMenuType.MORE_APP_INFO -> {
                val activity = getActivity() as? TCMainActivity
                runCatching {
                    if (activity != null && !activity.isFinishing && NXWebviewUtil.checkWebViewVersion(activity)) {
                        val dictionaryString = HashMap<String, Any>()
                        activity.getSdk().showPlate(activity, 0, dictionaryString, PlateCallback(activity, this))
                    }
                }
            }

            else -> Unit
        }
        return false
    }

    override fun onItemValueChanged(sender: NXSettingAdapter, data: NXSettingData?, uid: Int, params: HashMap<String, Any?>?, saveListener: SettingSaveCallback?): Boolean {
        // Value changes are not handled by this screen; it always reports false.
        return false
    }

    companion object {
        /**
         * One array shared by every instance and built once when the class is initialized, so the
         * language choices reflect supportedLanguages at that moment. Its order is the order
         * getSettingData returns.
         */
        private val defaultSettings: Array<NXSettingData> = arrayOf(
            NXSettingViewData(NXSettingMenuViewType.MORE_CHECK_IN, NXSettingMenuType.MORE_CHECK_IN, a2sViewId = "more", a2sClickId = "more_checkin"),
            NXSettingViewData(NXSettingMenuViewType.MORE_COMMUNITY, NXSettingMenuType.MORE_COMMUNITY, a2sViewId = "more", a2sClickId = "more_community", extras = hashMapOf(Pair("communityInfo",
                JSONArray().apply {
                    // Each link goes in as its toString text, and the whole array is then stored
                    // as a single string under communityInfo, so the extra is a JSON array string
                    // whose elements are themselves strings.
                    put(TCCommunityLinkData(R.drawable.ic_new_discord, "https://discord.gg/example", "Discord", "discord").toString())
                    put(TCCommunityLinkData(R.drawable.ic_new_x, "https://x.com/example", "X", "x").toString())
                    put(TCCommunityLinkData(R.drawable.ic_new_facebook, "http://facebook.com/example", "Facebook", "facebook").toString())
                    put(TCCommunityLinkData(R.drawable.ic_new_youtube, "https://www.youtube.com/@example", "Youtube", "youtube").toString())
                }.toString()
            ))
            ),

            NXSettingActionData(NXSettingMenuType.MORE_NEWS, R.string.setting_news, a2sViewId = "more", a2sClickId = "more_news"),
            NXSettingActionData(NXSettingMenuType.MORE_ACCOUNT, R.string.account, a2sViewId = "more", a2sClickId = "more_account"),
            NXSettingActionData(NXSettingMenuType.MORE_LANGUAGE, R.string.language, prefKey = "language", a2sViewId = "more", a2sClickId = "more_language").apply {
                // every language choice points back to this menu item
                choiceList = NXLocaleManager.supportedLanguages.map {
                    NXSettingChoiceDetailData(this, it)
                }.toTypedArray()
            },
            NXSettingActionData(NXSettingMenuType.MORE_NOTIFICATION, R.string.setting_notification, a2sViewId = "more", a2sClickId = "more_notisetting"), NXSettingViewData(NXSettingMenuViewType.INFO, NXSettingMenuType.MORE_APP_VERSION, R.string.setting_version), NXSettingActionData(NXSettingMenuType.MORE_NOTICE, R.string.setting_notice, a2sViewId = "more", a2sClickId = "more_notice"), NXSettingActionData(NXSettingMenuType.MORE_APP_INFO, R.string.setting_app_info, a2sViewId = "more", a2sClickId = "more_appinfo"))
    }
}
