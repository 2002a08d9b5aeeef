/*
 * Items that implement this get the "+level / capacity" line in module rows.
 */
package com.callalin.tfdc.ui.base

/**
 * What a module's view shows of the user's module: its capacity and reinforcement level.
 */
interface TCMetaModuleViewInterface {
    val capacity: Int?
    val reinforceLevel: Int?
}
