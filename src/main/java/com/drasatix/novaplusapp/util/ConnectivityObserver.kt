/*
 * Turns ConnectivityManager's default-network callbacks into a cold Flow of online and offline
 * values. Each collector registers its own callback and first gets a value from activeNetworkInfo.
 * After that it gets true on onAvailable and false on onLost. distinctUntilChanged drops repeats,
 * such as an initial true followed by onAvailable.
 */
package com.drasatix.novaplusapp.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

class ConnectivityObserver @Inject constructor(
    @ApplicationContext context: Context
) {
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Emits the current state first, then every change of the default network.
     */
    @Suppress("DEPRECATION")
    fun isOnline(): Flow<Boolean> = callbackFlow {
        trySend(connectivityManager.activeNetworkInfo?.isConnected == true)
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                trySend(true)
            }

            override fun onLost(network: Network) {
                trySend(false)
            }
        }
        connectivityManager.registerDefaultNetworkCallback(callback)
        // awaitClose keeps the callbackFlow open until the collector cancels, then unregisters the
        // callback. Without it the flow would end at once with an error.
        awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()
}
