/*
 * Base for the account click handlers, used as a view click lambda; subclasses act on the action
 * string.
 */
package com.callalin.tfdc.ui.myinfo

import android.view.View

/**
 * Click on a my info account view: passes the action the view carries in its tag (a TCAccountAction) to
 * onClick; a view without one asks for LOGIN. gravity is where the clicked view sits in its row.
 */
abstract class MyinfoClickListener(protected val fragment: MyinfoFragment, val gravity: Int) : (View) -> Unit {

    abstract fun onClick(type: String)

    override fun invoke(view: View) {
        // A null or non-string tag counts as LOGIN.
        onClick(view.tag as? String ?: TCAccountAction.LOGIN)
    }
}
