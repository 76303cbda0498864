package com.drasatix.novaplusapp.data.local.entity

/**
 * Entidad para servicios/tareas en cache local.
 * Almacena información básica de servicios para mostrar offline.
 */
data class ServicioEntity(
    val id: Int,
    val codigoServicio: String,
    val nombreServicio: String,
    val totalTiendas: Int,
    val completadas: Int,
    val porcentaje: Double,
    val estado: String,
    val clienteNombre: String? = null,
    val clienteCodigo: String? = null,
    val proyectoNombre: String? = null,
    val proyectoCodigo: String? = null,
    val cachedAt: Long = System.currentTimeMillis()
)
