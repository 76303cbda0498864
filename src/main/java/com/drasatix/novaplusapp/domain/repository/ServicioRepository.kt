/*
 * Declares Servicio access: an observable list Flow, a refresh that returns the fetched list, and
 * lookups by codigoServicio wrapped in Result.
 */
package com.drasatix.novaplusapp.domain.repository

import com.drasatix.novaplusapp.domain.model.Progreso
import com.drasatix.novaplusapp.domain.model.Servicio
import kotlinx.coroutines.flow.Flow

interface ServicioRepository {
    suspend fun getServicio(codigoServicio: String): Result<Servicio>
    fun getServiciosFlow(): Flow<List<Servicio>>
    /**
     * estado defaults to null, so callers may omit it.
     */
    suspend fun refreshServicios(estado: String? = null): Result<List<Servicio>>
    suspend fun getProgreso(codigoServicio: String): Result<Progreso>
}
