/*
 * Records every native OnResult call as one string so that a test can read back what the SDK
 * handed to the engine; Finalize does nothing.
 */
package kr.co.callalin.npaccount.jnisupport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the native game engine in tests: the engine's OnResult and Finalize behind
 * NXPToyResultListenerJNISupport, recording what the SDK hands to native code.
 */
@Implements(NXPToyResultListenerJNISupport.class)
public class EngineStandIn {
    /**
     * Static and shared by all tests in the JVM, so tests clear it just before each call they
     * check.
     */
    public static final List<String> results = new ArrayList<>();

    @Implementation
    protected static void OnResult(long nativePtr, int resultType, String message) {
        // Joined as pointer/type/message with the message last, so splitting with a limit of three
        // keeps any slashes inside the message.
        results.add(nativePtr + "/" + resultType + "/" + message);
    }

    @Implementation
    protected static void Finalize(long nativePtr) {
    }
}
