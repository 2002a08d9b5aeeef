/*
 * Provides a framework DialogFragment base. It passes a theme from its arguments into creation,
 * builds a plain Dialog whose back press goes to an overridable onBackPressed, and shows itself
 * through a transaction that allows state loss. newInstance stores the theme under KEY_THEME, and
 * onCreate copies it into the state bundle before super.onCreate reads it.
 */
package com.callalin.platform.ui.common

import android.app.Activity
import android.app.Dialog
import android.app.DialogFragment
import android.app.FragmentManager
import android.app.FragmentTransaction
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater

import com.callalin.core_ktx.core.log.ToyLog

open class NUIDialogFragment : DialogFragment() {

    open fun isLandscape(): Boolean =
        activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /**
     * From API 26 it uses the fragment's own inflater; below that it uses the activity's.
     */
    val supportLayoutInflater: LayoutInflater
        get() = if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) layoutInflater else activity.layoutInflater

    override fun onCreate(savedInstanceState: Bundle?) {
        // The argument value always overwrites any restored theme. For example, newInstance(5)
        // puts 5 in arguments, and 5 is what super.onCreate sees under "android:theme". With no
        // such argument, 0 is written.
        val alteredState: Bundle = savedInstanceState ?: Bundle()
        alteredState.putInt(
            KEY_THEME,
            arguments.getInt(KEY_THEME, 0)
        )
        super.onCreate(alteredState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog? {
        val activity: Activity = activity
        val theme: Int = theme
        return object : Dialog(activity, theme) {

            /**
             * Back no longer follows the default Dialog cancel path; it calls the fragment method,
             * so subclasses can change it.
             */
            override fun onBackPressed() {
                this@NUIDialogFragment.onBackPressed()
            }
        }
    }

    open fun onBackPressed() {
        ToyLog.dd("${javaClass.simpleName} is dismiss")
        dismissAllowingStateLoss()
    }

    fun showDialog(activity: Activity, tag: String) {
        // A finishing activity gets no dialog and no error.
        if (!activity.isFinishing) {
            show(activity.fragmentManager, tag)
        }
    }

    override fun show(manager: FragmentManager, tag: String) {
        // The fragment is added directly instead of through DialogFragment.show. An
        // IllegalStateException is only printed, so the caller never learns that the show failed.
        try {
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    companion object {

        const val KEY_THEME = "android:theme"

        fun newInstance(theme: Int): NUIDialogFragment {
            val fragment = NUIDialogFragment()

            val args: Bundle = Bundle()
            args.putInt(KEY_THEME, theme)
            fragment.arguments = args
            return fragment
        }
    }
}
