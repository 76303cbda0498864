/*
 * Uploads locally queued registro records to the server from a WorkManager background job. Pending
 * rows come from PendingRegistroDao; for each one the worker checks that its photo and signature
 * files exist, builds multipart parts and calls api.registrar. Depending on the response, a row is
 * marked synced and its local files are deleted, or its retry count is increased. After the loop,
 * synced rows are purged and the returned Result tells WorkManager whether to run again. A 401
 * response ends the run at once.
 */
package com.drasatix.novaplusapp.data.sync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.drasatix.novaplusapp.data.local.dao.PendingRegistroDao
import com.drasatix.novaplusapp.data.local.dao.TiendaDao
import com.drasatix.novaplusapp.data.remote.api.NovaApiService
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber

/**
 * Context and WorkerParameters are supplied per run through assisted injection; the DAOs, API and
 * storage come from the dependency graph.
 */
class SyncWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val api: NovaApiService,
    private val pendingRegistroDao: PendingRegistroDao,
    private val tiendaDao: TiendaDao,
    private val localImageStorage: LocalImageStorage
) : CoroutineWorker(context, params) {

    /**
     * Returns success when nothing is pending or every row synced, retry if any row failed, and
     * failure only on a 401.
     */
    override suspend fun doWork(): Result {
        val pendientes = pendingRegistroDao.getPending()
        if (pendientes.isEmpty()) return Result.success()

        Timber.d("SyncWorker: ${pendientes.size} registros pendientes")

        var allSuccess = true

        for (registro in pendientes) {
            try {
                val plain = "text/plain".toMediaTypeOrNull()
                val image = "image/*".toMediaTypeOrNull()

                val fachada = File(registro.fotoFachadaPath)
                val acta = File(registro.fotoActaPath)
                // Backup photo paths are stored as one pipe-joined string, so "a.jpg||b.jpg"
                // yields two paths once blank pieces are filtered out.
                val respaldoPaths = registro.fotosRespaldoPaths
                    .split("|")
                    .filter { it.isNotBlank() }
                // Backup files missing from disk are dropped individually, so a row uploads with
                // whatever backups still exist.
                val respaldos = respaldoPaths.mapNotNull { path ->
                    val archivo = File(path)
                    if (archivo.exists()) {
                        MultipartBody.Part.createFormData(
                            "fotos_respaldo[]",
                            archivo.name,
                            archivo.asRequestBody(image)
                        )
                    } else {
                        null
                    }
                }
                // A null firmaPath gives a null firma, which the check below treats as a missing
                // file.
                val firma = registro.firmaPath?.let(::File)

                // The row stays pending with one more retry and the loop moves on, so one
                // incomplete row does not block the others.
                if (!fachada.exists() || !acta.exists() || respaldos.isEmpty() || firma == null || !firma.exists()) {
                    Timber.e("SyncWorker: Missing files for ${registro.uuid}")
                    pendingRegistroDao.incrementRetry(registro.uuid)
                    allSuccess = false
                    continue
                }

                val fachPart = MultipartBody.Part.createFormData(
                    "foto_fachada", fachada.name, fachada.asRequestBody(image)
                )
                val actaPart = MultipartBody.Part.createFormData(
                    "foto_acta", acta.name, acta.asRequestBody(image)
                )
                val firmaPart = MultipartBody.Part.createFormData(
                    "firma_recepciona", firma.name, firma.asRequestBody(image)
                )

                // A null observaciones is passed as a null part rather than an empty text field.
                val response = api.registrar(
                    codigo = registro.servicioCodigo,
                    tiendaId = registro.tiendaId.toString().toRequestBody(plain),
                    fotosRespaldo = respaldos,
                    fotoFachada = fachPart,
                    fotoActa = actaPart,
                    nombreRecepciona = registro.nombreRecepciona.toRequestBody(plain),
                    rutRecepciona = registro.rutRecepciona.toRequestBody(plain),
                    observaciones = registro.observaciones?.toRequestBody(plain),
                    firmaRecepciona = firmaPart
                )

                if (response.isSuccessful) {
                    Timber.d("SyncWorker: Synced ${registro.uuid}")
                    pendingRegistroDao.markSynced(registro.uuid)
                    // The row is marked synced before its files are removed.
                    localImageStorage.deleteRegistroFiles(registro.uuid)
                } else if (response.code() == 400) {
                    // La tienda ya figura como completada: se da por sincronizado
                    Timber.w("SyncWorker: Store already completed for ${registro.uuid}")
                    pendingRegistroDao.markSynced(registro.uuid)
                    localImageStorage.deleteRegistroFiles(registro.uuid)
                } else if (response.code() == 401) {
                    Timber.w("SyncWorker: Token expired, stopping sync")
                    // Returning here skips deleteSynced, so rows marked synced earlier in this run
                    // are purged on a later run.
                    return Result.failure()
                } else {
                    Timber.e("SyncWorker: Failed ${registro.uuid} with code ${response.code()}")
                    pendingRegistroDao.incrementRetry(registro.uuid)
                    allSuccess = false
                }
            } catch (e: Exception) {
                // Exceptions such as network or file errors are caught per row, so the remaining
                // rows are still attempted.
                Timber.e(e, "SyncWorker: Exception for ${registro.uuid}")
                pendingRegistroDao.incrementRetry(registro.uuid)
                allSuccess = false
            }
        }

        // Limpiar synced
        pendingRegistroDao.deleteSynced()

        // For example, with three rows where one gets a 500, the result is retry, and only that
        // row is re-read next time because the other two were already purged.
        return if (allSuccess) Result.success() else Result.retry()
    }
}
