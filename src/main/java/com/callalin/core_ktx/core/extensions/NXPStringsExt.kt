package com.callalin.core_ktx.core.extensions

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.Base64
import android.util.Patterns
import java.util.regex.Pattern
import kotlin.text.Charsets
import kotlin.text.Regex

/**
 * base64 형태로 인코딩된 문자열을 디코딩한 결과를 반환
 */
fun String.base64DecodeStr(flags: Int = Base64.DEFAULT): String = String(
    Base64.decode(this.toByteArray(), flags), Charsets.UTF_8
)

/**
 * String 을 base64 형태로 인코딩한 결과를 반환
 */
fun String.base64EncodeStr(flags: Int = Base64.NO_WRAP): String = this.toByteArray(Charsets.UTF_8)
    .let { base64ByteArray ->
        Base64.encodeToString(
            base64ByteArray, flags
        )
    }

/**
 * String 이 base64 형태로 인코딩되었는지 여부 반환
 */
fun String.isBase64Encoded(): Boolean {
    // Matches the empty string and only padded standard-alphabet text whose length is a multiple
    // of 4. Line breaks fail.
    val pattern =
        Regex(pattern = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)?$")
    return pattern.matches(this)
}

/**
 * 파라미터를 기준으로 String 을 Bold 처리하고, SpannableString 반환
 */
fun String.toBoldSpannableString(start: Int, end: Int): SpannableString {
    val spannableString = SpannableString(this)
    // Negative bounds or start >= end leave the text unstyled.
    if (start < 0 || end < 0 || start >= end) {
        return spannableString
    }
    // end is inclusive, so end + 1 must not exceed length.
    spannableString.setSpan(
        StyleSpan(Typeface.BOLD),
        start,
        end + 1,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return spannableString
}

/**
 * String 이 이메일 형태인지 여부 반환
 */
fun String.containsEmail() =
    Pattern.compile(
        "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE
    ).matcher(this).find()

/**
 * String 이 이메일 형태인지 여부를 확인하고, 비어있지는 않은지 확인한 결과 반환
 */
fun String.isValidEmail(): Boolean {
    // Passes for any non-blank text containing "@", such as "a@".
    return if (trim().isEmpty()) return false else indexOf("@") > -1
}

/**
 * String 이 이메일 형태인지 여부를 확인하고,
 * 이메일 형태이면 이메일의 @ 전까지는 마스킹 처리하여 반환
 * 이메일 형태가 아닐 경우 빈 문자열 반환
 */
fun String.getMaskedEmail(): String {
    if (!isValidEmail()) return ""
    val textParts = this.split("@")
    val trailingEmptyStrings = textParts.takeLastWhile { it.isEmpty() }
    val emailParts =
        if (trailingEmptyStrings.isNotEmpty()) textParts.take(textParts.size - trailingEmptyStrings.size) else textParts
    // Keeps the first half of the local part, rounded up, so "abcde" keeps 3.
    val maskLengthPerCharacter =
        Math.ceil(emailParts[0].length / 2.0).toInt()
    val pattern = "(^[^@]{$maskLengthPerCharacter}|(?!^)\\G)[^@]"
    return this.replace(Regex(pattern), "$1*")
}

/**
 * 문자열 형태의 String 을 hex 형태의 byte array 반환
 */
fun String.hexStringToBytes(): ByteArray {
    // Expects an even length. Each digit pair becomes one byte, and non-hex characters count as 0.
    val bytes = ByteArray(this.length / 2)
    var index = 0
    var i = 0
    while (index < this.length) {
        val firstDigit: Int = this[index].digitToIntOrNull(16) ?: 0
        val shiftNumber = 16
        index += 1
        val secondDigit: Int = this[index].digitToIntOrNull(shiftNumber) ?: 0
        // "A5" gives 0xA5, which is stored as -91 in a signed Byte.
        bytes[i] = ((firstDigit shl 4) + secondDigit).toByte()
        index += 1
        i++
    }
    return bytes
}

/**
 * String 이 웹 형태의 URL 인지 여부 반환
 */
fun String.isValidHttpUrl(): Boolean {
    return Patterns.WEB_URL.matcher(this).matches()
}

/**
 * String 이 숫자로만 이루어져있는지 여부 반환
 */
fun String.isDigitsOnly(): Boolean {
    return if (length > 0) {
        var pos = 0
        while (pos < this.length) {
            // isDigit accepts any Unicode decimal digit, not only 0-9.
            if (!(this[pos].isDigit())) return false
            pos++
        }
        true
    } else {
        false
    }
}

fun String?.orEmptyJsonString(): String = this ?: "{}"
