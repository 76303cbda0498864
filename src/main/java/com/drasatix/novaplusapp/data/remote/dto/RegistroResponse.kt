/*
 * Decodes an operation result: success and message must be present, while registro_id and progreso
 * default to null when the JSON leaves them out.
 */
package com.drasatix.novaplusapp.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RegistroResponse(
    val success: Boolean,
    val message: String,
    @SerialName("registro_id") val registroId: Int? = null,
    val progreso: ProgresoDto? = null,
)
