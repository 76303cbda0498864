/*
 * Holds a partially filled registration as an immutable data class, with generated equality and
 * copy.
 */
package com.drasatix.novaplusapp.domain.model

/**
 * Only key and servicioCodigo are required; every other field is nullable and starts as null.
 */
data class DraftRegistro(
    val key: String,
    val servicioCodigo: String,
    val tiendaId: Int? = null,
    val tiendaNombre: String? = null,
    val nombreRecepciona: String? = null,
    val rutRecepciona: String? = null,
    val observaciones: String? = null,
    val fotosRespaldoPaths: String? = null,
    val fotoFachadaPath: String? = null,
    val fotoActaPath: String? = null,
    val firmaPath: String? = null
)
