/*
 * Turns the Fragment lifecycle into a fixed sequence of hooks for subclasses. The binding is
 * created in onCreateView, handed to setupView once the view exists, and dropped in onDestroyView
 * after cancelLoad. Visibility follows resume and pause, and a pending landing intent runs on
 * every resume while it stays set. The loading, toast and alert helpers forward to the host when
 * it is a TCBaseActivity and do nothing otherwise.
 */
package com.callalin.tfdc.ui.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.callalin.tfdc.R
import com.callalin.tfdc.activity.base.TCBaseActivity
import com.callalin.tfdc.activity.base.TCInsets

/**
 * 앱의 모든 Fragment 의 기본 클래스입니다. [createBinding] 으로 만든 바인딩을 화면으로 씁니다.
 * Hooks: createBinding, setupView, restoreState/saveState, executeLandingData, applyInsets,
 * updateRefreshing (showProgress/refreshContent), onVisibleChanged, cancelLoad.
 */
abstract class TCBaseFragment<B : ViewBinding> : Fragment() {

    /**
     * The view's binding; null while the fragment has no view.
     */
    @JvmField
    var binding: B? = null

    /**
     * The landing (deep link) waiting for this screen; its action names what to open.
     * executeLandingData runs it when the screen resumes.
     */
    var landingData: Intent? = null

    /**
     * Called on every onCreateView, so each new view gets a new binding.
     */
    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): B

    /**
     * Called once the binding is the fragment's view.
     */
    open fun setupView(binding: B, savedInstanceState: Bundle?) {
    }

    open fun restoreState(savedInstanceState: Bundle) {
    }

    open fun saveState(outState: Bundle) {
    }

    open fun getScreenName(): String? = null

    /**
     * Defaults to the screen name, so overriding getScreenName changes both values.
     */
    open fun getPageName(): String? = getScreenName()

    open fun executeLandingData() {
    }

    open fun applyInsets(tcInsets: TCInsets?, safeAreaTCInsets: TCInsets?) {
    }

    /**
     * Shows or hides the screen's own refreshing state.
     */
    open fun updateRefreshing(refreshing: Boolean) {
    }

    /**
     * The screen became visible (resumed) or hidden (paused).
     */
    open fun onVisibleChanged(visible: Boolean) {
    }

    /**
     * Stops the screen's running load; called when the view goes away.
     */
    open fun cancelLoad() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createBinding(inflater, container).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { setupView(it, savedInstanceState) }
        // Runs after setupView, so restored values can overwrite what setup put in the views. It
        // is skipped on a fresh start.
        savedInstanceState?.let { restoreState(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveState(outState)
    }

    override fun onResume() {
        super.onResume()
        onVisibleChanged(true)
        // landingData is not cleared here, so executeLandingData runs again on the next resume
        // unless it is reset.
        if (landingData != null) executeLandingData()
    }

    override fun onPause() {
        // Called before super.onPause, the reverse of the order used in onResume.
        onVisibleChanged(false)
        super.onPause()
    }

    override fun onDestroyView() {
        // cancelLoad runs while binding is still set, so it can still reach the views.
        cancelLoad()
        binding = null
        super.onDestroyView()
    }

    /**
     * showProgress passes true to updateRefreshing and refreshContent passes false, so subclasses
     * handle both through that one hook.
     */
    fun showProgress() = updateRefreshing(true)

    fun refreshContent() = updateRefreshing(false)

    fun showLoading() {
        (activity as? TCBaseActivity<*>)?.showLoading()
    }

    fun dismissLoading() {
        (activity as? TCBaseActivity<*>)?.hideLoading()
    }

    fun showToast(resId: Int) {
        (activity as? TCBaseActivity<*>)?.showToast(resId)
    }

    /**
     * Always shows the generic unknown-error string, whatever the cause.
     */
    fun showLoadError() {
        (activity as? TCBaseActivity<*>)?.showAlert(message = getString(R.string.global_unknown_error))
    }
}
