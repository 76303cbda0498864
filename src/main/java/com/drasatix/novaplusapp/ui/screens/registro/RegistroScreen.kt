/*
 * Builds the submission form for one tienda: backup photos, a fachada photo and an acta photo from
 * camera or gallery, the receiver's name, RUT and observaciones, and a hand-drawn signature. Every
 * field value lives in RegistroViewModel flows; the screen collects them and sends each edit to
 * the view model's handlers. Photos reach the view model as Uris, while the signature stays as
 * in-memory strokes until "Guardar firma" rasterizes it into a Bitmap. Registrar only opens a
 * confirmation; the UiState dialogs then lead through submitting to success, offline save or
 * error, and the final dialog calls onSuccess.
 */
package com.drasatix.novaplusapp.ui.screens.registro

import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Path
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.core.content.FileProvider
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.drasatix.novaplusapp.ui.screens.registro.RegistroViewModel.UiState
import java.io.File
import kotlin.math.roundToInt

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RegistroScreen(
    onBack: () -> Unit,
    onSuccess: () -> Unit,
    viewModel: RegistroViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val fotosRespaldo by viewModel.fotosRespaldo.collectAsStateWithLifecycle()
    val fotoFachada by viewModel.fotoFachada.collectAsStateWithLifecycle()
    val fotoActa by viewModel.fotoActa.collectAsStateWithLifecycle()
    val nombre by viewModel.nombreRecepciona.collectAsStateWithLifecycle()
    val rut by viewModel.rutRecepciona.collectAsStateWithLifecycle()
    val observaciones by viewModel.observaciones.collectAsStateWithLifecycle()
    val firmaPath by viewModel.firmaPath.collectAsStateWithLifecycle()
    val rutError by viewModel.rutError.collectAsStateWithLifecycle()
    val observacionesError by viewModel.observacionesError.collectAsStateWithLifecycle()
    val submitProgress by viewModel.submitProgress.collectAsStateWithLifecycle()
    val isOnline by viewModel.isOnline.collectAsStateWithLifecycle()

    val snackbarHostState = remember { SnackbarHostState() }
    // showSnackbar suspends until the current message is dismissed, so the next event is taken
    // only after that and messages appear one at a time.
    LaunchedEffect(Unit) {
        viewModel.snackbarEvents.collect { snackbarHostState.showSnackbar(it) }
    }

    // Camera output goes to a file under cacheDir/camera exposed by the FileProvider; the target
    // slot ("respaldo", "fachada" or "acta") says where the photo goes once it is taken.
    var cameraTarget by rememberSaveable { mutableStateOf<String?>(null) }
    // Target and Uri are saveable because the activity may be recreated while the camera app is
    // open; without them the result callback could not tell which file was written or which slot
    // it belongs to.
    var cameraUri by rememberSaveable { mutableStateOf<Uri?>(null) }
    val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
        val uri = cameraUri
        // A cancelled capture (saved is false) is ignored, and an unknown target falls through the
        // when with no effect.
        if (saved && uri != null) {
            when (cameraTarget) {
                "respaldo" -> viewModel.onFotoRespaldoAdded(uri)
                "fachada" -> viewModel.onFotoFachadaChanged(uri)
                "acta" -> viewModel.onFotoActaChanged(uri)
            }
        }
    }
    // Each call creates a new file named after the current millisecond time, so a new capture does
    // not overwrite an earlier photo. getUriForFile needs a FileProvider registered under the
    // package name plus ".fileprovider" whose paths cover cacheDir/camera, or it throws.
    fun tomarFoto(target: String) {
        val dir = File(context.cacheDir, "camera").apply { mkdirs() }
        val file = File(dir, "foto_${System.currentTimeMillis()}.jpg")
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        // Target and Uri are stored before launching so the result callback can read them.
        cameraTarget = target
        cameraUri = uri
        cameraLauncher.launch(uri)
    }

    // The backup picker allows several images in one pick and passes them all at once; an empty
    // list means nothing was chosen.
    val respaldoGaleria = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        if (uris.isNotEmpty()) viewModel.onFotosRespaldoAdded(uris)
    }
    // Fachada and acta take a single image each; a null Uri means nothing was chosen.
    val fachadaGaleria = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) viewModel.onFotoFachadaChanged(uri)
    }
    val actaGaleria = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) viewModel.onFotoActaChanged(uri)
    }

    // Signature strokes in pad pixels; "Guardar firma" draws them into a bitmap of the pad's size.
    val strokes = remember { mutableStateListOf<List<Offset>>() }
    // Set by onSizeChanged on the pad, so it holds the pad's pixel size and is zero until the
    // first layout.
    var padSize by remember { mutableStateOf(IntSize.Zero) }
    fun guardarFirma() {
        // Nothing is saved for an empty pad or before the pad is measured, since createBitmap
        // rejects a zero width or height.
        if (strokes.isEmpty() || padSize.width == 0 || padSize.height == 0) return
        val bitmap = Bitmap.createBitmap(padSize.width, padSize.height, Bitmap.Config.ARGB_8888)
        val canvas = android.graphics.Canvas(bitmap)
        // The white fill is needed because a new ARGB_8888 bitmap starts fully transparent.
        canvas.drawColor(android.graphics.Color.WHITE)
        // Uses the same 6 px width and round caps as the on-screen lines, and adds round joins and
        // anti-aliasing for the saved image.
        val paint = Paint().apply {
            color = android.graphics.Color.BLACK
            style = Paint.Style.STROKE
            strokeWidth = 6f
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            isAntiAlias = true
        }
        strokes.forEach { points ->
            val path = Path()
            // Each stroke becomes one path: its first point starts it and every later point adds a
            // straight segment, so a one-point stroke yields a path with no segments.
            points.forEachIndexed { i, p -> if (i == 0) path.moveTo(p.x, p.y) else path.lineTo(p.x, p.y) }
            canvas.drawPath(path, paint)
        }
        // The strokes are kept after saving, so the signature can still be extended and saved
        // again.
        viewModel.onSignatureCaptured(bitmap)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(viewModel.tiendaNombre) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver")
                    }
                }
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The offline notice is informational only; the form stays usable.
            if (!isOnline) {
                Text(text = "Sin conexion", color = MaterialTheme.colorScheme.error)
            }

            // Shows the current count against RegistroViewModel.MAX_FOTOS_RESPALDO; the camera and
            // gallery buttons below stay enabled whatever the count.
            Text(
                text = "Fotos de respaldo (${fotosRespaldo.size}/${RegistroViewModel.MAX_FOTOS_RESPALDO})",
                style = MaterialTheme.typography.titleSmall
            )
            Row(
                modifier = Modifier.horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The first photo gets the tag respaldo_0, which Foto turns into the test tags
                // respaldo_0_foto and respaldo_0_eliminar; removal passes the index from this
                // composition.
                fotosRespaldo.forEachIndexed { index, uri ->
                    Foto(
                        uri = uri,
                        tag = "respaldo_$index",
                        onEliminar = { viewModel.onFotoRespaldoRemoved(index) }
                    )
                }
            }
            FotoBotones(
                tag = "respaldo",
                onCamara = { tomarFoto("respaldo") },
                onGaleria = { respaldoGaleria.launch("image/*") }
            )

            Text(text = "Foto de fachada", style = MaterialTheme.typography.titleSmall)
            // Camera and gallery results for the fachada both go to onFotoFachadaChanged, and
            // Foto's close button calls onFotoFachadaRemoved.
            fotoFachada?.let { Foto(uri = it, tag = "fachada", onEliminar = viewModel::onFotoFachadaRemoved) }
            FotoBotones(
                tag = "fachada",
                onCamara = { tomarFoto("fachada") },
                onGaleria = { fachadaGaleria.launch("image/*") }
            )

            Text(text = "Foto de acta", style = MaterialTheme.typography.titleSmall)
            fotoActa?.let { Foto(uri = it, tag = "acta", onEliminar = viewModel::onFotoActaRemoved) }
            FotoBotones(
                tag = "acta",
                onCamara = { tomarFoto("acta") },
                onGaleria = { actaGaleria.launch("image/*") }
            )

            OutlinedTextField(
                value = nombre,
                onValueChange = viewModel::onNombreChanged,
                label = { Text("Nombre de quien recepciona") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            // The field is flagged and shows rutError underneath only while it is non-null;
            // otherwise supportingText is null and no supporting line is shown. orEmpty is needed
            // inside the lambda because the delegated rutError cannot be smart-cast.
            OutlinedTextField(
                value = rut,
                onValueChange = viewModel::onRutChanged,
                label = { Text("RUT de quien recepciona") },
                isError = rutError != null,
                supportingText = if (rutError != null) {
                    { Text(rutError.orEmpty()) }
                } else {
                    null
                },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            // Uses the same error pattern with observacionesError; minLines = 3 keeps the field at
            // least three lines tall.
            OutlinedTextField(
                value = observaciones,
                onValueChange = viewModel::onObservacionesChanged,
                label = { Text("Observaciones") },
                isError = observacionesError != null,
                supportingText = if (observacionesError != null) {
                    { Text(observacionesError.orEmpty()) }
                } else {
                    null
                },
                minLines = 3,
                modifier = Modifier.fillMaxWidth()
            )

            Text(text = "Firma de quien recepciona", style = MaterialTheme.typography.titleSmall)
            // The pad draws the live strokes from the strokes list, and clipToBounds keeps lines
            // inside the box when a drag goes past its edges.
            Canvas(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp)
                    .testTag("firma_pad")
                    .border(1.dp, MaterialTheme.colorScheme.outline)
                    .background(Color.White)
                    .clipToBounds()
                    .onSizeChanged { padSize = it }
                    .pointerInput(Unit) {
                        // pointerInput(Unit) installs the handler once, which is enough because it
                        // only touches the remembered strokes list. Consuming each change keeps
                        // the drag from scrolling the surrounding form.
                        detectDragGestures(
                            onDragStart = { offset -> strokes.add(listOf(offset)) },
                            onDrag = { change, _ ->
                                change.consume()
                                if (strokes.isNotEmpty()) {
                                    // Replacing the last element with a new list is what the
                                    // snapshot list observes, triggering a redraw; for example, a
                                    // stroke [a, b] becomes [a, b, c].
                                    strokes[strokes.lastIndex] = strokes.last() + change.position
                                }
                            }
                        )
                    }
            ) {
                // Consecutive points are joined with 6 px round-capped lines, so a stroke with a
                // single point draws nothing on screen.
                strokes.forEach { points ->
                    for (i in 1 until points.size) {
                        drawLine(Color.Black, points[i - 1], points[i], strokeWidth = 6f, cap = StrokeCap.Round)
                    }
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(onClick = { guardarFirma() }) { Text("Guardar firma") }
                // Limpiar clears both the on-screen strokes and the signature held by the view
                // model by passing null.
                OutlinedButton(onClick = {
                    strokes.clear()
                    viewModel.onSignatureCaptured(null)
                }) { Text("Limpiar") }
            }
            // Shown while the view model reports a saved signature through firmaPath.
            if (firmaPath != null) {
                Text(text = "Firma guardada", color = MaterialTheme.colorScheme.primary)
            }

            // Registrar only moves to the confirmation dialog, and it is disabled while
            // Submitting, so a second submission cannot start from here.
            Button(
                onClick = viewModel::showConfirmation,
                enabled = uiState !is UiState.Submitting,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text("Registrar")
            }
        }
    }

    // The dialogs sit outside the Scaffold and follow UiState: Editing shows none,
    // ShowConfirmation leads to submit or cancelConfirmation, and Error closes through clearError.
    // Success and SavedOffline ignore dismiss requests, so their Aceptar button calling onSuccess
    // is the only way out. Success shows the progreso rounded to a whole percent, so 3 of 8 at
    // 37.5 displays 38%.
    when (val state = uiState) {
        UiState.Editing -> Unit
        is UiState.Error -> AlertDialog(
            onDismissRequest = viewModel::clearError,
            title = { Text("Error") },
            text = { Text(state.message) },
            confirmButton = { TextButton(onClick = viewModel::clearError) { Text("Aceptar") } }
        )
        UiState.ShowConfirmation -> AlertDialog(
            onDismissRequest = viewModel::cancelConfirmation,
            title = { Text("Confirmar registro") },
            text = { Text("Se enviara el registro de ${viewModel.tiendaNombre}") },
            confirmButton = { TextButton(onClick = viewModel::submit) { Text("Confirmar") } },
            dismissButton = { TextButton(onClick = viewModel::cancelConfirmation) { Text("Cancelar") } }
        )
        // This dialog cannot be dismissed by back or outside taps and has no buttons, so it stays
        // until the view model leaves Submitting; it shows submitProgress, or a default text when
        // that is null.
        UiState.Submitting -> AlertDialog(
            onDismissRequest = {},
            properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
            title = { Text("Enviando registro...") },
            text = {
                Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    CircularProgressIndicator(modifier = Modifier.size(24.dp))
                    Text(submitProgress ?: "Procesando...")
                }
            },
            confirmButton = {}
        )
        is UiState.Success -> AlertDialog(
            onDismissRequest = {},
            title = { Text("Registro enviado") },
            text = {
                state.progreso?.let { p ->
                    Text("Progreso del servicio: ${p.completadas}/${p.totalTiendas} (${p.porcentaje.roundToInt()}%)")
                }
            },
            confirmButton = { TextButton(onClick = onSuccess) { Text("Aceptar") } }
        )
        is UiState.SavedOffline -> AlertDialog(
            onDismissRequest = {},
            title = { Text("Registro pendiente") },
            text = { Text(state.message) },
            confirmButton = { TextButton(onClick = onSuccess) { Text("Aceptar") } }
        )
    }
}

/**
 * Shows a 96.dp square, cropped thumbnail with a close button in its top-end corner; the tag
 * prefix builds the test tags, so "fachada" gives fachada_foto and fachada_eliminar.
 */
@Composable
private fun Foto(uri: Uri, tag: String, onEliminar: () -> Unit) {
    Box {
        AsyncImage(
            model = uri,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.size(96.dp).testTag("${tag}_foto")
        )
        IconButton(
            onClick = onEliminar,
            modifier = Modifier.align(Alignment.TopEnd).testTag("${tag}_eliminar")
        ) {
            Icon(Icons.Filled.Close, contentDescription = "Eliminar foto")
        }
    }
}

/**
 * Builds test tags the same way as Foto, so "respaldo" gives respaldo_camara and respaldo_galeria.
 */
@Composable
private fun FotoBotones(tag: String, onCamara: () -> Unit, onGaleria: () -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedButton(onClick = onCamara, modifier = Modifier.testTag("${tag}_camara")) { Text("Camara") }
        OutlinedButton(onClick = onGaleria, modifier = Modifier.testTag("${tag}_galeria")) { Text("Galeria") }
    }
}
