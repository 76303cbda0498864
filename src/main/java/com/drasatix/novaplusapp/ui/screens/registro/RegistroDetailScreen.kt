/*
 * Shows one submitted registro read-only, driven by the UiState of RegistroDetailViewModel: a
 * centred spinner while loading, an error text with a retry button that reruns loadData, or a
 * scrolling column with the tienda data, the reception fields and every available image. Missing
 * text fields print a dash, while a missing image is left out together with its heading. Images
 * are loaded from their strings by Coil through the private Imagen helper, always at the same
 * fixed height.
 */
package com.drasatix.novaplusapp.ui.screens.registro

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.drasatix.novaplusapp.ui.screens.registro.RegistroDetailViewModel.UiState

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RegistroDetailScreen(
    onBack: () -> Unit,
    viewModel: RegistroDetailViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Detalle del registro") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver")
                    }
                }
            )
        }
    ) { padding ->
        when (val state = uiState) {
            // Each branch applies the Scaffold padding itself, because the when picks a different
            // root layout for each state.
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
                Button(onClick = viewModel::loadData) { Text("Reintentar") }
            }

            is UiState.Success -> {
                val registro = state.registro
                // verticalScroll sits between the two paddings, so the Scaffold insets stay
                // outside the scrolling area while the 16.dp margin scrolls with the content.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding)
                        .verticalScroll(rememberScrollState())
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // A null tiendaNombre still renders an empty title line instead of removing
                    // it.
                    Text(text = registro.tiendaNombre ?: "", style = MaterialTheme.typography.titleMedium)
                    registro.tiendaCodigo?.let { Text("Codigo tienda: $it") }
                    // Joins only the non-null parts: comuna "A" with a null region gives "A", and
                    // both null give an empty string, in which case no location line is shown.
                    val ubicacion = listOfNotNull(registro.tiendaComuna, registro.tiendaRegion).joinToString(", ")
                    if (ubicacion.isNotEmpty()) Text(ubicacion)
                    Text("Recepciona: ${registro.nombreRecepciona ?: "-"}")
                    Text("RUT: ${registro.rutRecepciona ?: "-"}")
                    Text("Fecha: ${registro.fechaRegistro ?: "-"}")
                    Text("Observaciones: ${registro.observaciones ?: "-"}")

                    if (registro.fotosRespaldo.isNotEmpty()) {
                        Text(text = "Fotos de respaldo", style = MaterialTheme.typography.titleSmall)
                        // Captions are numbered from 1, so the first photo is described as "Foto
                        // de respaldo 1".
                        registro.fotosRespaldo.forEachIndexed { index, url ->
                            Imagen(url = url, descripcion = "Foto de respaldo ${index + 1}")
                        }
                    }
                    // fotoFachada, fotoActa and firmaRecepciona are single optional images, each
                    // shown with its heading only when present.
                    registro.fotoFachada?.let {
                        Text(text = "Foto de fachada", style = MaterialTheme.typography.titleSmall)
                        Imagen(url = it, descripcion = "Fachada")
                    }
                    registro.fotoActa?.let {
                        Text(text = "Foto de acta", style = MaterialTheme.typography.titleSmall)
                        Imagen(url = it, descripcion = "Acta")
                    }
                    // The signature is shown the same way as the photos, loaded from its string by
                    // Imagen.
                    registro.firmaRecepciona?.let {
                        Text(text = "Firma", style = MaterialTheme.typography.titleSmall)
                        Imagen(url = it, descripcion = "Firma de quien recepciona")
                    }
                }
            }
        }
    }
}

/**
 * ContentScale.Fit keeps the whole image visible inside a full-width box 200.dp tall, leaving
 * empty bands instead of cropping when the aspect ratios differ.
 */
@Composable
private fun Imagen(url: String, descripcion: String) {
    AsyncImage(
        model = url,
        contentDescription = descripcion,
        contentScale = ContentScale.Fit,
        modifier = Modifier.fillMaxWidth().height(200.dp)
    )
}
