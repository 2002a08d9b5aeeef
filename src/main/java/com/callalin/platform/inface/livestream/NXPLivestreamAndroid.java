/*
 * Static native entry points into the livestream library. Every call goes straight to native code,
 * so the library must be loaded first or the JVM throws UnsatisfiedLinkError. Setup, country and
 * locale, connection, authentication, subscriptions and listener registration are separate calls.
 * The three register methods hand Java objects to the library, which calls back through the
 * listener interfaces.
 */
package com.callalin.platform.inface.livestream;

import com.callalin.platform.inface.livestream.listener.NXPChangedAuthListener;
import com.callalin.platform.inface.livestream.listener.NXPEventListener;
import com.callalin.platform.inface.livestream.listener.NXPSdkTargetListener;

/**
 * JNI bridge to the native livestream library, which the host process loads. Results are 1 for
 * success and 0 for failure.
 */
public final class NXPLivestreamAndroid {
    private NXPLivestreamAndroid() {
    }

    public static native int ConfigSetup(String serviceName, String deviceId, String osType, String platform, String packageName, String environment);

    public static native void SetCountry(String countryCode);

    public static native void SetLocale(String localeCode);

    public static native int Connect();

    public static native int Disconnect();

    public static native int IsActive();

    public static native int AttachAuth(String authType, String token);

    public static native void ClearSubscribeList();

    public static native int NotifyConnectGame(String serviceId, String worldId, String channelId);

    /**
     * Subscription bodies are plain strings passed through unchanged; the native side defines
     * their format.
     */
    public static native int SubscribeStream(String body);

    public static native int SubscribeStreamSdkTarget(String streamName);

    public static native int UnsubscribeStream(String body);

    public static native void registerListener(NXPEventListener listener);

    public static native void registerSdkTargetListener(NXPSdkTargetListener listener);

    public static native void registerChangedAuthListener(NXPChangedAuthListener listener);
}
