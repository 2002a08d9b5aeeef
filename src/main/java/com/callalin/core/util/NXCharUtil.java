/*
 * Moves text between char arrays and Android text types, going through a String only where Html
 * parsing needs one.
 */
package com.callalin.core.util;

import android.text.GetChars;
import android.text.Html;

import com.callalin.core_ktx.core.extensions.NXPGetCharsExtKt;

public class NXCharUtil {

    /**
     * The characters of an Editable or other GetChars, without making a String.
     */
    public static char[] getChars(GetChars chars) {
        return NXPGetCharsExtKt.toCharArray(chars);
    }

    /**
     * Replaces HTML entities such as "&amp;lt;" and "&amp;#39;" with the characters they stand for.
     */
    public static char[] unescape(char[] chars) {
        // Tags are parsed as well and only their text is kept, so "<b>a</b>" gives "a".
        return Html.fromHtml(new String(chars), Html.FROM_HTML_MODE_LEGACY).toString().toCharArray();
    }
}
