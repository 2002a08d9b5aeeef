/*
 * Callback that receives the outcome of a web flow, which may be null.
 */
package com.callalin.platform.ui.web

interface NUIWebListener {
    fun onResult(result: NUIWebResponse?)
}
