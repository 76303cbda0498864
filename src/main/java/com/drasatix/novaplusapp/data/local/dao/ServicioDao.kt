/*
 * Room queries for the servicios table: list reads sorted by nombre_servicio (as a Flow that
 * re-emits on table changes, or as a one-shot suspend call), a lookup by codigo_servicio, inserts
 * that replace on conflict, a progress update and a full wipe. replaceAll combines the wipe and
 * the bulk insert into one transaction.
 */
package com.drasatix.novaplusapp.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.drasatix.novaplusapp.data.local.entity.ServicioEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface ServicioDao {
    @Query("SELECT * FROM servicios ORDER BY nombre_servicio ASC")
    fun getAllFlow(): Flow<List<ServicioEntity>>

    @Query("SELECT * FROM servicios ORDER BY nombre_servicio ASC")
    suspend fun getAll(): List<ServicioEntity>

    /**
     * Returns null when no row has the given codigo.
     */
    @Query("SELECT * FROM servicios WHERE codigo_servicio = :codigo")
    suspend fun getByCodigo(codigo: String): ServicioEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(servicios: List<ServicioEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(servicio: ServicioEntity)

    /**
     * If no row matches codigo, nothing changes and no error is raised.
     */
    @Query("UPDATE servicios SET completadas = :completadas, porcentaje = :porcentaje, estado = :estado WHERE codigo_servicio = :codigo")
    suspend fun updateProgreso(codigo: String, completadas: Int, porcentaje: Double, estado: String)

    @Query("DELETE FROM servicios")
    suspend fun deleteAll()

    /**
     * Deleting first removes cached rows that are missing from the new list. Because it runs in
     * one transaction, a failure in insertAll rolls back the delete too.
     */
    @Transaction
    suspend fun replaceAll(servicios: List<ServicioEntity>) {
        deleteAll()
        insertAll(servicios)
    }
}
