/*
 * Collects a delivery record for one store: backup, facade and receipt photos, the receiver's name
 * and RUT, observations and a signature, each held in its own StateFlow that the screen observes
 * and updates through the handlers. The screen calls showConfirmation, which validates and moves
 * to the confirmation state, then submit. Submit compresses every photo into files in this
 * instance's registro directory. Online, it sends them through the repository. When offline or
 * when sending fails, it stores a PendingRegistro and asks SyncManager to sync. uiState tells the
 * screen which step or outcome to show.
 */
package com.drasatix.novaplusapp.ui.screens.registro

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drasatix.novaplusapp.data.sync.LocalImageStorage
import com.drasatix.novaplusapp.data.sync.SyncManager
import com.drasatix.novaplusapp.domain.model.PendingRegistro
import com.drasatix.novaplusapp.domain.model.Progreso
import com.drasatix.novaplusapp.domain.repository.RegistroRepository
import com.drasatix.novaplusapp.util.ConnectivityObserver
import com.drasatix.novaplusapp.util.ImageUtils
import com.drasatix.novaplusapp.util.RutValidator
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class RegistroViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val registroRepository: RegistroRepository,
    private val localImageStorage: LocalImageStorage,
    private val connectivityObserver: ConnectivityObserver,
    private val syncManager: SyncManager,
    @ApplicationContext private val appContext: Context
) : ViewModel() {

    companion object {
        /**
         * The cap is enforced by both add handlers; validate does not check it.
         */
        const val MAX_FOTOS_RESPALDO = 30
    }

    /**
     * Navigation arguments. Missing keys fall back to "" and 0, and those values still reach the
     * repository calls and the draft key "codigoServicio-tiendaId".
     */
    val codigoServicio: String = savedStateHandle["codigoServicio"] ?: ""
    val tiendaId: Int = savedStateHandle["tiendaId"] ?: 0
    val tiendaNombre: String = savedStateHandle["tiendaNombre"] ?: ""

    /**
     * Normal path: Editing, then ShowConfirmation, then Submitting, then Success, SavedOffline or
     * Error. cancelConfirmation and clearError both return to Editing.
     */
    sealed interface UiState {
        data object Editing : UiState
        data object ShowConfirmation : UiState
        data object Submitting : UiState
        data class Success(val progreso: Progreso?) : UiState
        data class SavedOffline(val message: String) : UiState
        data class Error(val message: String) : UiState
    }

    private val _uiState = MutableStateFlow<UiState>(UiState.Editing)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    private val _fotosRespaldo = MutableStateFlow<List<Uri>>(emptyList())
    val fotosRespaldo: StateFlow<List<Uri>> = _fotosRespaldo.asStateFlow()

    private val _fotoFachada = MutableStateFlow<Uri?>(null)
    val fotoFachada: StateFlow<Uri?> = _fotoFachada.asStateFlow()

    private val _fotoActa = MutableStateFlow<Uri?>(null)
    val fotoActa: StateFlow<Uri?> = _fotoActa.asStateFlow()

    private val _nombreRecepciona = MutableStateFlow("")
    val nombreRecepciona: StateFlow<String> = _nombreRecepciona.asStateFlow()

    private val _rutRecepciona = MutableStateFlow("")
    val rutRecepciona: StateFlow<String> = _rutRecepciona.asStateFlow()

    private val _observaciones = MutableStateFlow("")
    val observaciones: StateFlow<String> = _observaciones.asStateFlow()

    private val _firmaPath = MutableStateFlow<String?>(null)
    val firmaPath: StateFlow<String?> = _firmaPath.asStateFlow()

    private val _rutError = MutableStateFlow<String?>(null)
    val rutError: StateFlow<String?> = _rutError.asStateFlow()

    private val _observacionesError = MutableStateFlow<String?>(null)
    val observacionesError: StateFlow<String?> = _observacionesError.asStateFlow()

    /**
     * tryEmit never suspends. With one buffer slot, a message emitted while a collector is still
     * handling the previous one can be dropped. Messages emitted with no collector are lost.
     */
    private val _snackbarEvents = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val snackbarEvents: SharedFlow<String> = _snackbarEvents.asSharedFlow()

    private val _submitProgress = MutableStateFlow<String?>(null)
    val submitProgress: StateFlow<String?> = _submitProgress.asStateFlow()

    /**
     * Starts as true until the observer reports. Collection stops 5 seconds after the last
     * subscriber leaves, and the last value is kept. submit reads this cached value rather than
     * querying connectivity.
     */
    val isOnline = connectivityObserver.isOnline()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)

    /**
     * Created once, when the ViewModel is constructed. Every compressed photo and the signature
     * are written here. The same value becomes the PendingRegistro uuid and the key for deleting
     * files after a successful send.
     */
    private val registroUuid: String = localImageStorage.createRegistroDir()

    // --- Photo handlers ---

    fun onFotoRespaldoAdded(uri: Uri) {
        // At the cap, a single added photo is ignored without any message.
        if (_fotosRespaldo.value.size < MAX_FOTOS_RESPALDO) {
            _fotosRespaldo.value = _fotosRespaldo.value + uri
        }
    }

    /**
     * Example: with 28 photos held and 5 picked, available is 2. The first 2 are added and the
     * snackbar reports "2 de 5".
     */
    fun onFotosRespaldoAdded(uris: List<Uri>) {
        val current = _fotosRespaldo.value
        val available = MAX_FOTOS_RESPALDO - current.size
        if (available <= 0) {
            _snackbarEvents.tryEmit("Limite de $MAX_FOTOS_RESPALDO fotos alcanzado")
            return
        }
        val toAdd = uris.take(available)
        _fotosRespaldo.value = current + toAdd
        if (uris.size > available) {
            _snackbarEvents.tryEmit("Se agregaron ${toAdd.size} de ${uris.size} fotos (limite $MAX_FOTOS_RESPALDO)")
        }
    }

    fun onFotoRespaldoRemoved(index: Int) {
        val current = _fotosRespaldo.value
        // An out-of-range index is ignored. The list is copied so the flow receives a new list
        // value instead of a mutated one.
        if (index in current.indices) {
            _fotosRespaldo.value = current.toMutableList().apply { removeAt(index) }
        }
    }

    fun onFotoFachadaChanged(uri: Uri) {
        _fotoFachada.value = uri
    }

    fun onFotoFachadaRemoved() {
        _fotoFachada.value = null
    }

    fun onFotoActaChanged(uri: Uri) {
        _fotoActa.value = uri
    }

    fun onFotoActaRemoved() {
        _fotoActa.value = null
    }

    // --- Field handlers ---

    fun onNombreChanged(value: String) {
        // Input is cut to 150 characters. Observaciones is cut to 1000.
        _nombreRecepciona.value = value.take(150)
    }

    fun onRutChanged(value: String) {
        _rutRecepciona.value = value
        // Any RUT error disappears as soon as the user edits. The RUT is rechecked only in
        // validate.
        _rutError.value = null
    }

    fun onObservacionesChanged(value: String) {
        _observaciones.value = value.take(1000)
        _observacionesError.value = null
    }

    fun onSignatureCaptured(bitmap: Bitmap?) {
        // The signature is written as a PNG named "firma" on the IO dispatcher. The path is
        // published only after the write finishes. A null bitmap clears the path but leaves any
        // earlier file on disk.
        viewModelScope.launch(Dispatchers.IO) {
            if (bitmap != null) {
                val firmaFile = localImageStorage.createImageFile(registroUuid, "firma")
                firmaFile.outputStream().use { out ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                }
                _firmaPath.value = firmaFile.absolutePath
            } else {
                _firmaPath.value = null
            }
        }
    }

    // --- Validation ---

    fun validate(): Boolean {
        // Checks run in a fixed order and stop at the first failure. Photo, name and signature
        // failures set uiState to Error. RUT and observaciones failures set only their field error
        // flows, leaving uiState unchanged.
        if (_fotosRespaldo.value.isEmpty()) {
            _uiState.value = UiState.Error("Agregue al menos una foto de respaldo")
            return false
        }
        if (_fotoFachada.value == null) {
            _uiState.value = UiState.Error("La foto de fachada es obligatoria")
            return false
        }
        if (_fotoActa.value == null) {
            _uiState.value = UiState.Error("La foto de acta es obligatoria")
            return false
        }
        if (_nombreRecepciona.value.isBlank()) {
            _uiState.value = UiState.Error("El nombre de quien recepciona es obligatorio")
            return false
        }
        if (_rutRecepciona.value.isBlank()) {
            _rutError.value = "El RUT es obligatorio"
            return false
        }
        // The format check runs only after the blank check, so an empty RUT gets the "obligatorio"
        // message.
        if (!RutValidator.isValid(_rutRecepciona.value)) {
            _rutError.value = "RUT invalido"
            return false
        }
        if (_observaciones.value.isBlank()) {
            _observacionesError.value = "Las observaciones son obligatorias"
            return false
        }
        if (_firmaPath.value == null) {
            _uiState.value = UiState.Error("La firma es obligatoria")
            return false
        }
        return true
    }

    fun showConfirmation() {
        if (validate()) {
            _uiState.value = UiState.ShowConfirmation
        }
    }

    fun cancelConfirmation() {
        _uiState.value = UiState.Editing
    }

    // --- Submit ---

    fun submit() {
        // submit does not call validate. It rechecks only that the photos and signature are
        // present.
        viewModelScope.launch {
            _uiState.value = UiState.Submitting

            // Photo and signature values are read here, before compression suspends. The name, RUT
            // and observaciones are read later, when the request or pending record is built.
            val fotosRespaldoUris = _fotosRespaldo.value
            val fotoFachadaUri = _fotoFachada.value
            val fotoActaUri = _fotoActa.value
            val firmaFilePath = _firmaPath.value

            if (fotosRespaldoUris.isEmpty() || fotoFachadaUri == null || fotoActaUri == null || firmaFilePath == null) {
                _uiState.value = UiState.Error("Faltan fotos requeridas")
                return@launch
            }

            // Compress images in IO
            val compressed = withContext(Dispatchers.IO) {
                compressAllPhotos(fotosRespaldoUris, fotoFachadaUri, fotoActaUri)
            }
            // Clears the per-photo progress text that tick set during compression.
            _submitProgress.value = null

            if (compressed == null) {
                _uiState.value = UiState.Error("Error al procesar imagenes")
                return@launch
            }

            // When offline, no send is attempted; the compressed files go straight to the pending
            // record.
            if (!isOnline.value) {
                saveOffline(compressed)
                return@launch
            }

            val result = registroRepository.registrar(
                codigoServicio = codigoServicio,
                tiendaId = tiendaId,
                fotosRespaldoPaths = compressed.respaldo,
                fotoFachadaPath = compressed.fachada,
                fotoActaPath = compressed.acta,
                nombreRecepciona = _nombreRecepciona.value,
                rutRecepciona = RutValidator.format(_rutRecepciona.value),
                observaciones = _observaciones.value,
                firmaPath = firmaFilePath
            )

            // On success, the local files and the draft are removed. Any failure falls back to
            // saving offline, so a failed send ends in SavedOffline rather than Error.
            result.fold(
                onSuccess = { progreso ->
                    localImageStorage.deleteRegistroFiles(registroUuid)
                    registroRepository.deleteDraft("$codigoServicio-$tiendaId")
                    _uiState.value = UiState.Success(progreso)
                },
                onFailure = {
                    saveOffline(compressed)
                }
            )
        }
    }

    private data class CompressedPaths(
        val respaldo: List<String>,
        val fachada: String,
        val acta: String
    )

    /**
     * Runs inside withContext(Dispatchers.IO). It returns null as soon as any compression fails,
     * and files already written stay on disk. The return inside mapIndexed exits this whole
     * function because the lambda is inline.
     */
    private fun compressAllPhotos(
        fotosRespaldo: List<Uri>,
        fotoFachada: Uri,
        fotoActa: Uri
    ): CompressedPaths? {
        /**
         * Counts backup photos plus facade and receipt. Example: with 3 backups the total is 5,
         * and progress goes from "1/5" to "5/5".
         */
        val totalFotos = fotosRespaldo.size + 2
        var fotosComprimidas = 0

        fun tick() {
            fotosComprimidas++
            _submitProgress.value = "Comprimiendo foto $fotosComprimidas/$totalFotos..."
        }

        /**
         * Backup files are named by position: respaldo_0, respaldo_1, and so on.
         */
        val respaldo = fotosRespaldo.mapIndexed { i, uri ->
            val out = localImageStorage.createImageFile(registroUuid, "respaldo_$i")
            val compressed = ImageUtils.compressImage(appContext, uri, out)
                ?: return null
            tick()
            compressed.absolutePath ?: return null
        }

        val fachadaOut = localImageStorage.createImageFile(registroUuid, "fachada")
        val fachada = ImageUtils.compressImage(appContext, fotoFachada, fachadaOut)
            ?.absolutePath ?: return null
        tick()

        val actaOut = localImageStorage.createImageFile(registroUuid, "acta")
        val acta = ImageUtils.compressImage(appContext, fotoActa, actaOut)
            ?.absolutePath ?: return null
        tick()

        return CompressedPaths(respaldo, fachada, acta)
    }

    private suspend fun saveOffline(paths: CompressedPaths) {
        // Backup paths are joined with "|". Example: ["a.jpg", "b.jpg"] becomes "a.jpg|b.jpg". A
        // blank observaciones is stored as null.
        val pending = PendingRegistro(
            uuid = registroUuid,
            servicioCodigo = codigoServicio,
            tiendaId = tiendaId,
            tiendaNombre = tiendaNombre,
            nombreRecepciona = _nombreRecepciona.value,
            rutRecepciona = RutValidator.format(_rutRecepciona.value),
            observaciones = _observaciones.value.ifBlank { null },
            fotosRespaldoPaths = paths.respaldo.joinToString("|"),
            fotoFachadaPath = paths.fachada,
            fotoActaPath = paths.acta,
            firmaPath = _firmaPath.value
        )
        // The record is saved before the sync is enqueued, so the sync work can find it.
        registroRepository.savePendingRegistro(pending)
        registroRepository.deleteDraft("$codigoServicio-$tiendaId")
        syncManager.enqueueSyncNow()
        _uiState.value = UiState.SavedOffline("Registro guardado. Se enviara automaticamente cuando haya conexion")
    }

    /**
     * Returns to editing after an error; the form values are kept.
     */
    fun clearError() {
        _uiState.value = UiState.Editing
    }
}
