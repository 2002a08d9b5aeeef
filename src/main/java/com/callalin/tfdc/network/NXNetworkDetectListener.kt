package com.callalin.tfdc.network

import android.net.Network
import android.net.NetworkCapabilities

/**
 * Listener of NXNetworkDetector: connection, loss and capability changes of the device's networks.
 */
interface NXNetworkDetectListener {
    fun onNetworkConnected()

    fun onNetworkDisconnected()

    fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {}
}
