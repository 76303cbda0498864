/*
 * Decodes a detail reply: the tiene_registro flag is required, while registro and tienda stay null
 * when the JSON leaves them out.
 */
package com.drasatix.novaplusapp.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RegistroDetailResponse(
    @SerialName("tiene_registro") val tieneRegistro: Boolean,
    val registro: RegistroDataDto? = null,
    val tienda: TiendaInfoDto? = null,
)
