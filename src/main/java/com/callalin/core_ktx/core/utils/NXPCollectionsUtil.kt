package com.callalin.core_ktx.core.utils

import com.callalin.core.util.NXCollectionsUtil

/**
 * The Kotlin name of NXCollectionsUtil; both names reach the same object.
 */
typealias NXPCollectionsUtil = NXCollectionsUtil
