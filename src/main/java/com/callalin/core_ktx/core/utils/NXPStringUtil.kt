package com.callalin.core_ktx.core.utils

import com.callalin.core.util.NXStringUtil

/**
 * The Kotlin name of NXStringUtil; both names reach the same object.
 */
typealias NXPStringUtil = NXStringUtil
