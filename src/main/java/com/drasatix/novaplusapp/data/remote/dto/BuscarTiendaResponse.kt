/*
 * Serializable reply decoded from JSON whose snake_case keys map to properties; comuna and region
 * may be missing or null, and then default to null.
 */
package com.drasatix.novaplusapp.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BuscarTiendaResponse(
    val id: Int,
    @SerialName("codigo_tienda")
    val codigoTienda: String,
    @SerialName("nombre_tienda")
    val nombreTienda: String,
    val comuna: String? = null,
    val region: String? = null
)
