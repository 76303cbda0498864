/*
 * Room queries for tiendas rows grouped by servicio_codigo. Reads return one list or a Flow that
 * emits again when the table changes, inserts replace rows on conflict, and replaceByServicio
 * swaps one servicio's whole set.
 */
package com.drasatix.novaplusapp.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.drasatix.novaplusapp.data.local.entity.TiendaEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface TiendaDao {
    @Query("SELECT * FROM tiendas WHERE servicio_codigo = :servicioCodigo ORDER BY nombre_tienda ASC")
    fun getByServicioFlow(servicioCodigo: String): Flow<List<TiendaEntity>>

    @Query("SELECT * FROM tiendas WHERE servicio_codigo = :servicioCodigo ORDER BY nombre_tienda ASC")
    suspend fun getByServicio(servicioCodigo: String): List<TiendaEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(tiendas: List<TiendaEntity>)

    @Query("DELETE FROM tiendas WHERE servicio_codigo = :servicioCodigo")
    suspend fun deleteByServicio(servicioCodigo: String)

    @Query("DELETE FROM tiendas")
    suspend fun deleteAll()

    /**
     * Like ServicioDao.replaceAll, but only for the tiendas of one servicio.
     */
    @Transaction
    suspend fun replaceByServicio(servicioCodigo: String, tiendas: List<TiendaEntity>) {
        // The delete runs first so rows missing from the new list disappear; @Transaction commits
        // both steps together or not at all.
        deleteByServicio(servicioCodigo)
        insertAll(tiendas)
    }
}
