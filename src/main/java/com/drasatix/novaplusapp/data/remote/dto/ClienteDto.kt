/*
 * JSON client data in which a missing key becomes null through the defaults.
 */
package com.drasatix.novaplusapp.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ClienteDto(
    val name: String? = null,
    @SerialName("codigo_cliente") val codigoCliente: String? = null,
)
