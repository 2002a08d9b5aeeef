/*
 * Because the object is itself an NXPToyTokenUpdateEvent, request managers hold it as a plain
 * listener and their token reports fan out to everything registered. The list lives in a
 * singleton, so listeners stay registered for the whole process until removed.
 */
package com.callalin.core_ktx.core.networking

import com.callalin.core.requestpostman.interfaces.NXPToyTokenUpdateEvent
import com.callalin.core_ktx.core.networking.interfaces.NXPToyTokenEventPublisher
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Request managers report token changes to this object, and it passes each event on to every
 * registered listener. Copy-on-write lets a listener remove itself while an event is delivered.
 */
object NXPToyTokenEventPublisherImpl : NXPToyTokenEventPublisher, NXPToyTokenUpdateEvent {
    override val _toyTokenEventListeners: MutableList<NXPToyTokenUpdateEvent> = CopyOnWriteArrayList()

    override fun addToyTokenUpdateEventListener(listener: NXPToyTokenUpdateEvent) {
        // Duplicates are skipped by equals, so a listener added twice still gets each event once.
        if (!_toyTokenEventListeners.contains(listener)) {
            _toyTokenEventListeners.add(listener)
        }
    }

    override fun removeToyTokenUpdateEventListener(listener: NXPToyTokenUpdateEvent) {
        // Removing a listener that was never added does nothing.
        _toyTokenEventListeners.remove(listener)
    }

    override fun onUpdateToken(guid: String?, npToken: String) {
        getToyTokenEventListener().forEach { it.onUpdateToken(guid, npToken) }
    }

    override fun onDeleteToken(guid: String?, npToken: String) {
        getToyTokenEventListener().forEach { it.onDeleteToken(guid, npToken) }
    }
}
