/*
 * Extension that sets a lambda as a click listener while filtering repeats with NUIClickListener's
 * default 300 ms window.
 */
@file:JvmName("NUIClickListenerKt")

package com.callalin.platform.ui.base

import android.view.View

fun View.setOnSwallowClickListener(callback: (View) -> Unit) {
    this.setOnClickListener(object : NUIClickListener() {
        override fun onSwallowClick(v: View) {
            callback(v)
        }
    })
}
