/*
 * Progress record decoded from JSON by kotlinx.serialization; SerialName maps the snake_case keys.
 */
package com.drasatix.novaplusapp.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys other than codigoServicio and updatedAt are required, and decoding fails if one is absent.
 */
@Serializable
data class ProgresoDto(
    @SerialName("codigo_servicio") val codigoServicio: String? = null,
    @SerialName("total_tiendas") val totalTiendas: Int,
    val completadas: Int,
    val porcentaje: Double,
    val estado: String,
    @SerialName("updated_at") val updatedAt: String? = null,
)
