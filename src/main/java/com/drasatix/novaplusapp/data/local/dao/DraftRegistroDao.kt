/*
 * Keeps form drafts in draft_registros, addressed by a text key. saveDraft writes with
 * replace-on-conflict, getDraft returns the row for a key or null, and the two deletes remove one
 * key or every draft.
 */
package com.drasatix.novaplusapp.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.drasatix.novaplusapp.data.local.entity.DraftRegistroEntity

@Dao
interface DraftRegistroDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveDraft(draft: DraftRegistroEntity)

    @Query("SELECT * FROM draft_registros WHERE `key` = :key")
    suspend fun getDraft(key: String): DraftRegistroEntity?

    @Query("DELETE FROM draft_registros WHERE `key` = :key")
    suspend fun deleteDraft(key: String)

    @Query("DELETE FROM draft_registros")
    suspend fun deleteAll()
}
