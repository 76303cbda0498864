/*
 * Immutable value whose porcentaje is stored, not derived here from totalTiendas and completadas;
 * the cliente and proyecto fields are nullable and default to null.
 */
package com.drasatix.novaplusapp.domain.model

data class Servicio(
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
    val proyectoCodigo: String? = null
)
