/*
 * Renders the account screen from ProfileViewModel: a spinner while loading, an error with a retry
 * that calls loadProfile again, or the user's name, email, rol and optional codigoCliente. The
 * sign-out button is shown in every profile state, calls signOut on the view model and is disabled
 * once signedOut is true. Leaving the screen is driven by the signedOut flow rather than by the
 * button, so onSignOut runs only after the view model has finished its logout call.
 */
package com.drasatix.novaplusapp.ui.screens.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.drasatix.novaplusapp.ui.screens.profile.ProfileViewModel.UiState

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileScreen(
    onBack: () -> Unit,
    onSignOut: () -> Unit,
    viewModel: ProfileViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val signedOut by viewModel.signedOut.collectAsStateWithLifecycle()

    // Keyed on signedOut, the effect reruns whenever the flag changes; the check skips the initial
    // false, so onSignOut runs when the flag becomes true.
    LaunchedEffect(signedOut) {
        if (signedOut) onSignOut()
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Mi cuenta") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver")
                    }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Binding uiState to a local val makes the smart casts to Error and Success possible,
            // since a delegated property cannot be smart-cast.
            when (val state = uiState) {
                UiState.Loading -> CircularProgressIndicator()
                is UiState.Error -> {
                    Text(text = state.message, color = MaterialTheme.colorScheme.error)
                    OutlinedButton(onClick = viewModel::loadProfile) { Text("Reintentar") }
                }
                is UiState.Success -> {
                    val user = state.user
                    Text(text = user.name, style = MaterialTheme.typography.titleLarge)
                    Text(text = user.email)
                    Text(text = "Rol: ${user.rol}")
                    // The line is omitted entirely when codigoCliente is null.
                    user.codigoCliente?.let { Text(text = "Codigo cliente: $it") }
                }
            }
            Button(
                onClick = viewModel::signOut,
                enabled = !signedOut,
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp)
            ) {
                Text("Cerrar sesion")
            }
        }
    }
}
