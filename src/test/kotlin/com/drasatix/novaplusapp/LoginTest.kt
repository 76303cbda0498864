/*
 * Exercises the login screen of MainActivity, which createAndroidComposeRule launches after
 * BackendRule has pointed the app at BackendStandIn. It covers the empty-field and wrong-password
 * errors, a real login that lists the user's servicios, and test mode, which signs in any
 * credentials to a fixed demo list.
 */
package com.drasatix.novaplusapp

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.drasatix.novaplusapp.data.local.prefs.TokenManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule(order = 0)
    val backend = BackendRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun emptyFieldsAndAWrongPasswordShowTheirErrors() {
        compose.onNodeWithText("Ingresar").performClick()
        compose.waitForText("Ingrese correo y contrasena")
        compose.onNodeWithText("Correo electronico").performTextInput(BackendRule.EMAIL)
        compose.onNodeWithText("Contrasena").performTextInput("otra")
        compose.onNodeWithText("Ingresar").performClick()
        compose.waitForText("Credenciales invalidas")
        // A failed login must leave no token stored.
        assertNull(TokenManager(backend.app).getToken())
    }

    @Test
    fun rightLoginOpensHomeWithTheUsersServiciosAndKeepsTheToken() {
        compose.signIn()
        compose.waitForText("Instalacion material POP supermercados")
        compose.onNodeWithText("1/4 tiendas (25%)").assertExists()
        compose.onNodeWithText("Reposicion exhibidores farmacias").assertExists()
        // This title must be absent because the list holds only the signed-in user's servicios.
        compose.onNodeWithText("Auditoria gondolas zona norte").assertDoesNotExist()
        val token = TokenManager(backend.app).getToken()!!
        assertEquals(true, backend.call("GET", "auth/profile", token).contains("Pedro Soto"))
    }

    @Test
    fun testModeLogsAnyoneInToTheDemoServicios() {
        // The only toggleable node on the login screen is taken to be the test-mode switch.
        compose.onNode(isToggleable()).performClick()
        compose.waitForText("Modo Test activo")
        compose.signIn("cualquiera@demo.example", "x")
        compose.waitForText("Instalacion Displays Verano")
        compose.onNodeWithText("Mantencion Gondolas Q1").assertExists()
        compose.onNodeWithText("Rotulacion Farmacias").assertExists()
        // A servicio from the backend must be absent, which shows the demo data replaces the real
        // list rather than joining it.
        compose.onNodeWithText("Instalacion material POP supermercados").assertDoesNotExist()
    }
}
