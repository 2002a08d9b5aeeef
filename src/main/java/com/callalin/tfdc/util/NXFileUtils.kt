/*
 * Gives file locations from the TCApplication instance, so callers need no Context.
 */
package com.callalin.tfdc.util

import com.callalin.tfdc.TCApplication
import java.io.File

object NXFileUtils {

    /**
     * The app's private files directory.
     */
    @JvmStatic
    fun getFileDir(): File = TCApplication.getInstance().filesDir
}
