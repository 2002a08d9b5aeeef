/*
 * Returns the start of the last case-insensitive match of word, or -1 if there is none, by
 * searching forward again from one past each match.
 */
@file:JvmName("NUIAdInformationListAdapterKt")

package com.callalin.platform.ui.push

import android.text.Spannable

fun Spannable.findLastIndexOfWord(word: String): Int {
    var start = -1
    var index = 0
    while (index <= this.length - word.length) {
        val findIndex = indexOf(word, index, true)
        if (findIndex == -1) {
            break
        }
        start = findIndex
        index = findIndex + 1
    }
    return start
}
