/*
 * Static string helpers for Base64 conversion, substring search over any CharSequence, list and
 * array joining, and query-string parsing. They also cover numeric and ASCII checks, trimming,
 * JavaScript callback-name checks, SSO URL building and email masking. Several depend on one
 * another: isNull drives the Base64 decoder and the list joiner, isNullOrEmpty and indexOf make up
 * isValidEmail, and isValidEmail gates getMaskedEmail. Most helpers report bad input as "", false
 * or -1 instead of throwing.
 */
package com.callalin.core.util

import android.net.Uri
import android.util.Base64
import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.nio.charset.Charset
import kotlin.math.ceil

object NXStringUtil {

    /**
     * Base64.DEFAULT wraps lines at 76 characters and ends the output with a newline.
     */
    @JvmStatic
    fun base64EncodeStr(originalString: String): String? = base64EncodeStr(originalString, Base64.DEFAULT)

    @JvmStatic
    fun base64EncodeStr(originalString: String, flags: Int): String? {
        // The text is encoded as UTF-8 first, so "é" becomes the bytes C3 A9 and encodes to
        // "w6k=".
        val stringBytes = originalString.toByteArray(Charsets.UTF_8)
        return base64EncodeStr(stringBytes, flags)
    }

    @JvmStatic
    fun base64EncodeStr(bytes: ByteArray?, flags: Int): String? {
        // A null array gives "", never null.
        if (bytes == null) {
            return ""
        }
        return try {
            Base64.encodeToString(bytes, flags)
        } catch (e: java.lang.Exception) {
            ""
        }
    }

    @JvmStatic
    fun base64DecodeStr(encodedStr: String) =
        base64DecodeStr(encodedStr, Base64.DEFAULT)

    @JvmStatic
    fun base64DecodeStr(encodedStr: String, flags: Int): String {
        // Blank input such as "  " returns "" without decoding.
        if (isNull(encodedStr)) {
            return ""
        }
        // Kotlin's toByteArray defaults to UTF-8; valid Base64 text is plain ASCII, so it yields
        // the same bytes in any ASCII-compatible charset.
        val base64Bytes = encodedStr.toByteArray()
        return try {
            // Base64.decode throws IllegalArgumentException on bad padding or characters, and the
            // catch below turns that into ""; "w6k=" decodes back to "é".
            val data = Base64.decode(base64Bytes, flags)
            String(data, Charset.forName("UTF-8"))
        } catch (ex: Exception) {
            ex.printStackTrace()
            ""
        }
    }

    /**
     * Works on any CharSequence, such as an Editable, without turning it into a String.
     */
    @JvmStatic
    fun indexOf(source: CharSequence,
                target: CharSequence,
                fromIndex: Int): Int {
        val sourceCount = source.length
        val targetCount = target.length
        var start = fromIndex

        // Same edge results as String.indexOf. A start past the end finds only an empty target, at
        // sourceCount.
        if (start >= sourceCount) {
            return if (targetCount == 0) sourceCount else -1
        }
        if (start < 0) {
            // A negative fromIndex searches from the start, as String.indexOf does.
            start = 0
        }
        // An empty target matches right at the clamped start, so a fromIndex of -3 returns 0.
        if (targetCount == 0) {
            return start
        }

        val first = target[0]
        // max is the last start position where the whole target still fits.
        val max = sourceCount - targetCount

        var i = start
        // Example: "abcab" with "ab" from 1 skips to the 'a' at 3, matches 'b' at 4 and returns 3.
        while (i <= max) {
            /* Look for first character. */
            if (source[i] != first) {
                while (++i <= max && source[i] != first);
            }

            /* Found first character, now look at the rest of target */
            if (i <= max) {
                var j = i + 1
                // The first char already matched at i, so chars 1 until targetCount are compared
                // from i + 1.
                val end = j + targetCount - 1
                var k = 1
                // j and k move together through source and target until a mismatch or the end of
                // target.
                while (j < end && source[j] == target[k]) {
                    j++
                    k++
                }
                if (j == end) {
                    /* Found whole string. */
                    return i
                }
            }
            // A failed partial match resumes one past i, so "aab" with "ab" fails at 0 and matches
            // at 1.
            i++
        }
        return -1
    }

