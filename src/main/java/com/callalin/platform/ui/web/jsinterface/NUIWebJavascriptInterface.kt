/*
 * Contract for objects exposed to page JavaScript under a given name.
 */
package com.callalin.platform.ui.web.jsinterface

/**
 * An object a web dialog exposes to its pages; the page calls it as window.<name>.
 */
interface NUIWebJavascriptInterface {
    val name: String
}
