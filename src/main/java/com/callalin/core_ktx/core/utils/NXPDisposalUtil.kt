/*
 * Declares an empty singleton object with no members or state.
 */
package com.callalin.core_ktx.core.utils

object NXPDisposalUtil
