package com.callalin.core_ktx.core.networking.interfaces

/**
 * Defaults return the canonical names, so renaming is a no-op unless overridden.
 */
interface NXPCustomDeserializeField {
    fun getAlternateErrorCodeName() : String{
        return "errorCode"
    }
    fun getAlternateErrorTextName() : String{
        return "errorText"
    }
    fun getAlternateErrorDetailName(): String{
        return "errorDetail"
    }
}
