/*
 * One abstract method taking an @StringRes ID, so Kotlin code can implement it with a lambda.
 */
package com.callalin.core.locale;

import androidx.annotation.StringRes;

/**
 * Reads a string resource in the SDK's current locale; NXToyLocaleManager is one.
 */
public interface NXPStringResourceReader {
    String getString(@StringRes int resId);
}
