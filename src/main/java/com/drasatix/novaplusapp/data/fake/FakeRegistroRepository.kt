/*
 * Stands in for the field-record repository entirely in memory. Submissions and detail lookups
 * wait briefly and then return fixed demo data. Pending records are appended to a concurrent list,
 * and the list's size is pushed into a state flow so observers of the count update on each save.
 * Drafts are kept in a concurrent map by key. Nothing survives process death.
 */
package com.drasatix.novaplusapp.data.fake

import com.drasatix.novaplusapp.domain.model.DraftRegistro
import com.drasatix.novaplusapp.domain.model.PendingRegistro
import com.drasatix.novaplusapp.domain.model.Progreso
import com.drasatix.novaplusapp.domain.model.RegistroCampo
import com.drasatix.novaplusapp.domain.repository.RegistroRepository
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Implementacion mock del repositorio de registros.
 * Simula el guardado de registros sin enviar al backend.
 * Los registros se guardan en memoria del dispositivo.
 */
@Singleton
class FakeRegistroRepository @Inject constructor() : RegistroRepository {

    /**
     * Because the list is copy-on-write, the toList call in getPendingRegistros takes a snapshot
     * that later adds do not change.
     */
    private val pendingRegistros = CopyOnWriteArrayList<PendingRegistro>()
    private val drafts = ConcurrentHashMap<String, DraftRegistro>()
    /**
     * Starts at 0 and changes only in savePendingRegistro, where it is set to the list size after
     * the add.
     */
    private val pendingCountFlow = MutableStateFlow(0)

    /**
     * Ignores every argument and, after a one-second delay, always succeeds with the same
     * progress: 4 of 8 stores done, which is 50.0 percent.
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
        firmaPath: String
    ): Result<Progreso> {
        // Simular procesamiento
        delay(1000)

        // Simular progreso actualizado
        return Result.success(
            Progreso(
                totalTiendas = 8,
                completadas = 4,
                porcentaje = 50.0,
                estado = "activo"
            )
        )
    }

    override suspend fun getRegistroDetail(
        codigoServicio: String,
        servicioTiendaId: Int
    ): Result<RegistroCampo> {
        // The half-second delay simulates latency, and the returned record reuses servicioTiendaId
        // as its id and has no signature.
        delay(500)
        return Result.success(
            RegistroCampo(
                id = servicioTiendaId,
                nombreRecepciona = "Juan Perez (Demo)",
                rutRecepciona = "12.345.678-5",
                fechaRegistro = "2026-06-09 10:30:00",
                observaciones = "Registro de prueba - Modo Test",
                fotosRespaldo = listOf(
                    "https://placehold.co/400x300/1565C0/white?text=Respaldo+1",
                    "https://placehold.co/400x300/1565C0/white?text=Respaldo+2"
                ),
                fotoFachada = "https://placehold.co/400x300/26A69A/white?text=Fachada",
                fotoActa = "https://placehold.co/400x300/FFA726/white?text=Acta",
                firmaRecepciona = null,
                tiendaCodigo = "T-DEMO",
                tiendaNombre = "Tienda Demo",
                tiendaComuna = "Santiago",
                tiendaRegion = "RM"
            )
        )
    }

    override suspend fun savePendingRegistro(registro: PendingRegistro) {
        pendingRegistros.add(registro)
        // The value is assigned from the size rather than incremented, so it matches the list, for
        // example 2 after two saves.
        pendingCountFlow.value = pendingRegistros.size
    }

    override suspend fun getPendingRegistros(): List<PendingRegistro> {
        return pendingRegistros.toList()
    }

    override fun getPendingCount(): Flow<Int> = pendingCountFlow

    override suspend fun saveDraft(draft: DraftRegistro) {
        // A draft whose key is already stored replaces the earlier one.
        drafts[draft.key] = draft
    }

    override suspend fun getDraft(key: String): DraftRegistro? {
        return drafts[key]
    }

    override suspend fun deleteDraft(key: String) {
        drafts.remove(key)
    }
}
