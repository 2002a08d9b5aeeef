/*
 * Holds the SDK version string and build number as compile-time constants.
 */
package com.callalin.datasdk.util

object DataSDKVersion {
    const val VERSION: String = "4.1.0"
    const val BUILD_NUMBER: Int = 4000001
}
