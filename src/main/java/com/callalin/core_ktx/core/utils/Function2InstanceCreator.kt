/*
 * Gives Gson a two-argument lambda for Function2 types; it ignores both arguments and returns
 * Unit.
 */
package com.callalin.core_ktx.core.utils

import com.google.gson.InstanceCreator

import java.lang.reflect.Type

class Function2InstanceCreator : InstanceCreator<Function2<*, *, *>> {
    override fun createInstance(type: Type): Function2<*, *, *> {
        return { _: Any?, _: Any? -> }
    }
}
