/*
 * Shows the notice step of the account migration. It builds three text views in code, asks its
 * view model for the previous account's notice info, and fills the views when that info arrives.
 * The fragment only listens: the view model owns the loading flag, the notice info and the error,
 * and each change reaches the screen through a property-changed callback. Arguments written by
 * newInstance are read back in onCreateView and passed to the fetch, so every callback has to be
 * in place before that call.
 */
package kr.co.callalin.toy.android.ui.auth.arena.migration.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.Observable
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIFragment
import kr.co.callalin.npaccount.NXToyLocaleManager
import kr.co.callalin.toy.android.ui.auth.arena.migration.NUIArenaAccountMigrationDialog
import kr.co.callalin.toy.android.ui.auth.arena.migration.setArenaAccountMigrationNoticeDescription
import kr.co.callalin.toy.android.ui.auth.arena.migration.setLastAccessDate
import kr.co.callalin.toy.android.ui.auth.arena.migration.viewmodel.NUIArenaAccountMigrationNoticeViewModel

/**
 * 이관 안내 화면
 *
 * Shows which account the game data moves from (its last access date) and to which sign-in it
 * moves, with a link to the page that explains the move. A failed look-up ends the dialog with
 * its error.
 */
class NUIArenaAccountMigrationNoticeFragment : NUIFragment() {
    /**
     * One view model per fragment instance; it holds the loading flag, notice info and error that
     * the callbacks below read.
     */
    private val viewModel = NUIArenaAccountMigrationNoticeViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val localeManager = NXToyLocaleManager.getInstance(context)
        val descriptionText = TextView(context)
        val lastAccessDateText = TextView(context)
        val guideLinkText = TextView(context).apply {
            text = localeManager.getString(R.string.npres_auth_arena_account_migration_guide_link_text)
            // Stays hidden until the notice info carries a non-empty URL; with an empty URL the
            // link never shows.
            visibility = View.GONE
        }

        navigationController?.navigationTitle =
            localeManager.getString(R.string.npres_auth_arena_account_migration_notice_title_text)

        // Follows the loading flag: true shows the progress and false hides it; without a progress
        // controller nothing is shown.
        viewModel.isLoading.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                if (viewModel.isLoading.get()) progressController?.showProgress() else progressController?.hideProgress()
            }
        })
        viewModel.migrationNoticeInfo.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // A null info, as when the field is cleared, leaves the views as they are.
                val info = viewModel.migrationNoticeInfo.get() ?: return
                setArenaAccountMigrationNoticeDescription(descriptionText, info.currentUser.providerCode, info.currentUser.email)
                setLastAccessDate(lastAccessDateText, info.prevUser.lastAccessedAt)
                if (info.noticeUrl.isNotEmpty()) {
                    guideLinkText.visibility = View.VISIBLE
                    guideLinkText.setOnClickListener {
                        // Opens the notice URL with ACTION_VIEW, so whichever app handles that URL
                        // shows the page.
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(info.noticeUrl)))
                    }
                }
            }
        })
        viewModel.error.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // A cleared error returns at once; otherwise its code, message and detail go to
                // dispatchFailureResult.
                val error = viewModel.error.get() ?: return
                dispatchFailureResult(error.code, error.message, error.detail)
            }
        })

        // The callbacks are registered first so that a value the fetch sets right away still
        // reaches the views, since an observable only notifies callbacks already added. With no
        // arguments, Bundle.EMPTY makes the strings below fall back to an empty string and the
        // ints to 0.
        val args = arguments ?: Bundle.EMPTY
        viewModel.fetchMigrationNoticeInfo(
            args.getString(NUIArenaAccountMigrationDialog.KEY_PREV_GUID) ?: "",
            args.getInt(NUIArenaAccountMigrationDialog.KEY_PREV_MEMBER_TYPE),
            args.getInt(NUIArenaAccountMigrationDialog.KEY_CURRENT_PROVIDER_CODE),
            args.getString(NUIArenaAccountMigrationDialog.KEY_MIGRATION_TOKEN) ?: ""
        )

        // The views are stacked top to bottom: description, last access date, then the guide link.
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(descriptionText)
            addView(lastAccessDateText)
            addView(guideLinkText)
        }
    }

    companion object {
        /**
         * Packs the migration parameters under the dialog's keys; onCreateView reads back the
         * previous GUID, member type, current provider code and token.
         */
        @JvmStatic
        fun newInstance(
            prevGuid: String,
            prevMemberID: String,
            token: String,
            prevMemberType: Int,
            currentProviderCode: Int
        ): NUIArenaAccountMigrationNoticeFragment {
            return NUIArenaAccountMigrationNoticeFragment().apply {
                arguments = Bundle().apply {
                    putString(NUIArenaAccountMigrationDialog.KEY_PREV_GUID, prevGuid)
                    putString(NUIArenaAccountMigrationDialog.KEY_PREV_MEMBER_ID, prevMemberID)
                    putString(NUIArenaAccountMigrationDialog.KEY_MIGRATION_TOKEN, token)
                    putInt(NUIArenaAccountMigrationDialog.KEY_PREV_MEMBER_TYPE, prevMemberType)
                    putInt(NUIArenaAccountMigrationDialog.KEY_CURRENT_PROVIDER_CODE, currentProviderCode)
                }
            }
        }
    }
}
