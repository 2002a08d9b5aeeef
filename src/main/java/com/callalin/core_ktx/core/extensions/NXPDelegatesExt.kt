/*
 * Provides an observable delegate that passes each incoming value to willSet before assignment and
 * always lets the change proceed.
 */
package com.callalin.core_ktx.core.extensions

import kotlin.properties.Delegates
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * 선언과 동시 값이 바뀔 때마다 콜백을 수행하는 observable 프로퍼티 Delegate
 */
fun <T> Delegates.observable(
    initialValue: T, willSet: (T) -> Unit = {}, didSet: (T) -> Unit = {}
): ObservableProperty<T> {
    return object : ObservableProperty<T>(initialValue) {
        override fun beforeChange(property: KProperty<*>, oldValue: T, newValue: T): Boolean {
            willSet(newValue)
            return true
        }

        override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
            // didSet gets the replaced old value, not the new one.
            didSet(oldValue)
        }
    }
}
