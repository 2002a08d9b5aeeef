/*
 * Lets Gson create Function4 values: the requested type is ignored, and each call yields a
 * four-argument lambda returning Unit.
 */
package com.callalin.core_ktx.core.utils

import com.google.gson.InstanceCreator

import java.lang.reflect.Type

class Function4InstanceCreator : InstanceCreator<Function4<*, *, *, *, *>> {
    override fun createInstance(type: Type): Function4<*, *, *, *, *> {
        return { _: Any?, _: Any?, _: Any?, _: Any? -> }
    }
}
