/*
 * Checks what MainActivity opens at start-up. With no saved session it shows login and queues no
 * "nova_sync" work. With a token saved before launch it shows home and queues two "nova_sync"
 * works, exactly one of them periodic. The empty compose rule leaves each test to launch the
 * activity itself through ActivityScenario, after it has set up the state it needs.
 */
package com.drasatix.novaplusapp

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.work.WorkManager
import com.drasatix.novaplusapp.data.local.prefs.TokenManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule(order = 0)
    val backend = BackendRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Test
    fun withoutASessionTheHiltGraphStartsLogin() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.onNodeWithText("Ingresar").assertExists()
            scenario.onActivity {
                assertTrue(it.application is NovaApplication)
                assertFalse(it.sessionManager.isLoggedIn())
            }
            // get() blocks on the ListenableFuture, so the list reflects whatever was enqueued
            // during start-up.
            assertTrue(WorkManager.getInstance(backend.app).getWorkInfosByTag("nova_sync").get().isEmpty())
        }
    }

    @Test
    fun aKeptSessionOpensHomeAndQueuesSyncNowAndPeriodic() {
        // The token is saved before the launch, so MainActivity finds the session already present
        // when it starts.
        TokenManager(backend.app).saveToken(backend.login())
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("Instalacion material POP supermercados")
            val work = WorkManager.getInstance(backend.app).getWorkInfosByTag("nova_sync").get()
            assertEquals(2, work.size)
            // Exactly one of the two has periodicityInfo, so the other is the immediate one-off
            // run.
            assertEquals(1, work.count { it.periodicityInfo != null })
        }
    }
}
