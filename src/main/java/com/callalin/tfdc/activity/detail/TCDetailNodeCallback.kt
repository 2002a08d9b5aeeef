package com.callalin.tfdc.activity.detail

import com.callalin.tfdc.network.data.TCGameMetaNodeItemData
import com.callalin.tfdc.network.data.TCGameMetaNodeItemEffectData

/**
 * Node adapter callbacks: mode 0 forwards a click to the adapter's listener, mode 1 loads the
 * effects of a node item, any other mode stores the loaded effects and refreshes the adapter.
 */
class TCDetailNodeCallback(val adapter: TCDetailNodeAdapter, val mode: Int) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> adapter.nodeListener.onNodeClick()
            1 -> {
                // A null item loads nothing and only refreshes with the effects already held.
                val data = value as TCGameMetaNodeItemData?
                if (data != null) {
                    // The mode 2 instance receives the loaded effects and stores them.
                    TCGameMetaNodeItemData.loadEffects(data, TCDetailNodeCallback(adapter, 2))
                } else {
                    adapter.refreshEffects()
                }
            }
            else -> {
                // A null result clears the stored effects before the refresh.
                adapter.effects = value as Array<TCGameMetaNodeItemEffectData>?
                adapter.refreshEffects()
            }
        }
    }
}
