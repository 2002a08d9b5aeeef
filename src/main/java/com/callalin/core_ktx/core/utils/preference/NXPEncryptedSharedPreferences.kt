/*
 * Declares a class built from an Android Context and file name, with no body.
 */
package com.callalin.core_ktx.core.utils.preference

import android.content.Context

class NXPEncryptedSharedPreferences(context: Context, fileName: String)
