/*
 * Listener registry contract for token update events; getToyTokenEventListener returns the backing
 * mutable list itself, so callers' changes alter it.
 */
package com.callalin.core_ktx.core.networking.interfaces

import com.callalin.core.requestpostman.interfaces.NXPToyTokenUpdateEvent

interface NXPToyTokenEventPublisher {
    fun addToyTokenUpdateEventListener(listener: NXPToyTokenUpdateEvent)
    fun removeToyTokenUpdateEventListener(listener: NXPToyTokenUpdateEvent)
    fun getToyTokenEventListener(): MutableList<NXPToyTokenUpdateEvent> {
        return _toyTokenEventListeners
    }
    val _toyTokenEventListeners: MutableList<NXPToyTokenUpdateEvent>
}
