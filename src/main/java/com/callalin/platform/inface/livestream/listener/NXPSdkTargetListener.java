/*
 * One callback carrying the target SDK's name and the message body as strings.
 */
package com.callalin.platform.inface.livestream.listener;

/**
 * Called from the native livestream library for each message addressed to an SDK.
 */
public interface NXPSdkTargetListener {
    void onEvent(String sdkName, String body);
}
