/*
 * One callback per event, carrying the event name and its body as strings.
 */
package com.callalin.platform.inface.livestream.listener;

/**
 * Called from the native livestream library for each event it receives.
 */
public interface NXPEventListener {
    void onEvent(String eventName, String body);
}
