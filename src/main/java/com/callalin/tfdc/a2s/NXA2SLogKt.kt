/*
 * Lets other code refer to NXA2SLog by the shorter name A2SLog.
 */
package com.callalin.tfdc.a2s

typealias A2SLog = NXA2SLog
