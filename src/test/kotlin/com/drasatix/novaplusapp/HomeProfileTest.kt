/*
 * Drives MainActivity end to end against BackendStandIn. It covers the home screen's pending count
 * and offline label, the profile screen and sign-out, and the two ways a refused token sends the
 * user back to Login. When a test skips the login screen, the token is stored through TokenManager
 * before launch. Room and WorkManager are inspected afterwards.
 */
package com.drasatix.novaplusapp

import android.content.Context
import android.net.ConnectivityManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.room.Room
import androidx.test.core.app.ActivityScenario
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.drasatix.novaplusapp.data.local.db.NovaDatabase
import com.drasatix.novaplusapp.data.local.entity.PendingRegistroEntity
import com.drasatix.novaplusapp.data.local.prefs.TokenManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeProfileTest {
    /**
     * Order 0 readies the backend and WorkManager before the compose rule. createEmptyComposeRule
     * launches nothing, so each test arranges its state and then starts MainActivity itself.
     */
    @get:Rule(order = 0)
    val backend = BackendRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    /**
     * Each call opens a new Room instance over the app's database file, which is how tests seed
     * and read the data the app uses.
     */
    private fun database() = Room.databaseBuilder(backend.app, NovaDatabase::class.java, "nova_database").build()

    @Test
    fun homeShowsThePendingCountAndTheOfflineIndicator() {
        TokenManager(backend.app).saveToken(backend.login())
        runBlocking {
            database().pendingRegistroDao().insert(
                PendingRegistroEntity(
                    servicioCodigo = "SRV-2024-001", tiendaId = 1002, tiendaNombre = "Minimarket Los Aromos",
                    nombreRecepciona = "Ana", rutRecepciona = "12.345.678-5", fotosRespaldoPaths = "a.jpg",
                    fotoFachadaPath = "b.jpg", fotoActaPath = "c.jpg"
                )
            )
        }
        val connectivity = backend.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, ConnectivityObserver's first value is false, because
        // activeNetworkInfo?.isConnected == true evaluates to false for null.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        ActivityScenario.launch(MainActivity::class.java).use {
            // Exactly one pending row was inserted above, so the count must read 1.
            compose.waitForText("Registros pendientes de sincronizar: 1")
            compose.onNodeWithText("Sin conexion").assertExists()
        }
    }

    @Test
    fun profileShowsTheUserAndSignOutClearsSessionAndLocalData() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.signIn()
            compose.waitForText("Instalacion material POP supermercados")
            // The token is captured before sign-out so the backend can be asked afterwards whether
            // it still accepts it.
            val token = TokenManager(backend.app).getToken()!!
            compose.onNodeWithContentDescription("Mi cuenta").performClick()
            compose.waitForText("Pedro Soto")
            compose.onNodeWithText("Rol: trabajador").assertExists()
            compose.onNodeWithText("Codigo cliente: CLI-100").assertExists()
            compose.onNodeWithText("Cerrar sesion").performClick()
            compose.waitForText("Ingresar")
            assertNull(TokenManager(backend.app).getToken())
            // Sign-out must also empty the servicio table in Room, not only remove the token.
            assertTrue(runBlocking { database().servicioDao().getAll() }.isEmpty())
            // The backend refusing the old token shows that sign-out also ended the session on the
            // server.
            assertTrue(backend.call("GET", "auth/profile", token).contains("No autenticado"))
        }
    }

    @Test
    fun a401OnALaterCallEndsTheSessionCancelsSyncAndReturnsToLogin() {
        val token = backend.login()
        TokenManager(backend.app).saveToken(token)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("Instalacion material POP supermercados")
            // Logging out directly on the backend invalidates the token without the app knowing.
            // The next refresh then gets a 401, which clears the token and sends the app back to
            // Login.
            backend.call("POST", "auth/logout", token, "{}")
            compose.onNodeWithContentDescription("Actualizar").performClick()
            compose.waitForText("Ingresar")
            assertNull(TokenManager(backend.app).getToken())
            val work = WorkManager.getInstance(backend.app).getWorkInfosByTag("nova_sync").get()
            // isNotEmpty is needed because all() is true on an empty list. Sync work must have
            // existed and must now be cancelled.
            assertTrue(work.isNotEmpty() && work.all { it.state == WorkInfo.State.CANCELLED })
        }
    }

    @Test
    fun aTokenTheBackendRefusesAtStartEndsOnLogin() {
        val token = backend.login()
        TokenManager(backend.app).saveToken(token)
        // Here the token is revoked before launch, so the refusal happens during startup rather
        // than on a later call.
        backend.call("POST", "auth/logout", token, "{}")
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("Ingresar")
            assertNull(TokenManager(backend.app).getToken())
        }
    }
}
