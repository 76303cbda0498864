/*
 * Immutable value carrying two separate integer ids, id and tiendaId; only comuna and region may
 * be null.
 */
package com.drasatix.novaplusapp.domain.model

data class Tienda(
    val id: Int,
    val tiendaId: Int,
    val codigoTienda: String,
    val nombreTienda: String,
    val comuna: String?,
    val region: String?,
    val completada: Boolean
)
