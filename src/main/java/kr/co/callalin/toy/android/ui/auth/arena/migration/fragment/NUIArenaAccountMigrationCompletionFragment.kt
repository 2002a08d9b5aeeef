/*
 * Shows the migration completion screen, built in code: onCreateView reads the emails and provider
 * code from the fragment's arguments into a view model, then builds a vertical layout of the
 * description, the account e-mail and a close button. newInstance is the way to fill those
 * arguments, using the same dialog keys that onCreateView reads back.
 */
package kr.co.callalin.toy.android.ui.auth.arena.migration.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIFragment
import kr.co.callalin.npaccount.NXToyLocaleManager
import kr.co.callalin.toy.android.ui.auth.arena.migration.NUIArenaAccountMigrationDialog
import kr.co.callalin.toy.android.ui.auth.arena.migration.setArenaAccountMigrationCompletionDescription
import kr.co.callalin.toy.android.ui.auth.arena.migration.viewmodel.NUIArenaAccountMigrationCompletionViewModel

/**
 * 이관 완료 화면
 *
 * Tells that the account was made and which sign-in's game data moved to it; its button ends the
 * dialog with success.
 */
class NUIArenaAccountMigrationCompletionFragment : NUIFragment() {
    /**
     * A property initializer, so each fragment instance gets a fresh view model, which
     * onCreateView fills again from the arguments.
     */
    private val viewModel = NUIArenaAccountMigrationCompletionViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // Without arguments, the reads below get empty strings and provider code 0, since getInt
        // defaults to 0.
        val args = arguments ?: Bundle.EMPTY
        viewModel.initialize(
            args.getString(NUIArenaAccountMigrationDialog.KEY_ACCOUNT_EMAIL) ?: "",
            args.getString(NUIArenaAccountMigrationDialog.KEY_TPA_EMAIL) ?: "",
            args.getInt(NUIArenaAccountMigrationDialog.KEY_CURRENT_PROVIDER_CODE)
        )

        val descriptionText = TextView(context)
        // Reads the view model only after initialize has set these values.
        setArenaAccountMigrationCompletionDescription(descriptionText, viewModel.tpaProviderCode.get(), viewModel.tpaEmail.get())
        val accountEmailText = TextView(context).apply { text = viewModel.arenaAccountEmail.get() }
        val confirmButton = Button(context).apply {
            text = NXToyLocaleManager.getInstance(context).getString(R.string.npres_close)
            setOnClickListener { dispatchSuccessResult() }
        }

        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(descriptionText)
            addView(accountEmailText)
            addView(confirmButton)
        }
    }

    companion object {
        /**
         * JvmStatic lets Java call newInstance on the class directly; the provider code is stored
         * under the current-provider key that onCreateView passes to initialize.
         */
        @JvmStatic
        fun newInstance(arenaAccountEmail: String, tpaEmail: String, tpaProviderCode: Int): NUIArenaAccountMigrationCompletionFragment {
            return NUIArenaAccountMigrationCompletionFragment().apply {
                arguments = Bundle().apply {
                    putString(NUIArenaAccountMigrationDialog.KEY_ACCOUNT_EMAIL, arenaAccountEmail)
                    putString(NUIArenaAccountMigrationDialog.KEY_TPA_EMAIL, tpaEmail)
                    putInt(NUIArenaAccountMigrationDialog.KEY_CURRENT_PROVIDER_CODE, tpaProviderCode)
                }
            }
        }
    }
}
