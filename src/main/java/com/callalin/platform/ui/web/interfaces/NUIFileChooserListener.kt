/*
 * Callback interface that receives the result of a web file chooser.
 */
package com.callalin.platform.ui.web.interfaces

/**
 * Receives the chosen file's URI as text, or null when nothing was chosen.
 */
interface NUIFileChooserListener {
    fun onReceiveResult(result: String?)
}
