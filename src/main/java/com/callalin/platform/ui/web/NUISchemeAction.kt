/*
 * Holds a scheme string with a replaceable listener; only this module constructs it.
 */
package com.callalin.platform.ui.web

import com.callalin.platform.ui.web.interfaces.NUIWebSchemeActionListener

class NUISchemeAction internal constructor(
    val scheme: String,
    var schemeActionListener: NUIWebSchemeActionListener
)
