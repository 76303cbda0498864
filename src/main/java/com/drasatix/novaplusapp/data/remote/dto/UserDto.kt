package com.drasatix.novaplusapp.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// DTO de usuario recibido de la API remota
@Serializable
data class UserDto(
    val id: Int,
    val name: String,
    val email: String,
    val rol: String,
    @SerialName("codigo_cliente")
    val codigoCliente: String? = null,
    @SerialName("correos_adicionales")
    val correosAdicionales: List<String>? = null
)
