/*
 * Holds one region's total, completed and pending counts plus a percentage, as serialized data.
 */
package com.drasatix.novaplusapp.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Property names serve as the serialized field names, since none is renamed.
 */
@Serializable
data class RegionMetricaDto(
    val region: String,
    val total: Int,
    val completadas: Int,
    val pendientes: Int,
    val porcentaje: Double
)
