/*
 * Singleton object NXPAdsUtil with no declared properties or functions.
 */
package com.callalin.core_ktx.core.utils

object NXPAdsUtil {
}
