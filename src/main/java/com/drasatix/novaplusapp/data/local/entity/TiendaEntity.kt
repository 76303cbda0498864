package com.drasatix.novaplusapp.data.local.entity

/**
 * Entidad para tiendas en cache local.
 * Almacena información de tiendas asignadas a un servicio.
 */
data class TiendaEntity(
    val id: Int,
    val tiendaId: Int,                    // ID de la tienda
    val servicioCodigo: String,           // Código del servicio al que pertenece
    val codigoTienda: String,
    val nombreTienda: String,
    val comuna: String? = null,
    val region: String? = null,
    val completada: Boolean = false,
    val cachedAt: Long = System.currentTimeMillis()
)