    /**
     * List를 String으로 변경한다. (구분자가 없으면 ", " 사용)
     */
    @JvmStatic
    fun changeStringListToString(stringList: List<String?>, delimeter: String?): String {
        // An empty list gives ""; ["a", "b"] with a null delimiter gives "a, b".
        val sb = StringBuilder()
        var i = 0
        while (i < stringList.size) {
            // A null element is appended as the text "null".
            sb.append(stringList[i])
            if (i != stringList.size - 1) {
                // isNull also treats a blank delimiter as missing, so " " becomes ", ".
                if (isNull(delimeter)) {
                    sb.append(", ")
                } else {
                    sb.append(delimeter)
                }
            }
            i++
        }
        return sb.toString()
    }

    /**
     * Blank text such as " " counts as null here.
     */
    @JvmStatic
    fun isNull(value: String?) = (value == null || value.isBlank())

    @JvmStatic
    fun isNotNull(value: String?) = !isNull(value)

    /* 숫자 체크 */
    @JvmStatic
    fun isDecimal(str: String): Boolean {
        // An empty string returns true. Character.isDigit also accepts non-ASCII digits.
        var num = true
        var i = 0
        while (i < str.length) {
            if (!Character.isDigit(str[i])) {
                num = false
                break
            }
            i++
        }
        return num
    }

    /**
     * 음수/양수 까지 포함한 정수인 경우 검증
     * */
    @JvmStatic
    fun isInteger(str: String): Boolean = str.toIntOrNull() != null

    /**
     * 음수/양수 까지 포함한 실수 경우 검증
     * */
    @JvmStatic
    fun isNumeric(str: String): Boolean = str.toDoubleOrNull() != null

    /**
     * The delimiter goes only between elements: ["a", "b", "c"] with "-" gives "a-b-c", and an
     * empty array gives "".
     */
    @JvmStatic
    fun convertStringArrayToString(strArr: Array<String>, delimiter: String?): String? {
        val sb = StringBuilder()
        strArr.forEachIndexed { i, str -> if (i > 0) sb.append(delimiter); sb.append(str) }
        return sb.toString()
    }

