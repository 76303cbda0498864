/*
 * Walks the registro form from the servicio list through photos, receiver name, RUT, signature and
 * confirmation against BackendStandIn, once online and once with no network. Gallery pickers are
 * answered through Robolectric's shadow activity, and the signature is drawn with a swipe. Results
 * are checked in the UI, in the backend through BackendRule.call, and in Room and WorkManager. The
 * helpers run in the order openForm, fillForm, sign, confirm, and each waits for text proving the
 * previous step took effect.
 */
package com.drasatix.novaplusapp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.room.Room
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.drasatix.novaplusapp.data.local.db.NovaDatabase
import com.drasatix.novaplusapp.data.local.entity.DraftRegistroEntity
import com.drasatix.novaplusapp.data.local.prefs.TokenManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RegistroTest {
    @get:Rule(order = 0)
    val backend = BackendRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * lazy opens the database only when a test first touches it, after the rules have set up the
     * app.
     */
    private val database by lazy { Room.databaseBuilder(backend.app, NovaDatabase::class.java, "nova_database").build() }

    private fun openForm() {
        compose.waitForText("Instalacion material POP supermercados")
        compose.onNodeWithText("Instalacion material POP supermercados").performClick()
        compose.waitForText("Minimarket Los Aromos")
        compose.onNodeWithText("Minimarket Los Aromos").performClick()
        compose.waitForText("Fotos de respaldo (0/30)")
    }

    /** Answers the gallery picker that the button opened with an image file the run made. */
    private fun pick(tag: String, uri: Uri) {
        // The click starts an activity for result that Robolectric never runs. Inside runOnIdle
        // the launch has already been recorded, so the started intent is answered with RESULT_OK
        // and the Uri as data, as a gallery would.
        compose.onNodeWithTag(tag).performScrollTo().performClick()
        compose.runOnIdle {
            val shadow = shadowOf(compose.activity)
            shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
        }
    }

    private fun fillForm(rut: String) {
        pick("respaldo_galeria", imageUri(tmp.root, "respaldo"))
        pick("fachada_galeria", imageUri(tmp.root, "fachada"))
        pick("acta_galeria", imageUri(tmp.root, "acta"))
        // The counter reaching 1 confirms the picked respaldo image was taken in before the text
        // fields are filled.
        compose.waitForText("Fotos de respaldo (1/30)")
        compose.onNodeWithText("Nombre de quien recepciona").performScrollTo().performTextInput("Juan Perez")
        compose.onNodeWithText("RUT de quien recepciona").performScrollTo().performTextInput(rut)
        compose.onNodeWithText("Observaciones").performScrollTo().performTextInput("Entregado completo")
    }

    private fun sign() {
        // One swipe leaves a stroke on the pad, so there is something for Guardar firma to save.
        compose.onNodeWithTag("firma_pad").performScrollTo().performTouchInput { swipe(Offset(20f, 20f), Offset(200f, 90f)) }
        compose.onNodeWithText("Guardar firma").performScrollTo().performClick()
        compose.waitForText("Firma guardada")
    }

    private fun registrar() = compose.onNodeWithText("Registrar").performScrollTo().performClick()

    private fun confirm() {
        registrar()
        compose.waitForText("Confirmar registro")
        compose.onNodeWithText("Confirmar").performClick()
    }

    @Test
    fun theFormRefusesAWrongRutAndAMissingSignatureThenSendsTheRegistro() {
        // An almost empty draft is stored first under the key formed by the servicio code and
        // tienda id 1002 joined with a hyphen. The form then opens over an existing draft, and the
        // end of the test checks that sending removed it.
        runBlocking { database.draftRegistroDao().saveDraft(DraftRegistroEntity("SRV-2024-001-1002", "SRV-2024-001")) }
        compose.signIn()
        openForm()
        // A check digit of 9 fails RutValidator, because the mod-11 check gives 5 for this body.
        fillForm("12.345.678-9")
        registrar()
        compose.waitForText("RUT invalido")
        compose.onNodeWithText("RUT de quien recepciona").performTextClearance()
        // The same number without dots and with check digit 5 is accepted, because separators are
        // stripped before checking.
        compose.onNodeWithText("RUT de quien recepciona").performTextInput("12345678-5")
        registrar()
        compose.waitForText("La firma es obligatoria")
        compose.onNodeWithText("Aceptar").performClick()
        sign()
        confirm()
        compose.waitForText("Registro enviado")
        // One store was already complete, so the new registro makes 2 of 4, which is 50%.
        compose.onNodeWithText("Progreso del servicio: 2/4 (50%)").assertExists()
        compose.onNodeWithText("Aceptar").performClick()

        // Exact text matching ignores the Completadas chip, so two nodes mean two cards. This
        // shows the list reloaded after returning from the form.
        compose.waitUntil(15_000) { compose.onAllNodesWithText("Completada").fetchSemanticsNodes().size == 2 }
        compose.onNodeWithText("2/4 tiendas (50%)").assertExists()
        val token = TokenManager(backend.app).getToken()
        assertTrue(backend.call("GET", "servicios/SRV-2024-001/tiendas/102/registro", token).contains("Juan Perez"))
        // A successful send must delete the draft seeded at the start.
        assertNull(runBlocking { database.draftRegistroDao().getDraft("SRV-2024-001-1002") })

        // Opening the now-completed store shows its saved registro, with the RUT in dotted form
        // even though it was typed without dots.
        compose.onNodeWithText("Minimarket Los Aromos").performClick()
        compose.waitForText("Recepciona: Juan Perez")
        compose.onNodeWithText("RUT: 12.345.678-5").assertExists()
        compose.onNodeWithText("Observaciones: Entregado completo").assertExists()
    }

    @Test
    fun withoutAConnectionTheRegistroIsKeptPendingAndSyncIsQueued() {
        compose.signIn()
        val connectivity = backend.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the app must keep the registro locally instead of sending it.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        openForm()
        fillForm("12.345.678-5")
        sign()
        confirm()
        compose.waitForText("Registro pendiente")
        // single() fails unless exactly one pending row exists. The RUT is stored as typed, dots
        // included.
        val pending = runBlocking { database.pendingRegistroDao().getPending() }.single()
        assertEquals(1002, pending.tiendaId)
        assertEquals("12.345.678-5", pending.rutRecepciona)
        val work = WorkManager.getInstance(backend.app).getWorkInfosByTag("nova_sync").get()
        // Sync work tagged nova_sync must be waiting, and the backend must still report no
        // registro for the store.
        assertTrue(work.any { it.state == WorkInfo.State.ENQUEUED })
        val token = TokenManager(backend.app).getToken()
        assertTrue(backend.call("GET", "servicios/SRV-2024-001/tiendas/102/registro", token).contains("\"tiene_registro\":false"))
    }
}
