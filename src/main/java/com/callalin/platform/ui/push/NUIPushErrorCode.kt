/*
 * Gives the push server's error codes 400, 404 and 409 named cases, each with a readable message.
 */
package com.callalin.platform.ui.push

/**
 * Push server errors the SDK tells apart. value is the errorCode the push server answers with.
 */
enum class NUIPushErrorCode(val value: Int, val message: String) {
    ParameterInvalid(400, "parameter is invalid"),
    NotRegisteredNpsn(404, "npsn is not registered"),
    DuplicatedToken(409, "push token is duplicated"),
}
