package com.drasatix.novaplusapp.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Servicio Tienda — assignment of a store to a servicio.
 */
@Serializable
data class ServicioTiendaDto(
    val id: Int,
    @SerialName("tienda_id") val tiendaId: Int,
    @SerialName("codigo_tienda") val codigoTienda: String? = null,
    @SerialName("nombre_tienda") val nombreTienda: String? = null,
    val comuna: String? = null,
    val region: String? = null,
    val completada: Boolean = false,
    val tienda: TiendaInfoDto? = null,
)
