/*
 * Callback interface that receives a single string result, which may be null.
 */
package com.callalin.core_ktx.methinks

interface NXPMTKStringCallback {
    fun op(result : String?)
}
