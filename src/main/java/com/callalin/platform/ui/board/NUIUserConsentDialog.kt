/*
 * Shows a consent popup described by a JSON string and reports the user's choice back to the
 * caller. newInstance puts the theme and the JSON into the fragment arguments, and onCreate parses
 * the JSON into userConsentResultSet. activityCreated then binds that result set into the inflated
 * layout, sets up the buttons and applies sizes for the current orientation, which
 * onConfigurationChanged reapplies on each change. A button tap shows the progress overlay, sends
 * the choice through NUIOperate.setUserConsentState, then hides the overlay, invokes the success
 * or failure callback and dismisses the dialog.
 */
package com.callalin.platform.ui.board

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.callalin.core_ktx.core.extensions.dpToPx
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.response.NXPGetConsentPopupResponse
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIDialogBase
import com.callalin.platform.ui.common.NUIProgressBar
import com.callalin.platform.ui.databinding.NuiUserConsentViewBinding
import com.callalin.platform.ui.interfaces.NUIProgressView
import com.callalin.platform.ui.model.NUIError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NUIUserConsentDialog : NUIDialogBase(), NUIProgressView<NUIProgressBar> {
    companion object {
        const val TAG = "NUIUserConsentDialog"
        private const val KEY_CONSENT_POPUP_INFO = "consentPopupInfo"
        private const val BUTTON_TYPE_SINGLE = "1"

        /**
         * The JSON is kept in the arguments Bundle rather than a field, so onCreate can read it
         * again when the fragment is recreated.
         */
        fun newInstance(activity: Activity, consentPopupInfo: String): NUIUserConsentDialog {
            return NUIUserConsentDialog().apply {
                arguments = Bundle().apply {
                    putInt("android:theme", NUIDialogBase.getToyDefaultTheme(activity))
                    putString(KEY_CONSENT_POPUP_INFO, consentPopupInfo)
                }
            }
        }
    }

    /**
     * Assigned in onCreate, so reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var userConsentResultSet: NXPGetConsentPopupResponse.ResultSet
    /**
     * Receives the agreement status value and agreedAt, which becomes an empty string when the
     * response has none.
     */
    var userConsentStateCallback: ((agreementStatus: Int, agreedAt: String) -> Unit)? = null
    var failedCallback: ((NUIError) -> Unit)? = null

    /**
     * A full-size overlay that starts hidden, so it covers the whole dialog only while a request
     * runs.
     */
    override val progressView by lazy {
        NUIProgressBar(activity).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            visibility = View.GONE
        }
    }

    /**
     * Inflated once with no parent, and the first access appends progressView as the root's last
     * child so that it draws above the content.
     */
    private val binding by lazy {
        NuiUserConsentViewBinding.inflate(LayoutInflater.from(activity), null, false).apply {
            (root as ViewGroup).apply {
                addView(progressView)
            }
        }
    }

    private val clickListener = object : NUIClickListener() {
        override fun onSwallowClick(view: View) {
            // While the overlay is showing, further taps are dropped, so a second request cannot
            // start.
            if (isShowingProgress()) {
                return
            }
            CoroutineScope(Dispatchers.Main).launch {
                // Any clicked view other than btnPositive is sent as a refusal.
                val allow = R.id.btnPositive == view.id
                showProgress()
                // A missing placement_code is sent as an empty string.
                NUIOperate.setUserConsentState(
                    userConsentResultSet.placement_code ?: "",
                    allow,
                ).onSuccess { result ->
                    hideProgress()
                    userConsentStateCallback?.invoke(
                        result.result.agreementStatus.value,
                        result.result.agreedAt ?: ""
                    )
                    // The dialog is dismissed after a failure too, so every completed request
                    // closes it.
                    dismiss()
                }.onFailure { e ->
                    hideProgress()
                    // The cast expects NXPError, and the error is converted to an NUIError before
                    // it reaches the caller.
                    failedCallback?.invoke(
                        NUIOperate.getUserConsentStateErrorResult(
                            activity.applicationContext,
                            e as NXPError
                        )
                    )
                    dismiss()
                }
            }
        }
    }

    /**
     * For example, in portrait the bottom padding is 30dp, the maximum height is 394dp and the
     * title margin is 36dp; any other orientation value gets 20dp, 300dp and 24dp.
     */
    private fun setChangedOrientation(orientation: Int) {
        binding.apply {
            /** Set ScrollView Padding */
            val contentsPaddingTop = 12f.dpToPx()
            val (paddingBottom, maxHeight) = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                30f.dpToPx() to 394f.dpToPx()
            } else {
                20f.dpToPx() to 300f.dpToPx()
            }
            scrollViewContents.setPadding(0, contentsPaddingTop.toInt(), 0, paddingBottom.toInt())
            // The params are assigned back so that the new maximum height takes effect on the next
            // layout pass.
            scrollViewContents.layoutParams =
                (scrollViewContents.layoutParams as ConstraintLayout.LayoutParams).apply {
                    matchConstraintMaxHeight = maxHeight.toInt()
                }

            tvTitle.layoutParams = (tvTitle.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = (if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    36f.dpToPx()
                } else {
                    24f.dpToPx()
                }).toInt()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument falls back to "{}", and the !! throws if fromObject returns null.
        userConsentResultSet = NXPJsonUtil.fromObject(
            arguments.getString(KEY_CONSENT_POPUP_INFO, "{}"),
            NXPGetConsentPopupResponse.ResultSet::class.java,
        )!!
    }

    override fun activityCreated() {
        binding.apply {
            setConsentPopupResultSet(userConsentResultSet)
            setOnClickListener(clickListener)
            // button_type is compared as a string, so "1" hides the negative button and shows
            // single_button_name; any other value, null included, keeps both buttons.
            if (BUTTON_TYPE_SINGLE == userConsentResultSet.button_type) {
                btnNegative.visibility = View.GONE
                btnPositive.text = userConsentResultSet.contents_info?.single_button_name ?: ""
            } else {
                btnPositive.text = userConsentResultSet.contents_info?.confirm_button_name ?: ""
            }
        }
        // The initial orientation is applied here because onConfigurationChanged only runs on
        // later changes.
        setChangedOrientation(resources.configuration.orientation)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        // The same lazily inflated root is returned on every call.
        return binding.root
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setChangedOrientation(newConfig.orientation)
    }
}
