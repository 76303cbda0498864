/*
 * Starts the app's only activity. When a session already exists, it queues an immediate sync and a
 * recurring sync, then hosts the Compose navigation graph. The same login check picks the start
 * screen, and a collector on session expiry stops all sync work and returns the user to login.
 */
package com.drasatix.novaplusapp

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.compose.rememberNavController
import com.drasatix.novaplusapp.data.sync.SyncManager
import com.drasatix.novaplusapp.ui.navigation.NavGraph
import com.drasatix.novaplusapp.ui.navigation.Routes
import com.drasatix.novaplusapp.ui.theme.NovaplusappTheme
import com.drasatix.novaplusapp.util.SessionManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var sessionManager: SessionManager

    @Inject
    lateinit var syncManager: SyncManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Sync is queued here only when a session exists at the moment onCreate runs.
        if (sessionManager.isLoggedIn()) {
            syncManager.enqueueSyncNow()
            syncManager.enqueuePeriodicSync()
        }

        setContent {
            NovaplusappTheme {
                val navController = rememberNavController()
                val startDestination = if (sessionManager.isLoggedIn()) {
                    Routes.Home.route
                } else {
                    Routes.Login.route
                }

                // Escuchar expiracion de sesion global
                LaunchedEffect(Unit) {
                    // Because its key is Unit, this effect starts once for the composition, and
                    // each expiry event cancels sync before navigating.
                    sessionManager.sessionExpired.collect {
                        syncManager.cancelAll()
                        navController.navigate(Routes.Login.route) {
                            // popUpTo(0) with inclusive set removes every destination, so Back
                            // cannot return to screens of the expired session.
                            popUpTo(0) { inclusive = true }
                        }
                    }
                }

                NavGraph(
                    navController = navController,
                    startDestination = startDestination
                )
            }
        }
    }
}
