/*
 * Holds one process-wide SharedPreferences handle named nxp_livestream, opened by initialize;
 * taking the application context keeps an activity out of the static field.
 */
package com.callalin.platform.inface.livestream;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preferences the native livestream library keeps its state in; they are opened here so the
 * library finds them by name.
 */
public final class NXPUserPreference {
    private static SharedPreferences preferences;

    private NXPUserPreference() {
    }

    public static void initialize(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("nxp_livestream", Context.MODE_PRIVATE);
    }
}
