/*
 * Runs the arena account migration flow as a navigation dialog and reports the outcome once
 * through Callback. The flow starts at a notice fragment built from the arguments that newInstance
 * stores. Every NUIFragment navigated to receives the shared fragment callback, so a fragment's
 * success or failure dispatches the result and dismisses the dialog. Reaching the completion
 * fragment sets a flag that turns back presses and close events into success; closing before that
 * reports a user cancel. Each dispatch clears callback, so the first report wins and later ones
 * are dropped.
 */
package kr.co.callalin.toy.android.ui.auth.arena.migration

import android.app.Activity
import android.app.Fragment
import android.os.Bundle
import com.callalin.core.auth.AuthErrorCode
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIDialogBase
import com.callalin.platform.ui.base.NUIFragment
import com.callalin.platform.ui.base.NUIFragmentCallback
import com.callalin.platform.ui.base.NUINavigationDialogBase
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.util.NUILocaleManager
import kr.co.callalin.toy.android.ui.auth.arena.migration.fragment.NUIArenaAccountMigrationCompletionFragment
import kr.co.callalin.toy.android.ui.auth.arena.migration.fragment.NUIArenaAccountMigrationNoticeFragment

class NUIArenaAccountMigrationDialog : NUINavigationDialogBase() {
    interface Callback {
        fun onComplete()
        fun onFailure(errorCode: Int, errorMessage: String)
    }

    var callback: Callback? = null

    /**
     * This flag is set only in navigate and never reset. Once the completion fragment has been
     * shown, leaving the dialog in any way counts as success.
     */
    private var didCompleteMigration: Boolean = false

    private val fragmentCallback = object : NUIFragmentCallback {
        override fun onSuccess(result: Any) {
            dispatchSuccessResult()
            dismiss()
        }

        override fun onFailure(error: NUIError) {
            dispatchFailResult(error.code, error.message)
            dismiss()
        }
    }

    private fun dispatchFailResult(errorCode: Int, errorMessage: String) {
        callback?.onFailure(errorCode, errorMessage)
        // Clearing the callback right after calling it means any later dispatch, for example from
        // willCloseDialog, finds null and reports nothing.
        callback = null
    }

    private fun dispatchSuccessResult() {
        callback?.onComplete()
        callback = null
    }

    override fun navigate(fragment: Fragment, addToBackStack: Boolean) {
        // Fragments that are not NUIFragment get no callback, so their results do not reach
        // Callback through this path.
        if (fragment is NUIFragment) {
            fragment.setFragmentCallback(fragmentCallback)
        }

        if (fragment is NUIArenaAccountMigrationCompletionFragment) {
            didCompleteMigration = true
        }

        super.navigate(fragment, addToBackStack)
    }

    override fun onBackPressed() {
        // After completion there is nothing to cancel, so back reports success and closes the
        // dialog instead of navigating back.
        if (didCompleteMigration) {
            dispatchSuccessResult()
            dismiss()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreateRootFragment(bundle: Bundle?): NUIFragment {
        // Missing arguments fall back to an empty bundle; missing strings become empty and missing
        // ints become 0 through getInt's default.
        val data = bundle ?: Bundle.EMPTY
        return NUIArenaAccountMigrationNoticeFragment.newInstance(
            data.getString(KEY_PREV_GUID) ?: "",
            data.getString(KEY_PREV_MEMBER_ID) ?: "",
            data.getString(KEY_MIGRATION_TOKEN) ?: "",
            data.getInt(KEY_PREV_MEMBER_TYPE),
            data.getInt(KEY_CURRENT_PROVIDER_CODE)
        )
    }

    override fun willCloseDialog(source: NUINavigationDialogBase.CloseEventSource, fragment: Fragment?) {
        if (didCompleteMigration) {
            dispatchSuccessResult()
        } else {
            // Closing before completion is reported as a user cancel with the localized cancel
            // message.
            dispatchFailResult(
                AuthErrorCode.UserCancel.value,
                NUILocaleManager.getString(applicationContext, R.string.npres_logincancel)
            )
        }
    }


    companion object {
        const val TAG = "NUIArenaAccountMigrationDialog"

        const val KEY_PREV_GUID = "prevGuid"
        const val KEY_PREV_MEMBER_ID = "prevMemberID"
        const val KEY_PREV_MEMBER_TYPE = "prevMemberType"
        const val KEY_MIGRATION_TOKEN = "migrationToken"
        const val KEY_CURRENT_PROVIDER_CODE = "currentProviderCode"
        const val KEY_ACCOUNT_EMAIL = "accountEmail"
        const val KEY_TPA_EMAIL = "tpaEmail"

        @JvmStatic
        fun newInstance(
            activity: Activity,
            prevGuid: String,
            prevMemberID: String,
            prevMemberType: Int,
            token: String,
            currentProviderCode: Int
        ): NUIArenaAccountMigrationDialog {
            val dialog = NUIArenaAccountMigrationDialog()
            val bundle = Bundle()
            // The theme comes from the platform default for the given activity and is stored with
            // the flow data in the same arguments bundle.
            bundle.putInt("android:theme", NUIDialogBase.getToyDefaultTheme(activity))
            bundle.putString(KEY_PREV_GUID, prevGuid)
            bundle.putString(KEY_PREV_MEMBER_ID, prevMemberID)
            bundle.putInt(KEY_PREV_MEMBER_TYPE, prevMemberType)
            bundle.putString(KEY_MIGRATION_TOKEN, token)
            bundle.putInt(KEY_CURRENT_PROVIDER_CODE, currentProviderCode)
            dialog.arguments = bundle
            return dialog
        }
    }
}
