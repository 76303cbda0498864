/*
 * Lists the user's servicios with their tienda progress and shows banners for offline state,
 * pending sync count, an ongoing refresh and errors, all read from HomeViewModel flows. Tapping a
 * card passes its servicio code to onServicioClick, and the account icon calls onMiCuentaClick.
 * Banners and list sit in one column, so each visible banner pushes the list down rather than
 * covering it.
 */
package com.drasatix.novaplusapp.ui.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.drasatix.novaplusapp.domain.model.Servicio
import kotlin.math.roundToInt

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    onServicioClick: (String) -> Unit,
    onMiCuentaClick: () -> Unit,
    viewModel: HomeViewModel = hiltViewModel()
) {
    val servicios by viewModel.servicios.collectAsStateWithLifecycle()
    val pendingCount by viewModel.pendingCount.collectAsStateWithLifecycle()
    val isOnline by viewModel.isOnline.collectAsStateWithLifecycle()
    val isRefreshing by viewModel.isRefreshing.collectAsStateWithLifecycle()
    val error by viewModel.error.collectAsStateWithLifecycle()

    // The ViewModel refreshes in init; coming back from a servicio composes this screen again, so
    // refresh then too (the saved flag survives leaving composition) to show the new progress.
    var shownBefore by rememberSaveable { mutableStateOf(false) }
    // The Unit key runs this once per entry into composition, not on recomposition. The first run
    // only sets the flag, so the init refresh is not repeated. After a rotation the restored flag
    // is already true, so a refresh runs then as well.
    LaunchedEffect(Unit) {
        if (shownBefore) viewModel.refresh()
        shownBefore = true
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Mis servicios") },
                actions = {
                    IconButton(onClick = viewModel::refresh, enabled = !isRefreshing) {
                        Icon(Icons.Filled.Refresh, contentDescription = "Actualizar")
                    }
                    IconButton(onClick = onMiCuentaClick) {
                        Icon(Icons.Filled.AccountCircle, contentDescription = "Mi cuenta")
                    }
                }
            )
        }
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            if (!isOnline) {
                Text(
                    text = "Sin conexion",
                    color = MaterialTheme.colorScheme.onErrorContainer,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.errorContainer)
                        .padding(8.dp)
                )
            }
            // Hidden when the count is zero.
            if (pendingCount > 0) {
                Text(
                    text = "Registros pendientes de sincronizar: $pendingCount",
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                )
            }
            if (isRefreshing) {
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            }
            error?.let { message ->
                Text(
                    text = message,
                    color = MaterialTheme.colorScheme.error,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                )
            }
            // Shown only when the list is empty and no refresh is running, so during a load the
            // progress bar appears instead of this text.
            if (servicios.isEmpty() && !isRefreshing) {
                Text(text = "No hay servicios asignados", modifier = Modifier.padding(16.dp))
            }
            // Items are given no key, so they are tracked by their position in the list.
            LazyColumn(
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Only the servicio code goes to the callback, not the whole object.
                items(servicios) { servicio ->
                    ServicioCard(servicio = servicio, onClick = { onServicioClick(servicio.codigoServicio) })
                }
            }
        }
    }
}

/**
 * Shows one servicio as a clickable card: its name and code, the optional cliente and proyecto
 * lines, then a progress bar and counts.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ServicioCard(servicio: Servicio, onClick: () -> Unit) {
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(text = servicio.nombreServicio, style = MaterialTheme.typography.titleMedium)
            Text(text = servicio.codigoServicio, style = MaterialTheme.typography.bodySmall)
            // The cliente and proyecto lines appear only when those names are non-null.
            servicio.clienteNombre?.let { Text(text = "Cliente: $it") }
            servicio.proyectoNombre?.let { Text(text = "Proyecto: $it") }
            // porcentaje is on a 0–100 scale while the bar takes 0–1, so it is divided by 100 and
            // clamped: 45.0 gives 0.45, 120.0 gives 1.0 and -5.0 gives 0. The lambda form lets the
            // bar read progress at draw time.
            LinearProgressIndicator(
                progress = { (servicio.porcentaje / 100).toFloat().coerceIn(0f, 1f) },
                modifier = Modifier.fillMaxWidth()
            )
            // The percentage is taken as given rather than recomputed from the counts, and
            // roundToInt rounds halves up: completadas 3, totalTiendas 8 and porcentaje 37.5 show
            // "3/8 tiendas (38%)".
            Text(
                text = "${servicio.completadas}/${servicio.totalTiendas} tiendas (${servicio.porcentaje.roundToInt()}%)",
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
