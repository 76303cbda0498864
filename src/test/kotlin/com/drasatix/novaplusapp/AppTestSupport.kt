/*
 * Test helpers shared by the suite. BackendRule wires the app to BackendStandIn and to
 * WorkManager's test setup. imageUri makes image files for the pickers, and the ComposeTestRule
 * extensions wait for text and sign in through the UI. Tests give BackendRule order 0 so the
 * base_url property is set before the compose rule starts the activity. call and login let a test
 * talk to the backend directly, without going through the app.
 */
package com.drasatix.novaplusapp

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.drasatix.novaplusapp.stubs.BackendStandIn
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.rules.ExternalResource

/**
 * Starts the backend stand-in, points the app at it (nova.base_url) and gives WorkManager its test
 * driver with the app's own HiltWorkerFactory.
 */
class BackendRule : ExternalResource() {
    val backend = BackendStandIn()
    val app: NovaApplication get() = ApplicationProvider.getApplicationContext()
    private val http = OkHttpClient()

    override fun before() {
        // start() returns the base URL. It stays in a system property until after() clears it, so
        // a later test cannot pick up an old value.
        System.setProperty("nova.base_url", backend.start())
        // SynchronousExecutor runs work on the calling thread, and app.workerFactory lets the
        // app's injected workers be built. Tests can then read WorkInfo states right away.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            app,
            Configuration.Builder().setWorkerFactory(app.workerFactory).setExecutor(SynchronousExecutor()).build()
        )
    }

    override fun after() {
        backend.shutdown()
        System.clearProperty("nova.base_url")
    }

    /** Calls the stand-in directly, as another client would; returns the response body. */
    fun call(method: String, path: String, token: String? = null, json: String? = null): String {
        // The URL is baseUrl + path, so paths are written without a leading slash, as in
        // auth/login. A null json sends no body, which OkHttp accepts only for methods such as
        // GET; that is why POST logout calls pass "{}".
        val request = Request.Builder().url(backend.baseUrl + path)
            .method(method, json?.toRequestBody("application/json".toMediaType()))
            .apply { if (token != null) header("Authorization", "Bearer $token") }
            .build()
        // The body is returned whatever the status code, so tests can match error replies by
        // substring.
        return http.newCall(request).execute().use { it.body!!.string() }
    }

    /**
     * The token is pulled out of the raw JSON with a regex. If the reply has no token field, find
     * returns null and !! fails the test.
     */
    fun login(email: String = EMAIL, password: String = PASSWORD): String =
        Regex("\"token\":\"([^\"]+)\"").find(call("POST", "auth/login", json = "{\"email\":\"$email\",\"password\":\"$password\"}"))!!.groupValues[1]

    companion object {
        const val EMAIL = "tecnico@nova.example"
        const val PASSWORD = "clave123"
    }
}

/** A small PNG image file made by the run, handed to the app as a file Uri. */
fun imageUri(dir: File, name: String, color: Int = Color.BLUE): Uri {
    val file = File(dir, "$name.png")
    val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
    // PNG ignores the quality value and is lossless, so the file holds exactly the given color.
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return Uri.fromFile(file)
}

/** Waits (the app works on IO threads) until a node shows text. */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    waitUntil(15_000) { onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

/** Signs in through the login screen and waits for Home. */
fun ComposeTestRule.signIn(email: String = BackendRule.EMAIL, password: String = BackendRule.PASSWORD) {
    // The fields are found by their visible label text, so renaming a label on the login screen
    // breaks this helper and every test that signs in.
    onNodeWithText("Correo electronico").performTextInput(email)
    onNodeWithText("Contrasena").performTextInput(password)
    onNodeWithText("Ingresar").performClick()
    waitForText("Mis servicios")
}
