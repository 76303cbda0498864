/*
 * Declares Tienda access scoped by servicioCodigo: an observable list, a refresh that returns the
 * fetched list, and a lookup by codigoTienda.
 */
package com.drasatix.novaplusapp.domain.repository

import com.drasatix.novaplusapp.domain.model.Tienda
import kotlinx.coroutines.flow.Flow

interface TiendaRepository {
    fun getTiendasFlow(servicioCodigo: String): Flow<List<Tienda>>
    /**
     * estado and buscar default to null, so either may be omitted.
     */
    suspend fun refreshTiendas(
        servicioCodigo: String,
        estado: String? = null,
        buscar: String? = null
    ): Result<List<Tienda>>
    suspend fun buscarTienda(servicioCodigo: String, codigoTienda: String): Result<Tienda>
}
