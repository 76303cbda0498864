/*
 * Room entity that saves a partly filled record form under a string key. Nearly every field is
 * nullable, so incomplete input can be stored, and the photo and signature fields hold file paths
 * as strings.
 */
package com.drasatix.novaplusapp.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * updatedAt defaults to the clock time at construction, so a caller must pass a new value to mark
 * a later edit.
 */
@Entity(tableName = "draft_registros")
data class DraftRegistroEntity(
    @PrimaryKey val key: String,
    val servicioCodigo: String,
    val tiendaId: Int? = null,
    val tiendaNombre: String? = null,
    val nombreRecepciona: String? = null,
    val rutRecepciona: String? = null,
    val observaciones: String? = null,
    val fotosRespaldoPaths: String? = null,
    val fotoFachadaPath: String? = null,
    val fotoActaPath: String? = null,
    val firmaPath: String? = null,
    val updatedAt: Long = System.currentTimeMillis()
)
