/*
 * Declares an empty singleton object with no members in this package.
 */
package com.callalin.core_ktx.core.utils.preference

object NXPApplicationPreferences
