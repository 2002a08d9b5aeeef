/*
 * Routes a loaded integer code and an NXPError to one of three static alarm-info handlers chosen
 * by kind, and returns the handler's result.
 */
package com.callalin.platform.ui.community;

import com.callalin.core_ktx.core.networking.NXPError;

import kotlin.jvm.functions.Function2;

/**
 * Result callback that forwards a code and error to the handler chosen by {@code kind}.
 */
public final class CommunityResultFunction implements Function2 {
    public final int kind;
    public final Object target;

    public CommunityResultFunction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Both arguments are cast before the switch, so a wrong argument type fails before any
        // handler is chosen.
        Integer code = (Integer) p1;
        NXPError error = (NXPError) p2;
        switch (kind) {
            case 0:
                return NUICommunityDialog.onRestartAlarmInfoLoaded((NUICommunityDialog) target, code, error);
            case 1:
                return NUICommunityDialog.onViewAlarmInfoLoaded((NUICommunityDialog) target, code, error);
            default:
                // Any kind other than 0 or 1 expects target to be a NUICommunityDialog$1.
                return NUICommunityDialog$1.onTabAlarmInfoLoaded((NUICommunityDialog$1) target, code, error);
        }
    }
}
