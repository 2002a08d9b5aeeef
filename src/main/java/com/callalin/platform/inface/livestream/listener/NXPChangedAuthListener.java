/*
 * One callback carrying an integer authResult whose values the native side defines.
 */
package com.callalin.platform.inface.livestream.listener;

/**
 * Called from the native livestream library when the attached authentication changes.
 */
public interface NXPChangedAuthListener {
    void onChanged(int authResult);
}
