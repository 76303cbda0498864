package com.drasatix.novaplusapp.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A kept registro; the photo and signature fields are URLs of the stored files.
 */
@Serializable
data class RegistroDataDto(
    val id: Int,
    @SerialName("nombre_recepciona") val nombreRecepciona: String? = null,
    @SerialName("rut_recepciona") val rutRecepciona: String? = null,
    @SerialName("fecha_registro") val fechaRegistro: String? = null,
    val observaciones: String? = null,
    @SerialName("fotos_respaldo") val fotosRespaldo: List<String>? = null,
    @SerialName("foto_fachada") val fotoFachada: String? = null,
    @SerialName("foto_acta") val fotoActa: String? = null,
    @SerialName("firma_recepciona") val firmaRecepciona: String? = null,
)
