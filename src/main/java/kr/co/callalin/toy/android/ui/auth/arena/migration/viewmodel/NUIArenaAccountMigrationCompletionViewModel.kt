/*
 * Holds the two account emails and the provider code shown on the migration completion screen;
 * initialize copies its arguments into the observables that bound views read.
 */
package kr.co.callalin.toy.android.ui.auth.arena.migration.viewmodel

import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt

internal class NUIArenaAccountMigrationCompletionViewModel {
    val tpaEmail = ObservableField<String>()
    val arenaAccountEmail = ObservableField<String>()
    val tpaProviderCode = ObservableInt()

    fun initialize(arenaAccountEmail: String, tpaEmail: String, tpaProviderCode: Int){
        this.tpaEmail.set(tpaEmail)
        this.arenaAccountEmail.set(arenaAccountEmail)
        this.tpaProviderCode.set(tpaProviderCode)
    }
}
