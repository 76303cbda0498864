/*
 * Sends a completed store registration (photos, signature and receiver details) to the remote API
 * as a multipart request, fetches the detail of an existing registration, and stores pending
 * registrations and drafts locally through two DAOs. The two network methods switch to the IO
 * dispatcher and report outcomes as Result values instead of throwing, except for coroutine
 * cancellation, which they rethrow. The local methods delegate to the DAOs, and the private
 * extension functions at the end copy each field between domain models and entities.
 */
package com.drasatix.novaplusapp.data.repository

import com.drasatix.novaplusapp.data.local.dao.DraftRegistroDao
import com.drasatix.novaplusapp.data.local.dao.PendingRegistroDao
import com.drasatix.novaplusapp.data.local.entity.DraftRegistroEntity
import com.drasatix.novaplusapp.data.local.entity.PendingRegistroEntity
import com.drasatix.novaplusapp.data.remote.api.NovaApiService
import com.drasatix.novaplusapp.domain.model.DraftRegistro
import com.drasatix.novaplusapp.domain.model.PendingRegistro
import com.drasatix.novaplusapp.domain.model.Progreso
import com.drasatix.novaplusapp.domain.model.RegistroCampo
import com.drasatix.novaplusapp.domain.repository.RegistroRepository
import java.io.File
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber

