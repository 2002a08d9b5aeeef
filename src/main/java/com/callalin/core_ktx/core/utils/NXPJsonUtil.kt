package com.callalin.core_ktx.core.utils

import com.callalin.core.util.NXJsonUtil

/**
 * The Kotlin name of NXJsonUtil; both names reach the same object.
 */
typealias NXPJsonUtil = NXJsonUtil
