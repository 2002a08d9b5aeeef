/*
 * Finds UnitySendMessage by reflection on NXPEngine.unityPlayerClass and calls it as a static
 * method. With no Unity class set, the call returns at once.
 */
package com.callalin.platform.ui.push

import com.callalin.core_ktx.core.android.NXPEngine
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Push

/**
 * Messages to a Unity game object through UnityPlayer.UnitySendMessage, when the app runs Unity.
 */
internal object NUIUnity {
    fun unitySendMessage(gameObject: String, methodName: String, message: String?) {
        val playerClass = NXPEngine.unityPlayerClass ?: return
        // A missing method, or an exception thrown inside it, is logged and not rethrown. A null
        // message is sent as an empty string.
        try {
            playerClass.getMethod("UnitySendMessage", String::class.java, String::class.java, String::class.java)
                .invoke(null, gameObject, methodName, message ?: "")
        } catch (e: Exception) {
            ToyLog.e(Push.PUSH, "UnitySendMessage failed : $e")
        }
    }
}
