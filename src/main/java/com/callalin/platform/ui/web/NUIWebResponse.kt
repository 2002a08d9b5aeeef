/*
 * Wraps the result of a web flow, whose url defaults to empty.
 */
package com.callalin.platform.ui.web

class NUIWebResponse(
    val result: Result
) {
    data class Result(
        var url: String = ""
    )
}
