/*
 * Shows a dialog that lists user consent entries and lets the user view or change them.
 * newInstance puts a title and a JSON string into the arguments. onCreate parses that string into
 * userConsentInfoList. activityCreated then fetches the current agreement for each toggle entry
 * and only afterwards attaches the list adapter, passing it callbacks for opening links and
 * changing consent. A full-screen progress overlay is shown around every request, and it also
 * suppresses back presses and repeated toggle taps.
 */
package com.callalin.platform.ui.board

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.model.NXPUserConsentAgreementStatus
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.core_ktx.core.utils.NXPNetworkUtil
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIDialogBase
import com.callalin.platform.ui.board.adapter.NUIUserConsentListAdapter
import com.callalin.platform.ui.common.NUIProgressBar
import com.callalin.platform.ui.common.model.NUICommonTitleBarInfo
import com.callalin.platform.ui.databinding.NuiUserConsentListViewBinding
import com.callalin.platform.ui.interfaces.NUIProgressView
import com.callalin.platform.ui.util.NUILocaleManager
import com.callalin.platform.ui.util.NUIToastUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class NUIUserConsentListDialog : NUIDialogBase(), NUIProgressView<NUIProgressBar> {
    private lateinit var title: String
    /**
     * Filled in onCreate, so any access before onCreate throws. The entries' agreement fields are
     * changed in place by the status fetch and the toggle callback, and the same list object is
     * passed to the adapter.
     */
    internal lateinit var userConsentInfoList: List<UserConsentInfo>

    companion object {
        const val TAG = "NUIUserConsentListDialog"
        const val KEY_TITLE = "title"
        const val KEY_USER_CONSENT_INFO = "userConsentInfo"
        var titleName = ""
        fun newInstance(
            activity: Activity,
            title: String,
            userConsent: String
        ): NUIUserConsentListDialog {
            // The arguments written here are read back in onCreate under the same keys.
            val dialog = NUIUserConsentListDialog()
            val args = Bundle()
            args.putInt(
                "android:theme",
                getToyDefaultTheme(activity)
            )
            args.putString(KEY_TITLE, title)
            args.putString(KEY_USER_CONSENT_INFO, userConsent)
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * Created hidden. It becomes part of the layout only when binding is first accessed, which
     * adds it to the root.
     */
    override val progressView: NUIProgressBar by lazy {
        NUIProgressBar(activity).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            visibility = View.GONE
        }
    }

    internal val binding: NuiUserConsentListViewBinding by lazy {
        // Inflated without a parent. The progress view is added as the root's last child so that
        // it sits on top of the list. The root must be a ViewGroup or the cast throws.
        NuiUserConsentListViewBinding.inflate(LayoutInflater.from(activity), null, false).also {
            (it.root as ViewGroup).addView(progressView)
        }
    }

    /**
     * The first seven fields map to the JSON keys in the annotations. agreement holds the status
     * fetched or set at runtime as an integer status value.
     */
    data class UserConsentInfo(
        @SerializedName("button_type") val buttonType: String,
        @SerializedName("external_button_name") val buttonName: String,
        @SerializedName("external_button_url") val buttonUrl: String,
        @SerializedName("sub_title") val subtitle: String,
        @SerializedName("consent_popup_no") val popupId: String,
        @SerializedName("description") val description: String,
        @SerializedName("consent_popup_placement_code") val placementCode: String,
        var agreement: Int = NXPUserConsentAgreementStatus.None.value
    )

    private fun openExternalLinkCallback(): (link: String) -> Unit {
        /**
         * Opens the link with ACTION_VIEW in a new task. Any failure, such as no app able to
         * handle the URI, is logged and swallowed, so the dialog stays open.
         */
        return { link ->
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(intent)
            } catch (e: Exception) {
                ToyLog.dd("Exception occurred while openExternalLink :$e")
                e.printStackTrace()
            }
        }
    }

    private fun dataConsentStateCallback(): (placementCode: String, isConsent: Boolean, position: Int) -> Unit {
        // Taps are ignored while the overlay is visible. On success, every entry with the same
        // placement code takes the server's status. Example: code X appears in rows 1 and 3 and
        // the user toggles row 1. Both entries are updated, but only row 3 is notified, because
        // row 1's switch already shows the user's change.
        return { placementCode, isConsent, position ->
            if (!isShowingProgress()) {
                showProgress()
                CoroutineScope(Dispatchers.Main).launch {
                    NUIOperate.setUserConsentState(placementCode, isConsent)
                        .onSuccess {
                            hideProgress()
                            userConsentInfoList.forEachIndexed { index, value ->
                                if (value.placementCode == placementCode) {
                                    value.agreement = it.result.agreementStatus.value
                                    if (position != index) {
                                        binding.recyclerViewConsentList.adapter?.notifyItemChanged(
                                            index
                                        )
                                    }
                                }
                            }
                        }
                        .onFailure {
                            hideProgress()
                            // Rebinding the tapped row redraws its switch from the unchanged
                            // stored agreement, which undoes the user's toggle.
                            binding.recyclerViewConsentList.adapter?.notifyItemChanged(position)
                            // The error is cast to NXPError, so any other Throwable type would
                            // throw here.
                            showErrorToast(errorCode = (it as NXPError).errorCode)
                        }
                }
            }
        }
    }

    private fun showErrorToast(errorCode: Int) {
        // Uses the check-network message for network error codes and the generic request-failed
        // message for every other code. Both strings come from the locale-adjusted context.
        NUIToastUtil.show(
            activity,
            if (NXPNetworkUtil.isNetworkError(errorCode))
                NUILocaleManager.localizedContext(applicationContext).getString(R.string.npres_check_network)
            else
                NUILocaleManager.localizedContext(applicationContext).getString(R.string.npres_request_failed),
            Toast.LENGTH_LONG
        )
    }

    override fun activityCreated() {
        binding.userConsentListTitle.setCommonTitleBarInfo(NUICommonTitleBarInfo(
            title,
            4,
            clickListener = object : NUIClickListener() {
                override fun onSwallowClick(v: View) {
                    // The title bar's click listener closes the dialog.
                    dismiss()
                }
            }
        ))

        CoroutineScope(Dispatchers.Main).launch {
            showProgress()

            // Only TOGGLE_SWITCH_BUTTON entries are queried, one after another. All other entries
            // keep their parsed agreement.
            userConsentInfoList
                .filter { `object` -> `object`.buttonType == "TOGGLE_SWITCH_BUTTON" }
                .let { filteredList ->
                    run loop@{
                        filteredList.forEach { info ->
                            NUIOperate.getUserConsentState(info.placementCode)
                                .onSuccess {
                                    info.agreement = it.result.agreementStatus.value
                                }
                                .onFailure { error ->
                                    // UserConsent 하나라도 에러인 경우 전부 다 Unknown
                                    filteredList.forEach {item ->
                                        item.agreement = NXPUserConsentAgreementStatus.Unknown.value
                                    }
                                    showErrorToast(errorCode = (error as NXPError).errorCode)
                                    // Leaves the run block, so the remaining entries are not
                                    // requested.
                                    return@loop
                                }
                        }
                    }
                }

            hideProgress()
            binding.recyclerViewConsentList.apply {
                // The adapter is attached only after all fetches finish, so rows are first bound
                // with the final agreement values.
                adapter = NUIUserConsentListAdapter(
                    items = userConsentInfoList ,
                    openExternalLinkCallback = openExternalLinkCallback(),
                    setDataConsentStateCallback = dataConsentStateCallback()
                )
                layoutManager = LinearLayoutManager(activity.applicationContext)
                setHasFixedSize(true)
                // The divider uses vertical orientation to match the LinearLayoutManager's default
                // vertical layout.
                addItemDecoration(DividerItemDecoration(activity.applicationContext, LinearLayoutManager.VERTICAL))
            }
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Accessing binding here triggers the lazy inflation and the attachment of the progress
        // overlay.
        return binding.root
    }

    override fun showProgress() {
        // The visibility change is posted to the main dispatcher instead of being applied
        // immediately. This lets callers use it from any thread, but the change lands only on a
        // later main-thread pass.
        CoroutineScope(Dispatchers.Main).launch {
            progressView.visibility = View.VISIBLE
        }
    }

    override fun hideProgress() {
        CoroutineScope(Dispatchers.Main).launch {
            progressView.visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        // While a request is running, back is swallowed so the dialog cannot close mid-request.
        if (isShowingProgress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing title falls back to an empty string.
        title = arguments.getString(
            KEY_TITLE,
            ""
        )
        val userConsentInfoStr = arguments.getString(
            KEY_USER_CONSENT_INFO,
            "{}"
        )
        // The element type is built at runtime because List<UserConsentInfo> loses its type
        // argument through erasure.
        val userConsentInfoType = TypeToken.getParameterized(
            List::class.java,
            UserConsentInfo::class.java
        ).type
        // If parsing returns null, an empty list is used instead, so later code never sees an
        // uninitialised list.
        userConsentInfoList = NXPJsonUtil.fromObject<List<UserConsentInfo>>(userConsentInfoStr, userConsentInfoType) ?: emptyList()
    }
}
