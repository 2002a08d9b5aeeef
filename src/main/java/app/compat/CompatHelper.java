/*
 * Static helpers that wrap newer Android platform calls: typed reads of the "data" Intent extra,
 * default package-query flags, and registration of back callbacks with an OnBackInvokedDispatcher.
 * Each read method passes a concrete class to getSerializableExtra and returns null when no extra
 * is stored under that key. Callers pick the method that matches the class the sender put under
 * "data".
 */
package app.compat;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;


import app.dialog.DialogBackCallback;

import com.callalin.tfdc.auth.data.TCBalanceCachingData;
import com.callalin.tfdc.auth.data.TCConsumableCachingData;
import com.callalin.tfdc.auth.data.TCGameAccountCachingData;
import com.callalin.tfdc.auth.data.TCMyResearchCachingData;

import java.io.Serializable;

public abstract class CompatHelper {
    public static Serializable getMyResearchData(Intent intent) {
        return intent.getSerializableExtra("data", TCMyResearchCachingData.class);
    }

    public static Serializable getConsumableData(Intent intent) {
        return intent.getSerializableExtra("data", TCConsumableCachingData.class);
    }

    public static Serializable getBalanceData(Intent intent) {
        return intent.getSerializableExtra("data", TCBalanceCachingData.class);
    }

    /**
     * Flags value 0 sets no resolve-info filtering options, so package queries run with the
     * platform defaults.
     */
    public static PackageManager.ResolveInfoFlags defaultResolveFlags() {
        return PackageManager.ResolveInfoFlags.of(0L);
    }

    /**
     * This is a plain cast, so an argument that does not implement OnBackInvokedCallback throws
     * ClassCastException here.
     */
    public static OnBackInvokedCallback asBackCallback(Object callback) {
        return (OnBackInvokedCallback) callback;
    }

    /**
     * Unlike the typed getters above, this accepts any Serializable, for callers that do not know
     * the concrete class.
     */
    public static Serializable getSerializableData(Intent intent) {
        return intent.getSerializableExtra("data", Serializable.class);
    }

    public static void registerDefaultBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, DialogBackCallback dialogBackCallback) {
        onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, dialogBackCallback);
    }

    /**
     * PRIORITY_OVERLAY callbacks are invoked before PRIORITY_DEFAULT ones, so a callback
     * registered here takes the back gesture ahead of dialog callbacks registered through
     * registerDefaultBackCallback.
     */
    public static void registerOverlayBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, OnBackInvokedCallback callback) {
        onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }

    public static Serializable getGameAccountData(Intent intent) {
        return intent.getSerializableExtra("data", TCGameAccountCachingData.class);
    }
}
