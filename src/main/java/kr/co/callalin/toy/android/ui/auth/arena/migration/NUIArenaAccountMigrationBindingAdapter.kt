/*
 * Data binding adapters that fill text views on the arena account migration screens. Two of them
 * build a provider label from the login type's display name, append the masked email after a plus
 * sign when there is one, and insert the label into localized format strings. The other two set an
 * error message, with optional hiding, and a last access date.
 */
package kr.co.callalin.toy.android.ui.auth.arena.migration

import android.view.View
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.callalin.platform.ui.R
import kr.co.callalin.npaccount.NXToyLocaleManager
import kr.co.callalin.toy.android.ui.auth.util.NPLoginUIUtil

@BindingAdapter("migrationCompletedProviderCode", "migrationCompletedTPAEmail")
fun setArenaAccountMigrationCompletionDescription(
    textview: TextView,
    providerCodeForMigration: Int,
    maskedEmailForMigration: String?
) {
    var providerTPADisplayName = NPLoginUIUtil.getNameFromLoginType(providerCodeForMigration)

    // Example: a name "Name" with email "a***@b.com" gives "Name+a***@b.com". A null or blank
    // email leaves just the name.
    if (!maskedEmailForMigration.isNullOrBlank()) {
        providerTPADisplayName = "$providerTPADisplayName+$maskedEmailForMigration"
    }

    val instance = NXToyLocaleManager.getInstance(textview.context)
    // The result has two lines: the creation completion text, then the migration completion text
    // formatted with the provider label.
    textview.text = String.format(
        "%s\n%s",
        instance.getString(R.string.npres_auth_arena_account_creation_completion_text),
        String.format(
            instance.getString(R.string.npres_auth_arena_account_migration_completion_text),
            providerTPADisplayName
        )
    )
}

@BindingAdapter("providerCodeForMigration", "maskedEmailForMigration")
fun setArenaAccountMigrationNoticeDescription(
    textview: TextView,
    providerCodeForMigration: Int,
    maskedEmailForMigration: String?
) {
    // The label is built the same way as in the completion adapter, but here it fills the notice
    // description format.
    var providerTPADisplayName = NPLoginUIUtil.getNameFromLoginType(providerCodeForMigration)

    if (!maskedEmailForMigration.isNullOrBlank()) {
        providerTPADisplayName = "$providerTPADisplayName+$maskedEmailForMigration"
    }

    val instance = NXToyLocaleManager.getInstance(textview.context)
    textview.text = String.format(
        instance.getString(R.string.npres_auth_arena_account_migration_notice_description_text),
        providerTPADisplayName
    )
}

@BindingAdapter(
    value = ["errorMessage", "hideWhenEmpty"],
    requireAll = false
)
/**
 * With requireAll = false, a layout can set either attribute alone. When hideWhenEmpty is false,
 * visibility is left unchanged, so an empty message only clears the text.
 */
fun setErrorMessage(textview: TextView, errorMessage: String?, hideWhenEmpty: Boolean = true) {
    textview.text = errorMessage
    if (hideWhenEmpty) {
        textview.visibility = if (errorMessage.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }
}

@BindingAdapter("arenaAccountLastAccessDate")
fun setLastAccessDate(textview: TextView, lastAccessDate: String?) {
    // A null or empty date leaves the view's existing text in place rather than clearing it.
    if (!lastAccessDate.isNullOrEmpty()) {
        textview.text = String.format(
            NXToyLocaleManager.getInstance(textview.context)
                .getString(R.string.npres_auth_arena_prev_account_last_access_date_text),
            lastAccessDate
        )
    }
}
