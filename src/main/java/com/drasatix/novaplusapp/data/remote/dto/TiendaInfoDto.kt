/*
 * Decodes a JSON object with kotlinx.serialization, mapping snake_case keys to camelCase
 * properties.
 */
package com.drasatix.novaplusapp.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Omitted comuna or region keys decode as null.
 */
@Serializable
data class TiendaInfoDto(
    @SerialName("codigo_tienda")
    val codigoTienda: String,
    @SerialName("nombre_tienda")
    val nombreTienda: String,
    val comuna: String? = null,
    val region: String? = null
)
