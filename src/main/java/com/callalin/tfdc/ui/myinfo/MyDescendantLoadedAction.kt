/*
 * Hands the stored descendant data to the given load callback, always reporting success as true.
 */
package com.callalin.tfdc.ui.myinfo

import com.callalin.tfdc.network.data.TCMyDescendantData

class MyDescendantLoadedAction(private val action: MyInfoLoadCallback, private val data: TCMyDescendantData) {
    suspend fun run() {
        action(true, data)
    }
}
