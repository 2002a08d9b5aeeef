/*
 * Single-method callback for URLs that use registered schemes, usable as a Kotlin lambda.
 */
package com.callalin.platform.ui.web.interfaces

/**
 * Called when the page opens a URL that starts with a registered scheme; schemeData is the
 * URL's query part.
 */
fun interface NUIWebSchemeActionListener {
    fun actionPerformed(scheme: String, schemeData: String)
}
