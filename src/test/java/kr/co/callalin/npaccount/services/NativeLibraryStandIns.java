/*
 * Robolectric shadows for NXPingBridge and NXPLivestreamAndroid. Each @Implementation static
 * method replaces the native method with the same signature, and the public static fields let
 * tests read what the SDK passed down and send events back. All state is static and shared across
 * the test process, so tests clear it themselves. The lists are CopyOnWriteArrayList, so a test
 * can iterate them while SDK threads add entries without a ConcurrentModificationException.
 */
package kr.co.callalin.npaccount.services;

import com.callalin.platform.inface.livestream.NXPLivestreamAndroid;
import com.callalin.platform.inface.livestream.listener.NXPEventListener;
import com.callalin.platform.network.ping.NXPingBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand in, in tests, for the native libraries that the host process loads and that are not rebuilt here: the ping
 * library behind NXPingBridge and the livestream library behind NXPLivestreamAndroid. They keep what the SDK hands
 * them and answer from it; no host is pinged and no livestream server is reached.
 */
public class NativeLibraryStandIns {

    @Implements(NXPingBridge.class)
    public static class Ping {
        /**
         * Hosts in the order report was called for them; duplicates are kept.
         */
        public static final List<String> pinged = new CopyOnWriteArrayList<>();
        /**
         * Set by init and copied into every result; if report runs before init, string
         * concatenation writes it as "null".
         */
        private static String identifier;
        /**
         * Only the last report's JSON is kept, and getResult returns null before any report.
         */
        private static String lastResult;

        @Implementation
        protected static void init(String packageName, String identifier) {
            Ping.identifier = identifier;
        }

        /** Every host answers; the result names the host and the user the report is made for. */
        @Implementation
        protected static boolean report(String host, float sampleRate) {
            pinged.add(host);
            // For host h and rate 100.0, the JSON holds "host":"h" and "sample_rate":100.0,
            // because a float prints with its decimal point.
            lastResult = "{\"report_type\":\"icmp\",\"os\":\"android\",\"host\":\"" + host + "\",\"identifier\":\""
                    + identifier + "\",\"sample_rate\":" + sampleRate + ",\"all_succeeded\":true}";
            // Every host is reported as reached.
            return true;
        }

        @Implementation
        protected static String getResult() {
            return lastResult;
        }
    }

    @Implements(NXPLivestreamAndroid.class)
    public static class Livestream {
        public static final List<String> streams = new CopyOnWriteArrayList<>();
        public static NXPEventListener listener;
        private static int active;

        @Implementation
        protected static int ConfigSetup(String serviceName, String deviceId, String osType, String platform, String packageName,
                                         String environment) {
            // Returns 0 for a null or empty service name and 1 otherwise; no other argument is
            // checked.
            return serviceName == null || serviceName.isEmpty() ? 0 : 1;
        }

        @Implementation
        protected static int Connect() {
            // Only Connect sets active, and nothing here resets it, so IsActive returns 1 for the
            // rest of the process after the first Connect.
            active = 1;
            return 1;
        }

        @Implementation
        protected static int IsActive() {
            return active;
        }

        @Implementation
        protected static void ClearSubscribeList() {
            // Empties the same list that tests read and that forgetNativeState clears.
            streams.clear();
        }

        @Implementation
        protected static int SubscribeStream(String body) {
            // No duplicate check, so subscribing the same body twice lists it twice.
            streams.add(body);
            return 1;
        }

        @Implementation
        protected static int UnsubscribeStream(String body) {
            // remove drops only the first equal entry and returns 1 if one was found, otherwise 0.
            return streams.remove(body) ? 1 : 0;
        }

        @Implementation
        protected static void registerListener(NXPEventListener eventListener) {
            // Kept so a test can call onEvent on it directly; a later registration replaces it.
            listener = eventListener;
        }
    }
}
