/*
 * Turns system network callbacks into listener notifications and also answers direct queries about
 * the active network. onAvailable and onLost keep a set of reported networks. The first network
 * notifies connection at once, while later changes wait one second and recheck the active network
 * before notifying. Losing the last network schedules a delayed disconnect. Listener loops run on
 * coroutines and hold the listeners lock while iterating, and _cm must be assigned before any
 * callback or query, since every path reads it.
 */
package com.callalin.tfdc.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import java.net.Inet4Address
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NXNetworkDetector private constructor() : ConnectivityManager.NetworkCallback() {
    companion object {
        /**
         * The SYNCHRONIZED lazy builds the single instance once, even when several threads call
         * getInstance first.
         */
        private val instanceHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                NXNetworkDetector()
            }

        @JvmStatic
        fun getInstance(): NXNetworkDetector = instanceHolder.value

        @JvmStatic
        private fun notifyNetworkConnected(
            detector: NXNetworkDetector,
            cellularConnected: Boolean
        ) {
            // Listeners run on a coroutine in the shared scope rather than on the thread that
            // reported the event, and locking the set keeps addListener from changing it mid-loop.
            detector.scope.value.launch {
                synchronized(detector.listeners) {
                    for (listener in detector.listeners) {
                        listener.onNetworkConnected()
                    }
                }
            }
        }

        @JvmStatic
        private fun launchOnIo(block: suspend CoroutineScope.() -> Unit) {
            CoroutineScope(Dispatchers.Default).launch(block = block)
        }

        @JvmStatic
        private fun isCellularConnected(detector: NXNetworkDetector): Boolean {
            // A missing active network, missing capabilities or any exception from the manager all
            // give false.
            return try {
                val cm: ConnectivityManager = detector._cm
                val network: Network? = cm.activeNetwork
                if (network != null) {
                    val caps: NetworkCapabilities? = cm.getNetworkCapabilities(network)
                    if (caps != null) return caps.hasTransport(
                        NetworkCapabilities.TRANSPORT_CELLULAR
                    )
                }
                false
            } catch (e: Exception) {
                false
            }
        }
    }

    // Assigned by the code that registers this callback.
    lateinit var _cm: ConnectivityManager
    /**
     * Networks reported by onAvailable and not yet lost; whether the set is empty decides if an
     * event is the first connection or the last loss.
     */
    private val networks = mutableSetOf<Network?>()
    /**
     * Each pending delayed check is held here so a newer event of the same kind can cancel it.
     */
    private var availableJob: Job? = null
    private var lostJob: Job? = null
    /**
     * Cancelled only when a network becomes available while the set is empty, so a quick drop and
     * return reports no disconnect.
     */
    private var disconnectJob: Job? = null
    private val scope = lazy {
        CoroutineScope(Dispatchers.Default)
    }
    /**
     * Guarded by its own monitor in every notification loop and in addListener.
     */
    val listeners = mutableSetOf<NXNetworkDetectListener>()

    @Suppress("ComplexMethod")
    fun hasAnyTransport(): Boolean {
        val activeNetwork = _cm.activeNetwork
        val caps: NetworkCapabilities? = _cm.getNetworkCapabilities(activeNetwork)
        // True only when the active network lists cellular, Wi-Fi, Ethernet or Bluetooth; any
        // other transport counts as not connected.
        return caps != null &&
                (
                    caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                        caps.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                    )
    }

    fun getIpv4Address(): String {
        return try {
            val network = _cm.activeNetwork
            val link = _cm.getLinkProperties(network) ?: return ""
            // Returns the first IPv4 link address in list order; IPv6-only links, missing link
            // properties or any throwable give the empty string.
            for (la in link.linkAddresses) {
                val addr = la.address
                if (addr is Inet4Address) return addr.hostAddress ?: ""
            }
            ""
        } catch (e: Throwable) {
            ""
        }
    }

    fun addListener(listener: NXNetworkDetectListener) {
        synchronized(listeners) {
            // A listener added twice does not receive a second immediate connect callback.
            if (!listeners.contains(listener)) {
                listeners.add(listener)
                // A new listener is told about a live transport synchronously on the caller's
                // thread, still under the lock; otherwise it waits for the next event.
                if (hasAnyTransport()) {
                    isCellularConnected(this)
                    listener.onNetworkConnected()
                }
            }
        }
    }

    override fun onAvailable(network: Network) {
        try {
            // Tested before the add below, so an empty set means this is the first network.
            if (networks.isEmpty()) {
                disconnectJob?.cancel()
                launchOnIo {
                    notifyNetworkConnected(this@NXNetworkDetector, isCellularConnected(this@NXNetworkDetector))
                }
            } else {
                // For an extra network, only the last call within one second survives, and it
                // notifies only if that network is then the active one.
                availableJob?.cancel()
                availableJob = CoroutineScope(Dispatchers.Default).launch {
                    delay(1000L)
                    if (network == _cm.activeNetwork) {
                        launchOnIo {
                            notifyNetworkConnected(this@NXNetworkDetector, isCellularConnected(this@NXNetworkDetector))
                        }
                    }
                }
            }
            // Added after the branch so the emptiness test above saw the state before this
            // network.
            networks.add(network)
        } catch (e: Exception) {
            callbackDisconnected()
        }
    }

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities
    ) {
        // Every listener receives this event's network and capabilities, whichever network they
        // belong to.
        launchOnIo {
            scope.value.launch {
                synchronized(listeners) {
                    for (listener in listeners) {
                        listener.onCapabilitiesChanged(network, networkCapabilities)
                    }
                }
            }
        }
    }

    override fun onLost(network: Network) {
        try {
            networks.remove(network)
            // Removing the last known network starts the delayed disconnect directly.
            if (networks.isEmpty()) {
                callbackDisconnected()
            } else {
                // With networks left, repeated losses within a second restart the wait; after it,
                // any active network means connected, none means disconnected.
                lostJob?.cancel()
                lostJob = CoroutineScope(Dispatchers.Default).launch {
                    delay(1000L)
                    if (_cm.activeNetwork != null) {
                        launchOnIo {
                            notifyNetworkConnected(
                                this@NXNetworkDetector,
                                isCellularConnected(this@NXNetworkDetector)
                            )
                        }
                    } else {
                        callbackDisconnected()
                    }
                }
            }
        } catch (e: Exception) {
            callbackDisconnected()
        }
    }

    private fun callbackDisconnected() {
        // Kept so onAvailable can cancel it; cancelling during the delay stops the notification.
        disconnectJob = CoroutineScope(Dispatchers.Default).launch {
            // Disconnect notifications arrive one second after the trigger, unless a network comes first.
            delay(1000L)
            scope.value.launch {
                synchronized(listeners) {
                    for (listener in listeners) {
                        listener.onNetworkDisconnected()
                    }
                }
            }
        }
    }
}
