package com.callalin.core_ktx.core.utils

import com.callalin.core.util.NXDateUtil

/**
 * The Kotlin name of NXDateUtil; both names reach the same object.
 */
typealias NXPDateUtil = NXDateUtil
