package com.callalin.platform.network.ping;

/**
 * The Java side of the nxping-wrapper native library, which pings hosts and reports the network
 * quality. NXPToyPing loads the libraries before it calls these.
 */
public class NXPingBridge {

    /**
     * Sets the app and the user the following reports are made for.
     */
    public static native void init(String packageName, String identifier);

    /**
     * Pings the host; sampleRate (0 to 100) is the share of users who report. True when a report
     * was made.
     */
    public static native boolean report(String host, float sampleRate);

    /**
     * The JSON result of the last report.
     */
    public static native String getResult();
}
