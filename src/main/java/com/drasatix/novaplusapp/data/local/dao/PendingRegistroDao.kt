/*
 * Queues registros in pending_registros and tracks their sync state. getPending returns unsynced
 * rows, oldest first, that are still under the retry limit. Callers then either mark a row synced
 * or increase its retry count, and deleteSynced later clears the synced rows.
 */
package com.drasatix.novaplusapp.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.drasatix.novaplusapp.data.local.entity.PendingRegistroEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface PendingRegistroDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(registro: PendingRegistroEntity)

    /**
     * MAX_RETRIES is written into the SQL text as a constant. A row whose retry_count goes from 9
     * to 10 drops out of this query, yet getPendingCountFlow still counts it, because that query
     * checks only synced.
     */
    @Query("SELECT * FROM pending_registros WHERE synced = 0 AND retry_count < $MAX_RETRIES ORDER BY created_at ASC")
    suspend fun getPending(): List<PendingRegistroEntity>

    @Query("UPDATE pending_registros SET retry_count = retry_count + 1 WHERE uuid = :uuid")
    suspend fun incrementRetry(uuid: String)

    @Query("UPDATE pending_registros SET synced = 1 WHERE uuid = :uuid")
    suspend fun markSynced(uuid: String)

    /**
     * Removes only rows that markSynced has already flagged; unsynced rows stay whatever their
     * retry count.
     */
    @Query("DELETE FROM pending_registros WHERE synced = 1")
    suspend fun deleteSynced()

    @Query("DELETE FROM pending_registros")
    suspend fun deleteAll()

    @Query("SELECT COUNT(*) FROM pending_registros WHERE synced = 0")
    fun getPendingCountFlow(): Flow<Int>

    companion object {
        const val MAX_RETRIES = 10
    }
}
