/*
 * Sends debug messages to the `dd` member of `ToyLog`, which is looked up once by reflection when
 * this object is first initialized. If `ToyLog` has no object instance or the lookup fails, each
 * call to `dd` here does nothing.
 */
package com.callalin.platform.inface.log

import com.callalin.core_ktx.core.log.ToyLog
import kotlin.reflect.KFunction

object NXPInfaceLog {
    private val toyLogInstance: Any?
    private val ddLog: KFunction<*>?

    init {
        var log: Any? = null
        var method: KFunction<*>? = null
        try {
            val clazz = ToyLog::class
            log = clazz.objectInstance

            // Only the first member named `dd` is kept, and it is later called with the instance
            // and one String.
            method = clazz.members.find {
                it is KFunction<*> && it.name == "dd"
            } as? KFunction<*>
        } catch (e: Exception) {
            e.printStackTrace()
        }

        this.toyLogInstance = log
        this.ddLog = method
    }

    fun dd(message: String){
        toyLogInstance?.apply {
            val ddmsgLog = message.let {
                // Only one trailing newline is removed, so "a\n\n" becomes "a\n".
                if (it.last() == '\n') {
                    it.substring(0, it.length - 1)
                } else {
                    it
                }
            }
            this@NXPInfaceLog.ddLog?.call(this, ddmsgLog)
        }
    }
}
