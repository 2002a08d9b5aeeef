/*
 * Callback with one method that receives the notification status as an int code.
 */
package kr.co.callalin.npaccount.jnisupport.listener;

/**
 * Implemented by the game engine: receives the device's notification status as its code.
 */
public interface NXPDeviceNotificationStatusListenerForEngine {
    void onResult(int status);
}
