package com.callalin.core_ktx.core.utils

import com.callalin.core.util.NXActivityUtil

/**
 * The Kotlin name of NXActivityUtil; both names reach the same object.
 */
typealias NXPActivityUtil = NXActivityUtil
