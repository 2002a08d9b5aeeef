/*
 * Callback with one method that receives the whole permission answer as a single
 * NXToyRuntimePermissionResultExt.
 */
package kr.co.callalin.npaccount.jnisupport;

import kr.co.callalin.npaccount.auth.result.NXToyRuntimePermissionResultExt;

/**
 * Implemented by the game engine: receives the answer of a permission request made through
 * NPAccountJNISupport.requestPermissions, packed in one result.
 */
public interface NPRuntimePermissionListenerJNISupport {
    void onResult(NXToyRuntimePermissionResultExt result);
}
