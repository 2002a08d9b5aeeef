/*
 * Shows a short retry toast on the activity when the Boolean it receives is false. Both modes
 * behave identically.
 */
package com.callalin.tfdc.activity.base;

import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import com.callalin.tfdc.R;

public final class ToastOnFailure implements Function1 {
    public final int mode;
    public final TCBaseActivity activity;

    public ToastOnFailure(TCBaseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object first) {
        Unit unit = Unit.INSTANCE;
        // A null argument throws NullPointerException on unboxing and a non-Boolean throws
        // ClassCastException, both before mode is checked.
        final boolean cleared = ((Boolean) first).booleanValue();
        switch (mode) {
            case 0:
                // A true result shows nothing.
                if (!cleared) {
                    Toast.makeText(activity, R.string.common_error_retry, Toast.LENGTH_SHORT).show();
                }
                return unit;
            default:
                if (!cleared) {
                    Toast.makeText(activity, R.string.common_error_retry, Toast.LENGTH_SHORT).show();
                }
                return unit;
        }
    }
}
