/*
 * Web dialog that rebuilds itself from its arguments Bundle. newInstance stores a theme, the
 * NUIWebInfo as JSON and a legacy flag. initContent reads them back and picks one of three
 * layouts: a title bar, the legacy layout, or a toolbar that hides on scroll. It places
 * currentWebView in the container and then calls the base initContent, which wires the buttons set
 * here and loads the URL. Windows opened later get the same scroll-driven toolbar when that layout
 * is in use.
 */
package com.callalin.platform.ui.web

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIDialogBase
import com.callalin.platform.ui.common.model.NUICommonTitleBarInfo
import com.callalin.platform.ui.databinding.NuiCommonWebBinding

@SuppressLint("ValidFragment")
class NUIWebDialog :
    NUIWebDialogBase() {

    companion object {
        const val TAG = "NUIWebDialog"
        private const val KEY_IS_LEGACY_UI = "isLegacyUi"

        @JvmStatic
        fun newInstance(activity: Activity, webInfo: NUIWebInfo, isLegacyUi: Boolean): NUIWebDialog {
            return NUIWebDialog().apply {
                arguments = Bundle().apply {
                    putInt("android:theme", NUIDialogBase.getToyDefaultTheme(activity))
                    putString(KEY_WEB_INFO, NXPJsonUtil.toJsonString(webInfo))
                    putBoolean(KEY_IS_LEGACY_UI, isLegacyUi)
                }
                // Scheme actions are stored on the instance, not in the arguments Bundle.
                setSchemeActions(webInfo.schemeActions)
            }
        }
    }

    /**
     * Read from the arguments in initContent; until then it is false.
     */
    private var isLegacyUi = false
    override val screenName: String = "webview"


    private fun initLegacyWebView(dialog: Dialog) {
        // This replaces the content view that binding() set just before in initContent. Both
        // findViewById calls below use !!, so the layout must contain backBtn and closeBtn.
        dialog.setContentView(R.layout.nui_common_web_legacy)
        webViewContainer = dialog.findViewById<FrameLayout>(R.id.webViewContainer)
        webViewContainer?.addView(currentWebView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        setBackButton(dialog.findViewById<Button>(R.id.backBtn)!!.apply {
            visibility = View.INVISIBLE
        })
        setCloseButton(dialog.findViewById<View>(R.id.closeBtn)!!)
    }

    private fun initWithTitle(binding: NuiCommonWebBinding) {
        binding.hasTitleBar = true
        binding.headerToolbar.apply {
            setCommonTitleBarInfo(
                NUICommonTitleBarInfo(
                    webInfo.title ?: "",
                    4,
                    0,
                    object : NUIClickListener() {
                        override fun onSwallowClick(view: View) {
                            // One listener serves both title bar buttons. backBtn goes through
                            // onBackPressed: page history first, then stacked windows, then
                            // dismiss. Any other view dismisses the dialog.
                            if (view.id == R.id.backBtn) onBackPressed() else dismissAllowingStateLoss()
                        }
                    }
                )
            )
            setBackButton(this.backBtn)
            setTitleView(this.title)
            setCloseButton(this.closeBtn)
            binding.webViewContainer.apply {
                addView(currentWebView)
                webViewContainer = this
            }
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initWithoutTitle(binding: NuiCommonWebBinding) {
        binding.hasTitleBar = false
        binding.webViewContainer.apply {
            addView(currentWebView)
            webViewContainer = this
        }
        binding.toolbar.apply {
            val toolbar = root as LinearLayout
            toolbar.setOnTouchListener(toolbarTouchListener)
            setToolbar(toolbar)
            backBtn.apply {
                visibility = View.INVISIBLE
                setBackButton(this)
            }
            setCloseButton(this.closeBtn)
            setToolbarVisibleControlListener(currentWebView.getWebView())
        }

    }

    /**
     * The touch listener goes on the given view, but the scroll listener goes on currentWebView.
     * From createWindow these are the same view, because super.createWindow has already pushed the
     * new window. Resetting lastScrollY and cancelling a pending hide job keeps an old window's
     * state from hiding the toolbar.
     */
    private fun setToolbarVisibleControlListener(view: View) {
        view.setOnTouchListener(touchListener)
        lastScrollY = 0
        job?.cancel()
        job = null
        currentWebView.getWebView().setOnScrollChangeListener { _, _, y, _, _ ->
            onToolbarVisibleChange(y)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun createWindow(): NUIWebView {
        return super.createWindow().also {
            // Only the auto-hiding toolbar layout has a toolbar to drive. The initialized check
            // covers windows opened before initContent has parsed webInfo.
            if (isWebInfoInitialized && !webInfo.hasTitleBar && !isLegacyUi) {
                setToolbarVisibleControlListener(it.getWebView())
            }
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initContent(dialog: Dialog) {
        // Missing arguments parse as "{}"; the !! throws if parsing yields null.
        webInfo = NXPJsonUtil.fromObject(arguments.getString(KEY_WEB_INFO, "{}"), NUIWebInfo::class.java)!!
        isLegacyUi = arguments.getBoolean(KEY_IS_LEGACY_UI, false)
        // This is set before any load, because the base initContent loads the URL.
        currentWebView.getWebView().settings.mediaPlaybackRequiresUserGesture = webInfo.mediaPlaybackRequiresUserGesture
        dialog.binding().apply {
            if (webInfo.hasTitleBar) {
                initWithTitle(this)
            } else {
                if (isLegacyUi) {
                    initLegacyWebView(dialog)
                } else {
                    initWithoutTitle(this)
                }
            }
            // Must run last: it reads the buttons and title view set above and loads webInfo.url
            // into currentWebView.
            super.initContent(dialog)
        }
    }
}

/**
 * Inflates with the owner activity's inflater and sets the root as the dialog content;
 * ownerActivity must be set or the !! throws.
 */
private fun Dialog.binding() : NuiCommonWebBinding {
    return NuiCommonWebBinding.inflate(ownerActivity!!.layoutInflater).apply {
        setContentView(root)
    }
}
