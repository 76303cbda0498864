/*
 * Serializable body with one string, sent in JSON under the key codigo_tienda.
 */
package com.drasatix.novaplusapp.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BuscarTiendaRequest(
    @SerialName("codigo_tienda")
    val codigoTienda: String
)
