/*
 * The short overload fixes the duration to Toast.LENGTH_SHORT and delegates, so every toast goes
 * through the one runOnUiThread call.
 */
package com.callalin.core.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows toasts from any thread: the toast is made and shown on the main thread.
 */
public class NXToastUtil {

    public static void show(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void show(final Context context, final CharSequence message, final int duration) {
        // The lambda holds the context until the posted task runs.
        NXActivityUtil.runOnUiThread(() -> Toast.makeText(context, message, duration).show());
    }
}
