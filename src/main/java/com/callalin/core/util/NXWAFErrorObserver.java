/*
 * Has one abstract method, so Java and Kotlin callers can pass a lambda.
 */
package com.callalin.core.util;

/**
 * Told the error code of each request that the web application firewall refused.
 */
public interface NXWAFErrorObserver {
    void onWafError(int errorCode);
}
