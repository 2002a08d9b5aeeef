/*
 * Names the JSON keys that hold error code, text and detail; the defaults equal the standard
 * names, so overriding one remaps that key.
 */
package com.callalin.core_ktx.core.networking.interfaces

interface NXPCustomDeserializeField {
    val alternateErrorCodeName : String get(){
        return "errorCode"
    }
    val alternateErrorTextName : String get(){
        return "errorText"
    }
    val alternateErrorDetailName: String get(){
        return "errorDetail"
    }
}
