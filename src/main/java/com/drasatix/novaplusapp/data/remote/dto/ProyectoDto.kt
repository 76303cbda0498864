/*
 * Project identity decoded from JSON, with all three keys required and the snake_case names mapped
 * by SerialName.
 */
package com.drasatix.novaplusapp.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProyectoDto(
    val id: Int,
    @SerialName("codigo_proyecto") val codigoProyecto: String,
    @SerialName("nombre_proyecto") val nombreProyecto: String,
)
