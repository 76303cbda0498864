/*
 * Describes one service record read from JSON with kotlinx.serialization, mapping snake_case keys
 * to properties and optionally nesting its client and project.
 */
package com.drasatix.novaplusapp.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Id, both names, totalTiendas and estado have no defaults, so decoding fails if their keys are
 * missing; the other fields become null when absent.
 */
@Serializable
data class ServicioDto(
    val id: Int,
    @SerialName("codigo_servicio") val codigoServicio: String,
    @SerialName("nombre_servicio") val nombreServicio: String,
    @SerialName("user_id") val userId: Int? = null,
    @SerialName("proyecto_id") val proyectoId: Int? = null,
    @SerialName("total_tiendas") val totalTiendas: Int,
    @SerialName("tiendas_completadas") val tiendasCompletadas: Int? = null,
    @SerialName("porcentaje_avance") val porcentajeAvance: Double? = null,
    val estado: String,
    @SerialName("completadas_count") val completadasCount: Int? = null,
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("updated_at") val updatedAt: String? = null,
    val cliente: ClienteDto? = null,
    val proyecto: ProyectoDto? = null
)
