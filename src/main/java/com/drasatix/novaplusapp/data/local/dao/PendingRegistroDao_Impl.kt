package com.drasatix.novaplusapp.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.drasatix.novaplusapp.data.local.entity.PendingRegistroEntity

import javax.`annotation`.processing.Generated

import kotlinx.coroutines.flow.Flow

import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class PendingRegistroDao_Impl(
  __db: RoomDatabase,
) : PendingRegistroDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfPendingRegistroEntity: EntityInsertAdapter<PendingRegistroEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfPendingRegistroEntity = object : EntityInsertAdapter<PendingRegistroEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `pending_registros` (`uuid`,`servicio_codigo`,`tienda_id`,`tienda_nombre`,`nombre_recepciona`,`rut_recepciona`,`observaciones`,`fotos_respaldo_paths`,`foto_fachada_path`,`foto_acta_path`,`firma_path`,`created_at`,`retry_count`,`synced`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PendingRegistroEntity) {
        statement.bindText(1, entity.uuid)
        statement.bindText(2, entity.servicioCodigo)
        statement.bindLong(3, entity.tiendaId.toLong())
        statement.bindText(4, entity.tiendaNombre)
        statement.bindText(5, entity.nombreRecepciona)
        statement.bindText(6, entity.rutRecepciona)
        val _tmpObservaciones: String? = entity.observaciones
        if (_tmpObservaciones == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpObservaciones)
        }
        statement.bindText(8, entity.fotosRespaldoPaths)
        statement.bindText(9, entity.fotoFachadaPath)
        statement.bindText(10, entity.fotoActaPath)
        val _tmpFirmaPath: String? = entity.firmaPath
        if (_tmpFirmaPath == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpFirmaPath)
        }
        statement.bindLong(12, entity.createdAt)
        statement.bindLong(13, entity.retryCount.toLong())
        val _tmp: Int = if (entity.synced) 1 else 0
        statement.bindLong(14, _tmp.toLong())
      }
    }
  }

  public override suspend fun insert(registro: PendingRegistroEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPendingRegistroEntity.insert(_connection, registro)
  }

  public override suspend fun getPending(): List<PendingRegistroEntity> {
    val _sql: String = "SELECT * FROM pending_registros WHERE synced = 0 AND retry_count < 10 ORDER BY created_at ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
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
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfRetryCount: Int = getColumnIndexOrThrow(_stmt, "retry_count")
        val _columnIndexOfSynced: Int = getColumnIndexOrThrow(_stmt, "synced")
        val _result: MutableList<PendingRegistroEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PendingRegistroEntity
          val _tmpUuid: String
          _tmpUuid = _stmt.getText(_columnIndexOfUuid)
          val _tmpServicioCodigo: String
          _tmpServicioCodigo = _stmt.getText(_columnIndexOfServicioCodigo)
          val _tmpTiendaId: Int
          _tmpTiendaId = _stmt.getLong(_columnIndexOfTiendaId).toInt()
          val _tmpTiendaNombre: String
          _tmpTiendaNombre = _stmt.getText(_columnIndexOfTiendaNombre)
          val _tmpNombreRecepciona: String
          _tmpNombreRecepciona = _stmt.getText(_columnIndexOfNombreRecepciona)
          val _tmpRutRecepciona: String
          _tmpRutRecepciona = _stmt.getText(_columnIndexOfRutRecepciona)
          val _tmpObservaciones: String?
          if (_stmt.isNull(_columnIndexOfObservaciones)) {
            _tmpObservaciones = null
          } else {
            _tmpObservaciones = _stmt.getText(_columnIndexOfObservaciones)
          }
          val _tmpFotosRespaldoPaths: String
          _tmpFotosRespaldoPaths = _stmt.getText(_columnIndexOfFotosRespaldoPaths)
          val _tmpFotoFachadaPath: String
          _tmpFotoFachadaPath = _stmt.getText(_columnIndexOfFotoFachadaPath)
          val _tmpFotoActaPath: String
          _tmpFotoActaPath = _stmt.getText(_columnIndexOfFotoActaPath)
          val _tmpFirmaPath: String?
          if (_stmt.isNull(_columnIndexOfFirmaPath)) {
            _tmpFirmaPath = null
          } else {
            _tmpFirmaPath = _stmt.getText(_columnIndexOfFirmaPath)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpRetryCount: Int
          _tmpRetryCount = _stmt.getLong(_columnIndexOfRetryCount).toInt()
          val _tmpSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfSynced).toInt()
          _tmpSynced = _tmp != 0
          _item = PendingRegistroEntity(_tmpUuid,_tmpServicioCodigo,_tmpTiendaId,_tmpTiendaNombre,_tmpNombreRecepciona,_tmpRutRecepciona,_tmpObservaciones,_tmpFotosRespaldoPaths,_tmpFotoFachadaPath,_tmpFotoActaPath,_tmpFirmaPath,_tmpCreatedAt,_tmpRetryCount,_tmpSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getPendingCountFlow(): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM pending_registros WHERE synced = 0"
    return createFlow(__db, false, arrayOf("pending_registros")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun markSynced(uuid: String): Unit {
    val _sql: String = "UPDATE pending_registros SET synced = 1 WHERE uuid = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, uuid)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun incrementRetry(uuid: String): Unit {
    val _sql: String = "UPDATE pending_registros SET retry_count = retry_count + 1 WHERE uuid = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, uuid)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteSynced(): Unit {
    val _sql: String = "DELETE FROM pending_registros WHERE synced = 1"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAll(): Unit {
    val _sql: String = "DELETE FROM pending_registros"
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
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
