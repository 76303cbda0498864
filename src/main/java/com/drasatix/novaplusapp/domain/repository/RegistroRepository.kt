/*
 * Declares the data contract for registrations: a submission passes file paths for photos and the
 * signature and returns a Progreso in a Result, drafts are saved, read and deleted by a string
 * key, and pending registrations are saved and listed.
 */
package com.drasatix.novaplusapp.domain.repository

import com.drasatix.novaplusapp.domain.model.DraftRegistro
import com.drasatix.novaplusapp.domain.model.PendingRegistro
import com.drasatix.novaplusapp.domain.model.Progreso
import com.drasatix.novaplusapp.domain.model.RegistroCampo
import kotlinx.coroutines.flow.Flow

interface RegistroRepository {
    /**
     * fotosRespaldoPaths is non-null but may be empty; only observaciones may be null.
     */
    suspend fun registrar(
        codigoServicio: String,
        tiendaId: Int,
        fotosRespaldoPaths: List<String>,
        fotoFachadaPath: String,
        fotoActaPath: String,
        nombreRecepciona: String,
        rutRecepciona: String,
        observaciones: String?,
        firmaPath: String
    ): Result<Progreso>

    suspend fun getRegistroDetail(codigoServicio: String, servicioTiendaId: Int): Result<RegistroCampo>

    suspend fun saveDraft(draft: DraftRegistro)
    /**
     * Nullable result, so callers must handle a key with no saved draft.
     */
    suspend fun getDraft(key: String): DraftRegistro?
    suspend fun deleteDraft(key: String)

    suspend fun savePendingRegistro(registro: PendingRegistro)
    suspend fun getPendingRegistros(): List<PendingRegistro>
    /**
     * Returns a Flow instead of a single value, so observers can follow the pending count as it
     * changes.
     */
    fun getPendingCount(): Flow<Int>
}
