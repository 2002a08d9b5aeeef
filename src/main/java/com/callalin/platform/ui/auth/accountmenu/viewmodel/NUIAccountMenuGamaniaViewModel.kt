/*
 * Holds an observable login type and an observable Beanfun-bound flag that data-binding layouts
 * can read and set.
 */
package com.callalin.platform.ui.auth.accountmenu.viewmodel

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt

class NUIAccountMenuGamaniaViewModel {

    var loginType = ObservableInt()

    val isBindBeanfunAccount = ObservableBoolean()

}