    /* 쿼리 문자열을 key/value 맵으로 변환 */
    @JvmStatic
    fun parseQueryString(queryString: String): Map<String, String> {
        val result = HashMap<String, String>()
        // Trailing empty pieces are dropped, so "a=1&" splits like "a=1"; "a=1&b=%20x" gives a to
        // "1" and b to " x".
        val params = queryString.split("&".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        for (param in params) {
            val splits = param.split("=".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray();
            // Only pairs with exactly one '=' and a non-empty value are kept; "a", "a=" and
            // "a=b=c" are dropped. Values are URL-decoded, so '+' becomes a space, but keys are
            // not. A repeated key keeps its last value.
            if (splits.size == 2) {
                // URLDecoder throws IllegalArgumentException on a malformed escape such as "%zz",
                // and that pair is then left out of the map.
                try {
                    result.put(splits[0], URLDecoder.decode(splits[1], "UTF-8"))
                } catch (e: UnsupportedEncodingException) {
                    e.toString()
                } catch (e: IllegalArgumentException) {
                    e.toString()
                }
            }
        }
        return result
    }

    /** 앞뒤의 공백 및 제어 문자(' ' 이하)를 제거 */
    @JvmStatic
    fun trim(sequence: CharSequence): CharSequence {
        var end = sequence.length
        var start = 0
        // Any char up to ' ' counts, control chars included.
        while (start < end && sequence[start] <= ' ') {
            start++
        }
        while (start < end && sequence[end - 1] <= ' ') {
            end--
        }
        // The same instance comes back when nothing was trimmed.
        return if (start > 0 || end < sequence.length) sequence.subSequence(start, end) else sequence
    }

    /** return null이 발생할 때, 빈 스트링으로 변환  */
    @JvmStatic
    fun escapeNull(value: String?): String {
        return if (value == null) "" else value
    }

    @JvmStatic
    fun isNullOrEmpty(sequence: CharSequence?): Boolean {
        // Unlike isNull, " " is not empty here.
        return sequence == null || sequence.isEmpty()
    }

    /* 페이지가 넘긴 콜백이 스크립트가 아닌 이름인지: 이름, 점 접근, 숫자나 따옴표 키의 대괄호 접근 */
    private val javaScriptName = Regex("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*|\\[(\\d+|'[\\w$.-]*'|\"[\\w$.-]*\")\\])*")

    /**
     * The whole string must match, so "app.cb", "cbs[0]" and "cbs['a-b']" pass while "alert(1)"
     * and "a;b" fail; null fails.
     */
    @JvmStatic
    fun isJavaScriptName(callback: String?): Boolean = callback != null && javaScriptName.matches(callback)

    @JvmStatic
    fun isNotEmpty(sequence: CharSequence?): Boolean {
        return !isNullOrEmpty(sequence)
    }

    @JvmStatic
    fun isNullOrBlank(sequence: CharSequence?): Boolean {
        // Whitespace-only text counts as blank, unlike isNullOrEmpty.
        return sequence == null || sequence.isBlank()
    }

    @JvmStatic
    fun isNotBlank(sequence: CharSequence?): Boolean {
        return !isNullOrBlank(sequence)
    }

    @JvmStatic
    fun getOrEmpty(str: String?): String {
        return getOrDefault(str, "")
    }

    @JvmStatic
    fun getOrDefault(str: String?, defaultStr: String): String {
        return str ?: defaultStr
    }

    /**
     * Fills format with args in the default locale, as String.format does.
     */
    @JvmStatic
    fun formatString(format: String, vararg args: Any?): String = String.format(format, *args)

    @JvmStatic
    fun isValidASCIIText(plainText: String): Boolean {
        for (i in 0 until plainText.length) {
            // Each UTF-16 unit is checked on its own, so any character outside ASCII fails,
            // surrogate halves included.
            val chr = plainText[i].toInt()
            // Only printable ASCII passes; tab and newline are rejected. An empty string is valid.
            if (chr !in 32..126) {
                return false
            }
        }
        return true
    }

    // InSign SSO URL 생성
    @JvmStatic
    fun createInSignSSOUrlString(
        npToken: String,
        redirectUrlString: String,
        locale: String
    ): String {
        // Both values come from the shared NXPApplicationConfigManager instance, so they follow
        // the current app configuration.
        val serverURL = NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.InSign)
        val service = NXPApplicationConfigManager.getInstance().serviceId

        // appendQueryParameter percent-encodes each value, so the redirect URL travels as one
        // parameter.
        return Uri.parse(serverURL).buildUpon().appendPath("sso")
            .appendQueryParameter("gid", service)
            .appendQueryParameter("game_token", npToken)
            .appendQueryParameter("redirect_uri", redirectUrlString).appendQueryParameter("locale", locale)
            .build().toString()
    }

    /**
     * @param targetEmail  마스킹 처리할 이메일
     * @return 마스킹처리된 이메일 주소
     */
    @JvmStatic
    fun getMaskedEmail(targetEmail: String): String {
        // 이메일 유효성 검사 부터
        if (!isValidEmail(targetEmail)) {
            // Text without '@' gives "" rather than the input.
            return ""
        }

        // Splitting on "@" puts the local part in value[0], whose length sets how much of it stays
        // visible.
        val value = targetEmail.split(Regex("@")).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Half of the local part, rounded up, stays visible; length 5 keeps 3. A one-char local
        // part can't match the pattern, so it comes back unmasked.
        val replaceLength = ceil(value[0].length / 2.toDouble()).toInt()
        val pattern = "(^[^@]{$replaceLength}|(?!^)\\G)[^@]".toRegex()
        val replacement = "$1*"
        // 마스킹 처리된 email
        return pattern.replace(targetEmail, replacement)
    }

    @JvmStatic
    fun isValidEmail(email: CharSequence): Boolean {
        if (isNullOrEmpty(email)) return false

        // An '@' in any position passes, so "a@b" is accepted and "ab" is not.
        if (indexOf(email, "@", 0) > -1)
            return true

        return false
    }
}
