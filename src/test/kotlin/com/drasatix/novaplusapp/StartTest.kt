package com.drasatix.novaplusapp

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun startOpensLoginThroughTheHiltGraph() {
        compose.onNodeWithText("Modo Test").assertExists()
        assertTrue(compose.activity.application is NovaApplication)
        assertTrue(!compose.activity.sessionManager.isLoggedIn())
    }
}
