/*
 * Room entity for a finished record waiting to be sent. The store, recipient and photo fields are
 * non-null here, unlike in the draft. retryCount starts at zero and synced starts false, to track
 * delivery.
 */
package com.drasatix.novaplusapp.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * The uuid default is a fresh random value on each construction, so every new instance gets its
 * own key unless one is passed.
 */
@Entity(tableName = "pending_registros")
data class PendingRegistroEntity(
    @PrimaryKey val uuid: String = UUID.randomUUID().toString(),
    val servicioCodigo: String,
    val tiendaId: Int,
    val tiendaNombre: String,
    val nombreRecepciona: String,
    val rutRecepciona: String,
    val observaciones: String? = null,
    val fotosRespaldoPaths: String,
    val fotoFachadaPath: String,
    val fotoActaPath: String,
    val firmaPath: String? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val retryCount: Int = 0,
    val synced: Boolean = false
)
