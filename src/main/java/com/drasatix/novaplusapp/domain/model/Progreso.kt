/*
 * Immutable snapshot of store completion counts, a percentage and a state string.
 */
package com.drasatix.novaplusapp.domain.model

data class Progreso(
    val totalTiendas: Int,
    val completadas: Int,
    val porcentaje: Double,
    val estado: String
)
