/*
 * Dialog base that shows a stack of child fragments in one container, framed by a title, back and
 * close buttons and a progress bar. When the activity is created, the subclass's root fragment is
 * shown with no back-stack entry. Later navigate calls replace the shown fragment and may push
 * entries, and back pops those entries until none remain, then closes through the dialog's own
 * back handling. NUIFragment children get this dialog as their navigation and progress controller.
 * The view fields stay null until createView runs, and until then the accessors fall back quietly.
 */
package com.callalin.platform.ui.base

import android.app.Fragment
import android.app.FragmentTransaction
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.CallSuper

import com.callalin.platform.ui.R
import com.callalin.platform.ui.interfaces.NUINavigation
import com.callalin.platform.ui.interfaces.NUIProgress

abstract class NUINavigationDialogBase : NUIDialogBase(), NUINavigation, NUIProgress {
    enum class CloseEventSource {
        DeviceBackButton,
        CloseButton,
        ChildFragment,
    }

    private var backBtn: View? = null
    private var closeBtn: View? = null
    private var titleTextView: TextView? = null
    private var progressBar: ProgressBar? = null
    /**
     * When true, device back presses are ignored while the progress bar is visible.
     */
    var ignoreDeviceBackEventWhenProgress: Boolean = true

    override fun activityCreated() {
        super.activityCreated()

        this.navigate(
            this.onCreateRootFragment(this.arguments),
            addToBackStack = false
        )
    }

    /**
     * 이벤트 발생 시 처리됨
     *
     */
    open fun willCloseDialog(source: CloseEventSource, fragment: Fragment? = null) {}

    override fun back(sender: Fragment?) {
        if (this.childFragmentManager.backStackEntryCount > 0) {
            // With one entry left, the pop returns to the root fragment, which has nothing before
            // it, so the back button is hidden.
            if (this.childFragmentManager.backStackEntryCount == 1) {
                this.backButtonVisibility = View.INVISIBLE
            }

            this.childFragmentManager.popBackStack()
        } else {
            // With an empty back stack the dialog itself closes, and this is reported as a device
            // back press even when the back button led here.
            this.willCloseDialog(CloseEventSource.DeviceBackButton, sender)
            super.onBackPressed()
        }
    }

    override fun close(sender: Fragment?) {
        // A sender of this dialog type counts as the close button, and any other sender, null
        // included, counts as a child fragment.
        if (sender is NUINavigationDialogBase) {
            this.willCloseDialog(CloseEventSource.CloseButton, sender)
        } else {
            this.willCloseDialog(CloseEventSource.ChildFragment, sender)
        }
        this.dismiss()
    }

    @CallSuper
    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val root = inflater.inflate(
            R.layout.nui_navigation_dialog_base_view,
            container,
            false
        )

        this.titleTextView = root.findViewById(R.id.title)

        this.backBtn = root.findViewById(R.id.backBtn)
        this.backBtn?.setOnClickListener(this.navigationUIClickHandler)

        this.closeBtn = root.findViewById(R.id.closeBtn)
        this.closeBtn?.setOnClickListener(this.navigationUIClickHandler)

        this.progressBar = root.findViewById(R.id.progressBar)

        return root
    }

    override var backButtonVisibility: Int
        get() = this.backBtn?.visibility ?: View.GONE
        set(value) { this.backBtn?.visibility = value }

    override var navigationTitle: String
        get() = this.titleTextView?.text?.toString().orEmpty()
        set(value) { this.titleTextView?.text = value }

    override fun hideProgress() {
        this.progressBar?.visibility = View.GONE
        this.dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
    }

    override fun isShowingProgress(): Boolean {
        return this.progressBar?.visibility == View.VISIBLE
    }

    @CallSuper
    override fun navigate(fragment: Fragment, addToBackStack: Boolean) {
        // 이벤트 delegation
        if (fragment is NUIFragment) {
            fragment.navigationController = this
            fragment.progressController = this
        }

        val transaction = this.childFragmentManager.beginTransaction()
        transaction.replace(
            R.id.fragmentContainerView,
            fragment,
            null
        )

        if (addToBackStack) {
            transaction.addToBackStack(null)
        }

        // The entry added here is not counted until the commit runs, so addToBackStack is checked
        // as well; for example, the root is shown with a count of 0 and false, so the button stays
        // INVISIBLE.
        this.backButtonVisibility =
            if (addToBackStack || this.childFragmentManager.backStackEntryCount > 0)
                View.VISIBLE
            else
                View.INVISIBLE

        transaction.commitAllowingStateLoss()
    }

    override fun onBackPressed() {
        if (this.ignoreDeviceBackEventWhenProgress && this.progressBar?.visibility == View.VISIBLE) {

        } else {
            this.back(this)
        }
    }

    override fun showProgress() {
        this.progressBar?.visibility = View.VISIBLE
        // Showing progress adds FLAG_NOT_TOUCH_MODAL to the window, and hideProgress removes it
        // again.
        this.dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
    }

    abstract fun onCreateRootFragment(bundle: Bundle?): NUIFragment

    /**
     * Both buttons share this handler and are told apart by view id.
     */
    private val navigationUIClickHandler = object : NUIClickListener() {
        override fun onSwallowClick(view: View) {
            when (view.id) {
                R.id.backBtn -> {
                    this@NUINavigationDialogBase.back(this@NUINavigationDialogBase)
                }
                R.id.closeBtn -> {
                    this@NUINavigationDialogBase.close(this@NUINavigationDialogBase)
                }
            }
        }
    }
}
