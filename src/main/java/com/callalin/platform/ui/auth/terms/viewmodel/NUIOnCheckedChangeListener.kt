/*
 * Callback contract through which terms items learn of other items' check changes.
 */
package com.callalin.platform.ui.auth.terms.viewmodel

internal interface NUIOnCheckedChangeListener {
    enum class Priority {
        HIGH,
        LOW
    }

    fun onCheckedChanged(item: NUIObservableTermsItem, isChecked: Boolean)
}
