/*
 * Base fragment that carries a one-shot result callback plus the navigation and progress
 * controllers a parent assigns to it. A result goes out through dispatchSuccessResult or
 * dispatchFailureResult, and each clears the callback after calling it, so a later dispatch
 * reaches nobody. onDestroy drops all three references.
 */
package com.callalin.platform.ui.base

import android.app.Fragment
import android.content.Context
import android.os.Bundle

import com.callalin.platform.ui.interfaces.NUINavigation
import com.callalin.platform.ui.interfaces.NUIProgress
import com.callalin.platform.ui.model.NUIError

open class NUIFragment : Fragment() {
    /**
     * only available after 'onCreate' function called
     */
    lateinit var applicationContext: Context
        private set

    private var fragmentCallback: NUIFragmentCallback? = null

    /**
     * by Parent Fragment
     */
    var navigationController: NUINavigation? = null

    /**
     * by Parent Fragment
     */
    var progressController: NUIProgress? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        applicationContext = activity.applicationContext
    }

    override fun onDestroy() {
        super.onDestroy()

        this.navigationController = null
        this.progressController = null
        this.fragmentCallback = null
    }

    fun setFragmentCallback(value: NUIFragmentCallback?) {
        this.fragmentCallback = value
    }

    fun dispatchSuccessResult(result: Any = Unit) {
        this.fragmentCallback?.onSuccess(result)
        // Clearing after the call makes the callback fire at most once for each
        // setFragmentCallback.
        this.fragmentCallback = null
    }

    fun dispatchFailureResult(code: Int, message: String, detail: String? = null) {
        this.fragmentCallback?.onFailure(
            NUIError(code, message, detail ?: "")
        )
        this.fragmentCallback = null
    }
}
