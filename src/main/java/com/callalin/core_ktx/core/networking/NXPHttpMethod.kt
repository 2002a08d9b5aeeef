/*
 * OkHttp requires a request body for POST, PUT and PATCH.
 */
package com.callalin.core_ktx.core.networking

/**
 * The constant name is the method name OkHttp receives.
 */
enum class NXPHttpMethod {
    GET,
    POST,
    PUT,
    PATCH,
    DELETE
}
