/*
 * Only two constants, with no data or behaviour of their own.
 */
package com.callalin.tfdc.setting

/**
 * Kind of a push setting row: a push policy kept by the SDK, or a button of the app's own.
 */
enum class NXPushItemType {
    GSSDK,
    BUTTON
}
