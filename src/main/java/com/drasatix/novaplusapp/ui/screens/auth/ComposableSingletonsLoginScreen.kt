/*
 * Holds fixed composable lambdas as single shared instances, so every caller gets the same lambda
 * object instead of a new one. One pair builds a notice card for test mode: the outer card lambda
 * hands the inner column lambda to Card as its content. The rest are small text and icon slots for
 * email and password.
 */
package com.drasatix.novaplusapp.ui.screens.auth

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Science
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

// Shared composable lambdas used by the login screen.
internal object ComposableSingletonsLoginScreen {
  /**
   * The AnimatedVisibilityScope receiver means this can only be called as AnimatedVisibility
   * content, and the receiver itself is never used. testModeCardContent is read when the card
   * composes, not when this property initializes, so declaring it later in the object is harmless.
   */
  internal val testModeCard: @Composable AnimatedVisibilityScope.() -> Unit = {
    Card(Modifier.fillMaxWidth(),
        colors =
        CardDefaults.cardColors(containerColor=MaterialTheme.colorScheme.tertiaryContainer),
        content = testModeCardContent)
  }

  // Content of the card shown while test mode is active.
  internal val testModeCardContent: @Composable ColumnScope.() -> Unit = {
    Column(modifier=Modifier.padding(16.dp),
        verticalArrangement=Arrangement.Top,
        horizontalAlignment=Alignment.CenterHorizontally) {
      // With a null description, accessibility services skip the icon, and the title text below
      // carries the meaning.
      Icon(imageVector=Icons.Filled.Science, contentDescription=null,
          modifier=Modifier.size(32.dp),
          tint=MaterialTheme.colorScheme.onTertiaryContainer)
      Spacer(Modifier.height(8.dp))
      Text(text="Modo Test activo",
          style=MaterialTheme.typography.titleSmall,
          color=MaterialTheme.colorScheme.onTertiaryContainer)
      // Alpha 0.7 dims this secondary line under the title while keeping the onTertiaryContainer
      // colour pairing.
      Text(text="Se usaran datos de prueba sin conexion a la API",
          style=MaterialTheme.typography.bodySmall,
          color=MaterialTheme.colorScheme.onTertiaryContainer.copy(alpha=0.7f),
          textAlign=TextAlign.Center)
    }
  }

  internal val passwordLabel: @Composable () -> Unit = {
    Text(text="Contrasena")
  }

  /**
   * Null description again, since the icon only decorates its label.
   */
  internal val passwordIcon: @Composable () -> Unit = {
    Icon(imageVector=Icons.Filled.Lock, contentDescription=null)
  }

  internal val emailIcon: @Composable () -> Unit = {
    Icon(imageVector=Icons.Filled.Email, contentDescription=null)
  }

  internal val emailLabel: @Composable () -> Unit = {
    Text(text="Correo electronico")
  }
}
