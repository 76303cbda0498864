/*
 * Drives the servicio detail screen inside MainActivity against the backend rule. Because the
 * backend rule has order 0, it wraps the activity rule. Each test signs in and opens a servicio
 * from home. The tests then check the tiendas list: its progress line, the search box, the estado
 * filters and the filter kept after returning from a tienda's form. They also check that the list
 * still loads from the Room cache after the backend stops, and the error shown for a completed
 * tienda that has no registro.
 */
package com.drasatix.novaplusapp

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServiceDetailTest {
    @get:Rule(order = 0)
    val backend = BackendRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private val tiendas = listOf("Supermercado El Roble", "Minimarket Los Aromos", "Almacen Don Lucho", "Botilleria La Esquina")

    /**
     * The default tienda is tiendas[2], "Almacen Don Lucho". Waiting for its name confirms the
     * tiendas list has loaded, not just the servicio title.
     */
    private fun openServicio(nombre: String = "Instalacion material POP supermercados", tienda: String = tiendas[2]) {
        compose.waitForText(nombre)
        compose.onNodeWithText(nombre).performClick()
        compose.waitForText(tienda)
    }

    /**
     * For every known tienda, the expected ones are scrolled to, and performScrollToNode fails if
     * no such node exists. All the others must be absent. Scrolling first lets a row outside the
     * viewport still count as shown.
     */
    private fun assertShown(vararg shown: String) = tiendas.forEach {
        if (it in shown) compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(it))
        else compose.onNodeWithText(it).assertDoesNotExist()
    }

    @Test
    fun theServiciosTiendasShowAndSearchAndFilterNarrowThem() {
        compose.signIn()
        openServicio()
        // One of the four tiendas is completed: 1/4 gives 25%.
        compose.onNodeWithText("1/4 tiendas (25%)").assertExists()
        assertShown(*tiendas.toTypedArray())
        // The lowercase query finds the capitalised "Los Aromos", so the search ignores case.
        compose.onNode(hasSetTextAction()).performTextInput("aromos")
        compose.waitForIdle()
        assertShown("Minimarket Los Aromos")
        compose.onNode(hasSetTextAction()).performTextClearance()
        // "vina del" appears in none of the four names, so Almacen Don Lucho must be matched by
        // some other field.
        compose.onNode(hasSetTextAction()).performTextInput("vina del")
        compose.waitForIdle()
        assertShown("Almacen Don Lucho")
        // The search is cleared so that each filter chip below is checked on its own.
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNodeWithText("Completadas").performClick()
        compose.waitForIdle()
        // Only Supermercado El Roble is completed, which agrees with 1/4 above.
        assertShown("Supermercado El Roble")
        compose.onNodeWithText("Pendientes").performClick()
        compose.waitForIdle()
        assertShown("Minimarket Los Aromos", "Almacen Don Lucho", "Botilleria La Esquina")
        // Back from a pending tienda's form the list reloads and keeps the filter that is shown.
        compose.onNodeWithText("Almacen Don Lucho").performClick()
        // The photo counter at 0/30 shows that the registro form opened with no photos attached.
        compose.waitForText("Fotos de respaldo (0/30)")
        compose.onNodeWithContentDescription("Volver").performClick()
        compose.waitForText("Almacen Don Lucho")
        assertShown("Minimarket Los Aromos", "Almacen Don Lucho", "Botilleria La Esquina")
    }

    @Test
    fun withTheBackendStoppedTheServicioAndItsTiendasComeFromTheRoomCache() {
        compose.signIn()
        openServicio()
        // Going back after the first open means the servicio and its tiendas have been loaded
        // once. Stopping the server next leaves that stored data as the only source for the second
        // open.
        compose.onNodeWithContentDescription("Volver").performClick()
        backend.backend.shutdown()
        openServicio()
        compose.onNodeWithText("1/4 tiendas (25%)").assertExists()
        assertShown(*tiendas.toTypedArray())
    }

    @Test
    fun aCompletedTiendaWithoutRegistroOpensTheDetailWithItsError() {
        // A second user, whose servicio has a tienda that is completed but has no registro.
        compose.signIn("otro@nova.example", "clave456")
        openServicio("Auditoria gondolas zona norte", "Minimarket El Salitre")
        compose.onNodeWithText("Minimarket El Salitre").performClick()
        compose.waitForText("No hay registro para esta tienda")
    }
}
