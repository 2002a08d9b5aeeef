/*
 * Lets NUIStore.dispose() tear down a store client that implements it.
 */
package com.callalin.platform.ui.store

interface Disposable {
    fun dispose()
}
