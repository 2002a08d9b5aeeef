/*
 * Stand-in for the Kakao Games SDK (com.kakaogame), a vendor SDK that no registry serves: only the members the
 * account SDK calls. It keeps the session, the local player and its settings in memory; a login makes a player of
 * its own (no Kakao server is reached). Results come back on the main thread.
 */
package com.kakaogame;

public interface KGResultCallback<T> {
    void onResult(KGResult<T> result);
}
