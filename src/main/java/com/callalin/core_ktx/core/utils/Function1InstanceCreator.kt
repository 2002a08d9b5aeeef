/*
 * Supplies Gson with a one-argument lambda for Function1 types; it ignores its input and returns
 * Unit.
 */
package com.callalin.core_ktx.core.utils

import com.google.gson.InstanceCreator

import java.lang.reflect.Type

class Function1InstanceCreator : InstanceCreator<Function1<*, *>> {
    override fun createInstance(type: Type): Function1<*, *> {
        return { _: Any? -> }
    }
}
