/*
 * Holds the URL, method (POST by default), headers and body of one HTTP call.
 */
package com.callalin.platform.inface.network

data class NXPRequest(
    val requestUrl : String,
    val httpMethod : String = "POST",
    var headers: HashMap<String, String>?,
    val requestBody : String?
)