class RegistroRepositoryImpl @Inject constructor(
    private val api: NovaApiService,
    private val pendingRegistroDao: PendingRegistroDao,
    private val draftRegistroDao: DraftRegistroDao,
) : RegistroRepository {

    /**
     * Builds one multipart part per file and one text part per field, then makes a single API call
     * and maps the HTTP outcome to a Progreso or to a failure carrying a user-facing Spanish
     * message.
     */
    override suspend fun registrar(
        codigoServicio: String,
        tiendaId: Int,
        fotosRespaldoPaths: List<String>,
        fotoFachadaPath: String,
        fotoActaPath: String,
        nombreRecepciona: String,
        rutRecepciona: String,
        observaciones: String?,
        firmaPath: String,
    ): Result<Progreso> {
        // File handling and the blocking network call both run on the IO dispatcher, so callers
        // may invoke this from the main thread.
        return withContext(Dispatchers.IO) {
            try {
                val textType = "text/plain".toMediaTypeOrNull()
                val imageType = "image/*".toMediaTypeOrNull()

                // Build multipart parts for photos
                val fotosParts = fotosRespaldoPaths.map { path ->
                    val file = File(path)
                    // Every backup photo becomes its own part under the same field name
                    // "fotos_respaldo[]", with the file name taken from the path. An empty list
                    // adds no such parts. asRequestBody reads the file only when the request is
                    // written, so a missing photo file fails during the call and lands in the
                    // generic catch below.
                    MultipartBody.Part.createFormData(
                        "fotos_respaldo[]",
                        file.name,
                        file.asRequestBody(imageType)
                    )
                }
                val fotoFachadaPart = File(fotoFachadaPath).let { file ->
                    MultipartBody.Part.createFormData(
                        "foto_fachada",
                        file.name,
                        file.asRequestBody(imageType)
                    )
                }
                val fotoActaPart = File(fotoActaPath).let { file ->
                    MultipartBody.Part.createFormData(
                        "foto_acta",
                        file.name,
                        file.asRequestBody(imageType)
                    )
                }

                // Firma part
                val firmaFile = File(firmaPath)
                // Only the signature file is checked for existence up front. If it is missing, the
                // method returns a failure without contacting the API.
                if (!firmaFile.exists()) {
                    return@withContext Result.failure(Exception("Archivo de firma no encontrado"))
                }
                val firmaPart = MultipartBody.Part.createFormData(
                    "firma_recepciona",
                    firmaFile.name,
                    firmaFile.asRequestBody(imageType)
                )

                // Text fields
                val tiendaIdBody = tiendaId.toString().toRequestBody(textType)
                val nombreBody = nombreRecepciona.toRequestBody(textType)
                val rutBody = rutRecepciona.toRequestBody(textType)
                // Null observations stay null and are not turned into an empty text part.
                val obsBody = observaciones?.toRequestBody(textType)

                val response = api.registrar(
                    codigo = codigoServicio,
                    tiendaId = tiendaIdBody,
                    fotosRespaldo = fotosParts,
                    fotoFachada = fotoFachadaPart,
                    fotoActa = fotoActaPart,
                    nombreRecepciona = nombreBody,
                    rutRecepciona = rutBody,
                    observaciones = obsBody,
                    firmaRecepciona = firmaPart,
                )

                // A successful status with no body is still treated as a failure.
                if (response.isSuccessful) {
                    val body = response.body()
                        ?: return@withContext Result.failure(Exception("Respuesta vacia del servidor"))
                    // The progress block may be absent, and each of its fields may be null, so
                    // every field falls back separately. A null progreso yields Progreso(0, 0,
                    // 0.0, "activo").
                    val prog = body.progreso
                    Result.success(
                        Progreso(
                        totalTiendas = prog?.totalTiendas ?: 0,
                        completadas = prog?.completadas ?: 0,
                        porcentaje = prog?.porcentaje ?: 0.0,
                        estado = prog?.estado ?: "activo",
                    )
                    )
                } else {
                    val errorBody = parseErrorBody(response)
                    // Error text from parseErrorBody takes priority over the status-code defaults.
                    // For example, a 404 with no parsable error text gives "Tienda no encontrada
                    // en el servicio", and a 500 gives "Error al registrar (500)".
                    val message = when {
                        errorBody != null -> errorBody
                        response.code() == 400 -> "Esta tienda ya fue completada"
                        response.code() == 404 -> "Tienda no encontrada en el servicio"
                        response.code() == 422 -> "Datos incompletos. Verifique los campos"
                        else -> "Error al registrar (${response.code()})"
                    }
                    Result.failure(Exception(message))
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine actually stops instead of reporting a
                // failure. This catch must come before the general Exception catch, because
                // CancellationException is itself an Exception.
                throw e
            } catch (e: Exception) {
                Timber.e(e, "Registrar failed")
                // Every other exception (I/O, missing photo files, parsing) is logged and replaced
                // by one fixed message. Nothing is saved locally here. Storing the registration is
                // the separate savePendingRegistro call.
                Result.failure(Exception("Error de conexion. El registro se guardara localmente"))
            }
        }
    }

    /**
     * Returns success only when the server confirms that a registration exists. Every other
     * outcome becomes a failure.
     */
    override suspend fun getRegistroDetail(
        codigoServicio: String,
        servicioTiendaId: Int,
    ): Result<RegistroCampo> {
        return withContext(Dispatchers.IO) {
            try {
                val response = api.getRegistroDetail(codigoServicio, servicioTiendaId)
                if (response.isSuccessful) {
                    val body = response.body()
                        ?: return@withContext Result.failure(Exception("Respuesta vacia del servidor"))
                    val reg = body.registro
                    // Both the tieneRegistro flag and a non-null registro object are required. If
                    // either is missing, the result is the "No hay registro" failure.
                    if (body.tieneRegistro && reg != null) {
                        // A null backup-photo list becomes an empty list. The four store fields
                        // become null whenever the tienda block is absent.
                        Result.success(
                            RegistroCampo(
                                id = reg.id,
                                nombreRecepciona = reg.nombreRecepciona,
                                rutRecepciona = reg.rutRecepciona,
                                fechaRegistro = reg.fechaRegistro,
                                observaciones = reg.observaciones,
                                fotoActa = reg.fotoActa,
                                fotoFachada = reg.fotoFachada,
                                fotosRespaldo = reg.fotosRespaldo ?: emptyList(),
                                firmaRecepciona = reg.firmaRecepciona,
                                tiendaCodigo = body.tienda?.codigoTienda,
                                tiendaNombre = body.tienda?.nombreTienda,
                                tiendaComuna = body.tienda?.comuna,
                                tiendaRegion = body.tienda?.region,
                            )
                        )
                    } else {
                        Result.failure(Exception("No hay registro para esta tienda"))
                    }
                } else {
                    // Falls back to a generic message when parseErrorBody yields nothing.
                    Result.failure(Exception(parseErrorBody(response) ?: "Error al obtener registro"))
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.e(e, "Get registro detail failed")
                // Unlike registrar, this returns the original exception, so callers see its own
                // message.
                Result.failure(e)
            }
        }
    }

    override suspend fun savePendingRegistro(registro: PendingRegistro) {
        // Whether an existing row with the same uuid is replaced is decided by the DAO's insert.
        pendingRegistroDao.insert(registro.toEntity())
    }

    override suspend fun getPendingRegistros(): List<PendingRegistro> {
        // Returns whatever getPending selects, converted to domain objects, and an empty list when
        // there are none.
        return pendingRegistroDao.getPending().map { it.toDomain() }
    }

    override fun getPendingCount(): Flow<Int> {
        // Passes the DAO's Flow through unchanged, so collectors receive the count as the DAO
        // emits it.
        return pendingRegistroDao.getPendingCountFlow()
    }

    override suspend fun saveDraft(draft: DraftRegistro) {
        // Drafts are identified by their key, which the same key passed to getDraft and
        // deleteDraft later addresses.
        draftRegistroDao.saveDraft(draft.toEntity())
    }

    override suspend fun getDraft(key: String): DraftRegistro? {
        // Returns null when the DAO finds no draft for the key.
        return draftRegistroDao.getDraft(key)?.toDomain()
    }

    override suspend fun deleteDraft(key: String) {
        draftRegistroDao.deleteDraft(key)
    }

    /**
     * The four mappers copy fields one to one in both directions. A field added to a model or an
     * entity has to be added to its mapper pair as well, or it will be dropped on save or load.
     */
    private fun PendingRegistro.toEntity() = PendingRegistroEntity(
        uuid = uuid,
        servicioCodigo = servicioCodigo,
        tiendaId = tiendaId,
        tiendaNombre = tiendaNombre,
        nombreRecepciona = nombreRecepciona,
        rutRecepciona = rutRecepciona,
        observaciones = observaciones,
        fotosRespaldoPaths = fotosRespaldoPaths,
        fotoFachadaPath = fotoFachadaPath,
        fotoActaPath = fotoActaPath,
        firmaPath = firmaPath,
    )

    private fun PendingRegistroEntity.toDomain() = PendingRegistro(
        uuid = uuid,
        servicioCodigo = servicioCodigo,
        tiendaId = tiendaId,
        tiendaNombre = tiendaNombre,
        nombreRecepciona = nombreRecepciona,
        rutRecepciona = rutRecepciona,
        observaciones = observaciones,
        fotosRespaldoPaths = fotosRespaldoPaths,
        fotoFachadaPath = fotoFachadaPath,
        fotoActaPath = fotoActaPath,
        firmaPath = firmaPath,
    )

    private fun DraftRegistro.toEntity() = DraftRegistroEntity(
        key = key,
        servicioCodigo = servicioCodigo,
        tiendaId = tiendaId,
        tiendaNombre = tiendaNombre,
        nombreRecepciona = nombreRecepciona,
        rutRecepciona = rutRecepciona,
        observaciones = observaciones,
        fotosRespaldoPaths = fotosRespaldoPaths,
        fotoFachadaPath = fotoFachadaPath,
        fotoActaPath = fotoActaPath,
        firmaPath = firmaPath,
    )

    private fun DraftRegistroEntity.toDomain() = DraftRegistro(
        key = key,
        servicioCodigo = servicioCodigo,
        tiendaId = tiendaId,
        tiendaNombre = tiendaNombre,
        nombreRecepciona = nombreRecepciona,
        rutRecepciona = rutRecepciona,
        observaciones = observaciones,
        fotosRespaldoPaths = fotosRespaldoPaths,
        fotoFachadaPath = fotoFachadaPath,
        fotoActaPath = fotoActaPath,
        firmaPath = firmaPath,
    )
}
