/*
 * Shows a full-screen dialog whose web view loads the batch notice page and sends any other URL it
 * navigates to into a separate web screen. The binding is inflated lazily and registers its web
 * view as the current one. activityCreated builds the URL, installs the client, loads the page,
 * sizes the card for the orientation and wires the close button. onConfigurationChanged applies
 * the sizing again after a rotation.
 */
package com.callalin.platform.ui.board

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.callalin.core_ktx.core.extensions.dpToPx
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.ui.databinding.NuiBatchNoticeBinding
import com.callalin.platform.ui.util.toCurrentColorSystemUri
import com.callalin.platform.ui.web.NUIWebDialogBase
import com.callalin.platform.ui.web.NUIWebInfo
import com.callalin.platform.ui.web.NUIWebViewClient

@SuppressLint("ValidFragment")
class NUIBatchNoticeDialog : NUIWebDialogBase() {
    override val screenName = "batch_notice"

    /**
     * Inflated on first access, and setCurrentWebView runs at that moment, so currentWebView
     * refers to this layout's web view once binding has been read.
     */
    private val binding: NuiBatchNoticeBinding by lazy {
        NuiBatchNoticeBinding.inflate(activity.layoutInflater, null, false).apply {
            setCurrentWebView(webView)
        }
    }

    private fun batchNoticeWebViewClient(url: String) = object : NUIWebViewClient(activity) {
        // Empty URLs, the notice URL itself and calls after the activity is gone return false; any
        // other URL opens through NUIWeb.showWeb and returns true.
        override fun handleUrl(requestUrl: String, action: BrowserAction): Boolean {
            if (requestUrl.isEmpty()) {
                return false
            }

            if (requestUrl == url) {
                return false
            }

            //액티비티 또는 프래그먼트가 더이상 존재하지 않는 경우 처리 안함.
            if (this@NUIBatchNoticeDialog.activity == null) {
                return false
            }

            val webInfo = NUIWebInfo(requestUrl)
            NUIWeb.showWeb(this@NUIBatchNoticeDialog.activity, webInfo, false)

            return true
        }
    }

    private fun updateLayoutParams(orientation: Int) {
        ToyLog.dd("NUIBatchNoticeDialog : updateLayoutParams(orientation: $orientation)")
        // The ratio goes to ConstraintLayout's dimensionRatio as width to height, so a portrait
        // card is 324 wide by 553 high, with 18dp side margins.
        val ratio = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            "600 : 320"
        } else {
            "324 : 553"
        }
        val margin =
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) 80F.dpToPx() else 18F.dpToPx()

        (binding.rootView.layoutParams as ConstraintLayout.LayoutParams).apply {
            dimensionRatio = ratio
            leftMargin = margin.toInt()
            rightMargin = margin.toInt()
        }
            .also {
                binding.rootView.layoutParams = it
            }
    }

    companion object {
        @JvmStatic
        fun newInstance(): NUIBatchNoticeDialog {
            return NUIBatchNoticeDialog().apply {
                // The only argument is the full-screen theme resource id, stored under the key
                // "android:theme".
                arguments = Bundle().apply {
                    putInt(
                        "android:theme", com.callalin.platform.ui.R.style.ToyDialogThemeFullScreen
                    )
                }
            }
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return binding.root
    }

    override fun activityCreated() {
        super.activityCreated()

        val url = NUIOperate.getBatchNoticeUri().toCurrentColorSystemUri(activity)
            .toString()

        webInfo = NUIWebInfo(url, false)

        currentWebView.setWebViewClient(batchNoticeWebViewClient(url))
        // With multiple windows off, links that ask for a new window open in this web view
        // instead, so they also reach handleUrl.
        currentWebView.getWebView().settings.setSupportMultipleWindows(false)
        loadURL(url)

        // Reads the orientation from the system configuration, not from the activity's resources.
        updateLayoutParams(Resources.getSystem().configuration.orientation)

        binding.btnClose.apply {
            setOnClickListener {
                dismissAllowingStateLoss()
            }
            // The same button is also handed to the base class.
            setCloseButton(this)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutParams(newConfig.orientation)
    }
}
