/*
 * Looks up the app's own package with its provider list and, for each declared provider, loads the
 * class by name and has Robolectric build it and call create with that provider's manifest info; a
 * null list creates nothing.
 */
package com.callalin.tfdc

import android.content.ContentProvider
import android.content.pm.PackageManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * Test helper: Android creates the manifest's content providers as the app's process starts (FirebaseInitProvider
 * starts the default FirebaseApp there); Robolectric creates none. This creates them as Android does.
 */
object ManifestProviders {
    @Suppress("UNCHECKED_CAST")
    fun create() {
        val app = RuntimeEnvironment.getApplication()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
    }
}
