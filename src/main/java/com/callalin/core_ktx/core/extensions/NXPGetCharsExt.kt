/*
 * Copies every character of a GetChars into a new CharArray of equal length.
 */
package com.callalin.core_ktx.core.extensions

import android.text.GetChars

/**
 * char array 객체 반환
 */
fun GetChars.toCharArray(): CharArray {
    CharArray(length).let {
        getChars(0, length, it, 0)
        return it
    }
}
