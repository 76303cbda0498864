package com.drasatix.novaplusapp.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Top-level wrapper holding a service together with its progress.
 */
@Serializable
data class ServicioDetailResponse(
    val servicio: ServicioDto,
    val progreso: ProgresoDto,
)
