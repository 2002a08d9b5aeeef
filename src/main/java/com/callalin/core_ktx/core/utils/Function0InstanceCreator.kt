/*
 * Supplies Gson with a do-nothing, no-argument lambda when it needs a Function0 instance.
 */
package com.callalin.core_ktx.core.utils

import com.google.gson.InstanceCreator

import java.lang.reflect.Type

class Function0InstanceCreator : InstanceCreator<Function0<*>> {
    override fun createInstance(type: Type): Function0<*> {
        return { }
    }
}
