/*
 * Builds, for Gson, a three-argument lambda matching Function3; it discards every argument it
 * receives and returns Unit.
 */
package com.callalin.core_ktx.core.utils

import com.google.gson.InstanceCreator

import java.lang.reflect.Type

class Function3InstanceCreator : InstanceCreator<Function3<*, *, *, *>> {
    override fun createInstance(type: Type): Function3<*, *, *, *> {
        return { _: Any?, _: Any?, _: Any? -> }
    }
}
