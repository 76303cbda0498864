/*
 * Holds a complete registration, identified by uuid, as an immutable value.
 */
package com.drasatix.novaplusapp.domain.model

/**
 * Unlike DraftRegistro, the store, recipient and photo fields are non-null; only observaciones and
 * firmaPath may be null.
 */
data class PendingRegistro(
    val uuid: String,
    val servicioCodigo: String,
    val tiendaId: Int,
    val tiendaNombre: String,
    val nombreRecepciona: String,
    val rutRecepciona: String,
    val observaciones: String? = null,
    val fotosRespaldoPaths: String,
    val fotoFachadaPath: String,
    val fotoActaPath: String,
    val firmaPath: String? = null
)
