/*
 * A single-method callback, so callers can pass a lambda.
 */
package kr.co.callalin.toy.listener;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Receives the result of a toy SDK call; subclasses of NXToyResult carry each call's own data.
 */
public interface NPListener {
    void onResult(NXToyResult result);
}
