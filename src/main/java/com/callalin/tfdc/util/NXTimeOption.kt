/*
 * Has a single value, so getTime's when has one branch.
 */
package com.callalin.tfdc.util

/**
 * Point of the target day that NXTimeUtil.getTime returns.
 */
enum class NXTimeOption {
    DayOfLast
}
