/*
 * Three outcomes; SdkInitErrorCallback reports Error whenever an initialisation task fails.
 */
package com.callalin.tfdc.activity.base

/**
 * Result of the account SDK's initialisation: ready for a login, initialised with a signed-in account, or failed.
 */
enum class SdkInitState {
    READY_TO_LOGIN,
    ACCOUNT_INITIALIZED,
    Error
}
