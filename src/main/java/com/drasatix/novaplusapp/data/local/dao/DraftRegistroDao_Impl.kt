/*
 * Implements DraftRegistroDao over a RoomDatabase with explicitly bound SQL statements. saveDraft
 * goes through one insert adapter built at construction, which maps the entity's twelve fields to
 * parameters in a fixed order. getDraft maps a result row back to the entity by column name. Every
 * method runs its SQL inside performSuspending: the read uses a read-only connection and each
 * write runs in a transaction. Each prepared statement is closed in a finally block, even when
 * binding or stepping throws.
 */
package com.drasatix.novaplusapp.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.drasatix.novaplusapp.data.local.entity.DraftRegistroEntity

import kotlin.reflect.KClass

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION"])
class DraftRegistroDao_Impl(
  __db: RoomDatabase,
) : DraftRegistroDao {
  /**
   * Database that every query runs against. It is set once in init from the constructor parameter
   * of the same name.
   */
  private val __db: RoomDatabase

  /**
   * Reused by every saveDraft call. It holds both the INSERT OR REPLACE text and the binding from
   * entity fields to statement parameters.
   */
  private val __insertAdapterOfDraftRegistroEntity: EntityInsertAdapter<DraftRegistroEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfDraftRegistroEntity = object : EntityInsertAdapter<DraftRegistroEntity>() {
      // The order of the column list fixes parameter positions 1 to 12 used in bind, so adding or
      // reordering a column means changing both this string and every bind index below. OR REPLACE
      // deletes a row that conflicts on a unique key and inserts the new one, rather than failing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `draft_registros` (`key`,`servicio_codigo`,`tienda_id`,`tienda_nombre`,`nombre_recepciona`,`rut_recepciona`,`observaciones`,`fotos_respaldo_paths`,`foto_fachada_path`,`foto_acta_path`,`firma_path`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      // The non-null fields key, servicioCodigo and updatedAt bind directly. Each nullable field
      // binds SQL NULL when absent, so the column is stored as NULL rather than as a placeholder
      // value.
      protected override fun bind(statement: SQLiteStatement, entity: DraftRegistroEntity) {
        statement.bindText(1, entity.key)
        statement.bindText(2, entity.servicioCodigo)
        // The Int is widened to Long because the statement binds integers as 64-bit values;
        // getDraft narrows it back with toInt.
        val _tmpTiendaId: Int? = entity.tiendaId
        if (_tmpTiendaId == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpTiendaId.toLong())
        }
        val _tmpTiendaNombre: String? = entity.tiendaNombre
        if (_tmpTiendaNombre == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpTiendaNombre)
        }
        val _tmpNombreRecepciona: String? = entity.nombreRecepciona
        if (_tmpNombreRecepciona == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpNombreRecepciona)
        }
        val _tmpRutRecepciona: String? = entity.rutRecepciona
        if (_tmpRutRecepciona == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpRutRecepciona)
        }
        val _tmpObservaciones: String? = entity.observaciones
        if (_tmpObservaciones == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpObservaciones)
        }
        val _tmpFotosRespaldoPaths: String? = entity.fotosRespaldoPaths
        if (_tmpFotosRespaldoPaths == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpFotosRespaldoPaths)
        }
        val _tmpFotoFachadaPath: String? = entity.fotoFachadaPath
        if (_tmpFotoFachadaPath == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpFotoFachadaPath)
        }
        val _tmpFotoActaPath: String? = entity.fotoActaPath
        if (_tmpFotoActaPath == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpFotoActaPath)
        }
        val _tmpFirmaPath: String? = entity.firmaPath
        if (_tmpFirmaPath == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpFirmaPath)
        }
        // updatedAt is bound as a raw Long with no conversion, so getDraft reads it back
        // unchanged.
        statement.bindLong(12, entity.updatedAt)
      }
    }
  }

  /**
   * Runs with read-only false and transaction true, so the insert happens inside a write
   * transaction.
   */
  public override suspend fun saveDraft(draft: DraftRegistroEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDraftRegistroEntity.insert(_connection, draft)
  }

  /**
   * Returns the draft stored under key, or null when no row matches.
   */
  public override suspend fun getDraft(key: String): DraftRegistroEntity? {
    val _sql: String = "SELECT * FROM draft_registros WHERE `key` = ?"
    // Read-only connection and no transaction, since a single SELECT changes nothing.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, key)
        // Columns are found by name, so the entity mapping does not depend on column order in the
        // table. getColumnIndexOrThrow fails before any row is read if an expected column such as
        // firma_path is missing from the result.
        val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
        val _columnIndexOfServicioCodigo: Int = getColumnIndexOrThrow(_stmt, "servicio_codigo")
        val _columnIndexOfTiendaId: Int = getColumnIndexOrThrow(_stmt, "tienda_id")
        val _columnIndexOfTiendaNombre: Int = getColumnIndexOrThrow(_stmt, "tienda_nombre")
        val _columnIndexOfNombreRecepciona: Int = getColumnIndexOrThrow(_stmt, "nombre_recepciona")
        val _columnIndexOfRutRecepciona: Int = getColumnIndexOrThrow(_stmt, "rut_recepciona")
        val _columnIndexOfObservaciones: Int = getColumnIndexOrThrow(_stmt, "observaciones")
        val _columnIndexOfFotosRespaldoPaths: Int = getColumnIndexOrThrow(_stmt, "fotos_respaldo_paths")
        val _columnIndexOfFotoFachadaPath: Int = getColumnIndexOrThrow(_stmt, "foto_fachada_path")
        val _columnIndexOfFotoActaPath: Int = getColumnIndexOrThrow(_stmt, "foto_acta_path")
        val _columnIndexOfFirmaPath: Int = getColumnIndexOrThrow(_stmt, "firma_path")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _result: DraftRegistroEntity?
        if (_stmt.step()) {
          val _tmpKey: String
          // key and servicio_codigo are read without a null check, matching their non-null types
          // in the entity.
          _tmpKey = _stmt.getText(_columnIndexOfKey)
          val _tmpServicioCodigo: String
          _tmpServicioCodigo = _stmt.getText(_columnIndexOfServicioCodigo)
          val _tmpTiendaId: Int?
          if (_stmt.isNull(_columnIndexOfTiendaId)) {
            _tmpTiendaId = null
          } else {
            // Narrows the 64-bit value back to Int. A value written by saveDraft came from an Int,
            // so the round trip returns the same number.
            _tmpTiendaId = _stmt.getLong(_columnIndexOfTiendaId).toInt()
          }
          val _tmpTiendaNombre: String?
          if (_stmt.isNull(_columnIndexOfTiendaNombre)) {
            _tmpTiendaNombre = null
          } else {
            _tmpTiendaNombre = _stmt.getText(_columnIndexOfTiendaNombre)
          }
          val _tmpNombreRecepciona: String?
          if (_stmt.isNull(_columnIndexOfNombreRecepciona)) {
            _tmpNombreRecepciona = null
          } else {
            _tmpNombreRecepciona = _stmt.getText(_columnIndexOfNombreRecepciona)
          }
          val _tmpRutRecepciona: String?
          if (_stmt.isNull(_columnIndexOfRutRecepciona)) {
            _tmpRutRecepciona = null
          } else {
            _tmpRutRecepciona = _stmt.getText(_columnIndexOfRutRecepciona)
          }
          val _tmpObservaciones: String?
          if (_stmt.isNull(_columnIndexOfObservaciones)) {
            _tmpObservaciones = null
          } else {
            _tmpObservaciones = _stmt.getText(_columnIndexOfObservaciones)
          }
          val _tmpFotosRespaldoPaths: String?
          if (_stmt.isNull(_columnIndexOfFotosRespaldoPaths)) {
            _tmpFotosRespaldoPaths = null
          } else {
            _tmpFotosRespaldoPaths = _stmt.getText(_columnIndexOfFotosRespaldoPaths)
          }
          val _tmpFotoFachadaPath: String?
          if (_stmt.isNull(_columnIndexOfFotoFachadaPath)) {
            _tmpFotoFachadaPath = null
          } else {
            _tmpFotoFachadaPath = _stmt.getText(_columnIndexOfFotoFachadaPath)
          }
          val _tmpFotoActaPath: String?
          if (_stmt.isNull(_columnIndexOfFotoActaPath)) {
            _tmpFotoActaPath = null
          } else {
            _tmpFotoActaPath = _stmt.getText(_columnIndexOfFotoActaPath)
          }
          val _tmpFirmaPath: String?
          if (_stmt.isNull(_columnIndexOfFirmaPath)) {
            _tmpFirmaPath = null
          } else {
            _tmpFirmaPath = _stmt.getText(_columnIndexOfFirmaPath)
          }
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _result = DraftRegistroEntity(
            key = _tmpKey,
            servicioCodigo = _tmpServicioCodigo,
            tiendaId = _tmpTiendaId,
            tiendaNombre = _tmpTiendaNombre,
            nombreRecepciona = _tmpNombreRecepciona,
            rutRecepciona = _tmpRutRecepciona,
            observaciones = _tmpObservaciones,
            fotosRespaldoPaths = _tmpFotosRespaldoPaths,
            fotoFachadaPath = _tmpFotoFachadaPath,
            fotoActaPath = _tmpFotoActaPath,
            firmaPath = _tmpFirmaPath,
            updatedAt = _tmpUpdatedAt,
          )
        } else {
          _result = null
        }
        _result
      } finally {
        // The finally block releases the statement whether mapping succeeded or a column lookup
        // threw.
        _stmt.close()
      }
    }
  }

  /**
   * Deleting a key that has no row raises no error; the DELETE just affects nothing.
   */
  public override suspend fun deleteDraft(key: String) {
    val _sql: String = "DELETE FROM draft_registros WHERE `key` = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, key)
        // One step executes the DELETE. The statement yields no rows, so the result of step is
        // ignored.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Clears every draft with one statement inside a write transaction.
   */
  public override suspend fun deleteAll() {
    val _sql: String = "DELETE FROM draft_registros"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Reports that this DAO needs no type converters: every column maps directly to text or a
     * long.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
