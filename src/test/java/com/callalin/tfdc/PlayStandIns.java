/*
 * Two Robolectric shadow classes that a test turns on with @Config(shadows = ...); while one is
 * on, its @Implementation method replaces the same-named method of the shadowed class for that
 * test only.
 */
package com.callalin.tfdc;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand in, in tests, for Google Play on the device, which Robolectric lacks: Play services (GoogleApiAvailability
 * finds them installed) and Play's in-app update service (AppUpdateManagerFactory hands out the app-update library's
 * own FakeAppUpdateManager, which the test sets up as Play would answer).
 */
public class PlayStandIns {

    @Implements(GoogleApiAvailability.class)
    public static class PlayServices {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            // Every call, whatever the context, reports Play services as available.
            return ConnectionResult.SUCCESS;
        }
    }

    @Implements(AppUpdateManagerFactory.class)
    public static class AppUpdate {
        public static FakeAppUpdateManager manager;

        @Implementation
        protected static AppUpdateManager create(Context context) {
            return manager;
        }
    }
}
