/*
 * Shows one servicio's stores with its progress bar, a text search and a state filter, all driven
 * by ServiceDetailViewModel. The screen reads three flows from the view model (uiState,
 * searchQuery, filterEstado) and sends user input back only through onSearchQueryChange,
 * onFilterEstadoChange and loadData. It never filters on its own: it draws whatever the view model
 * puts in state.filteredTiendas. Loading shows a spinner, Error shows the message with a retry,
 * and Success shows the header, search field, chips and list. Tapping a store hands its ids, name
 * and completion flag to onTiendaClick, and the caller decides where to go.
 */
package com.drasatix.novaplusapp.ui.screens.service

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.drasatix.novaplusapp.domain.model.Tienda
import com.drasatix.novaplusapp.ui.screens.service.ServiceDetailViewModel.UiState
import kotlin.math.roundToInt

/**
 * codigoServicio is used here only as the bar title. Which servicio gets loaded is up to the view
 * model, which hiltViewModel() supplies when the caller passes none.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ServiceDetailScreen(
    codigoServicio: String,
    onBack: () -> Unit,
    onTiendaClick: (servicioTiendaId: Int, tiendaId: Int, tiendaNombre: String, completada: Boolean) -> Unit,
    viewModel: ServiceDetailViewModel = hiltViewModel()
) {
    // collectAsStateWithLifecycle stops collecting while the screen is below STARTED, so changes
    // made in the meantime are picked up when the screen becomes visible again.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val searchQuery by viewModel.searchQuery.collectAsStateWithLifecycle()
    val filterEstado by viewModel.filterEstado.collectAsStateWithLifecycle()

    // The ViewModel loads in init. Coming back from the registro form composes this screen again,
    // so reload then (the saved flag survives leaving composition).
    var shownBefore by rememberSaveable { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs once per entry into composition, not on recomposition. The
        // flag is checked before it is set, so the first entry skips the reload and the data
        // loaded in init is not fetched twice.
        if (shownBefore) viewModel.loadData()
        shownBefore = true
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(codigoServicio) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver")
                    }
                }
            )
        }
    ) { padding ->
        when (val state = uiState) {
            UiState.Loading -> Box(
                modifier = Modifier.fillMaxSize().padding(padding),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }

            is UiState.Error -> Column(
                modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(text = state.message, color = MaterialTheme.colorScheme.error)
                // Retry calls the same loadData that the return reload above uses.
                Button(onClick = viewModel::loadData) { Text("Reintentar") }
            }

            is UiState.Success -> Column(modifier = Modifier.fillMaxSize().padding(padding)) {
                val servicio = state.servicio
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    Text(text = servicio.nombreServicio, style = MaterialTheme.typography.titleMedium)
                    // porcentaje is on a 0 to 100 scale, but progress wants 0 to 1, so 25.0
                    // becomes 0.25. coerceIn keeps a value over 100 or below 0 from overdrawing
                    // the bar.
                    LinearProgressIndicator(
                        progress = { (servicio.porcentaje / 100).toFloat().coerceIn(0f, 1f) },
                        modifier = Modifier.fillMaxWidth()
                    )
                    // With 1 of 4 stores complete and porcentaje 25.0 this reads "1/4 tiendas
                    // (25%)". The percent is rounded, so 33.3 shows as 33.
                    Text(
                        text = "${servicio.completadas}/${servicio.totalTiendas} tiendas (${servicio.porcentaje.roundToInt()}%)",
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                OutlinedTextField(
                    value = searchQuery,
                    onValueChange = viewModel::onSearchQueryChange,
                    placeholder = { Text("Buscar por codigo, nombre, comuna o region") },
                    leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
                )
                Row(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // A null estado means no filter. A chip is selected when its estado equals
                    // filterEstado, so exactly one chip is selected at a time. The strings
                    // pendiente and completada go to onFilterEstadoChange unchanged.
                    listOf(null to "Todas", "pendiente" to "Pendientes", "completada" to "Completadas")
                        .forEach { (estado, label) ->
                            FilterChip(
                                selected = filterEstado == estado,
                                onClick = { viewModel.onFilterEstadoChange(estado) },
                                label = { Text(label) }
                            )
                        }
                }
                // The empty message sits above the LazyColumn, which is still composed with no
                // items.
                if (state.filteredTiendas.isEmpty()) {
                    Text(text = "No hay tiendas", modifier = Modifier.padding(16.dp))
                }
                LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // tienda.id is passed as servicioTiendaId and tienda.tiendaId as the second
                    // argument. They are different fields, so the callback's argument order must
                    // be kept.
                    items(state.filteredTiendas) { tienda ->
                        TiendaCard(
                            tienda = tienda,
                            onClick = {
                                onTiendaClick(tienda.id, tienda.tiendaId, tienda.nombreTienda, tienda.completada)
                            }
                        )
                    }
                }
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TiendaCard(tienda: Tienda, onClick: () -> Unit) {
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(text = tienda.codigoTienda, style = MaterialTheme.typography.bodySmall)
            Text(text = tienda.nombreTienda, style = MaterialTheme.typography.titleSmall)
            // listOfNotNull drops a missing comuna or region, so a single value shows with no
            // stray comma. When both are null the line is skipped.
            val ubicacion = listOfNotNull(tienda.comuna, tienda.region).joinToString(", ")
            if (ubicacion.isNotEmpty()) Text(text = ubicacion)
            // Completed stores use the scheme's primary color and pending ones its tertiary color.
            Text(
                text = if (tienda.completada) "Completada" else "Pendiente",
                color = if (tienda.completada) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.tertiary
            )
        }
    }
}
