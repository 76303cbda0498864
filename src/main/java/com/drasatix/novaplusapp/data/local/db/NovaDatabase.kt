/*
 * Declares the Room database with four tables (servicios, tiendas, pending registros and draft
 * registros) and one DAO accessor per table. Room generates the implementation behind the abstract
 * methods, and DatabaseModule opens the single instance and hands out these DAOs.
 */
package com.drasatix.novaplusapp.data.local.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.drasatix.novaplusapp.data.local.dao.DraftRegistroDao
import com.drasatix.novaplusapp.data.local.dao.PendingRegistroDao
import com.drasatix.novaplusapp.data.local.dao.ServicioDao
import com.drasatix.novaplusapp.data.local.dao.TiendaDao
import com.drasatix.novaplusapp.data.local.entity.DraftRegistroEntity
import com.drasatix.novaplusapp.data.local.entity.PendingRegistroEntity
import com.drasatix.novaplusapp.data.local.entity.ServicioEntity
import com.drasatix.novaplusapp.data.local.entity.TiendaEntity

@Database(
    entities = [
        ServicioEntity::class,
        TiendaEntity::class,
        PendingRegistroEntity::class,
        DraftRegistroEntity::class
    ],
    version = 1,
    exportSchema = false
)
/**
 * Each accessor returns that table's generated DAO, tied to this database instance.
 */
abstract class NovaDatabase : RoomDatabase() {
    abstract fun servicioDao(): ServicioDao
    abstract fun tiendaDao(): TiendaDao
    abstract fun pendingRegistroDao(): PendingRegistroDao
    abstract fun draftRegistroDao(): DraftRegistroDao
}
