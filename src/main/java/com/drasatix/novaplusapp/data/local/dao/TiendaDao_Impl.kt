package com.drasatix.novaplusapp.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.drasatix.novaplusapp.data.local.entity.TiendaEntity

import javax.`annotation`.processing.Generated

import kotlinx.coroutines.flow.Flow

import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class TiendaDao_Impl(
  __db: RoomDatabase,
) : TiendaDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfTiendaEntity: EntityInsertAdapter<TiendaEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfTiendaEntity = object : EntityInsertAdapter<TiendaEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `tiendas` (`id`,`tienda_id`,`servicio_codigo`,`codigo_tienda`,`nombre_tienda`,`comuna`,`region`,`completada`,`cached_at`) VALUES (?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: TiendaEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.tiendaId.toLong())
        statement.bindText(3, entity.servicioCodigo)
        statement.bindText(4, entity.codigoTienda)
        statement.bindText(5, entity.nombreTienda)
        val _tmpComuna: String? = entity.comuna
        if (_tmpComuna == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpComuna)
        }
        val _tmpRegion: String? = entity.region
        if (_tmpRegion == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpRegion)
        }
        val _tmp: Int = if (entity.completada) 1 else 0
        statement.bindLong(8, _tmp.toLong())
        statement.bindLong(9, entity.cachedAt)
      }
    }
  }

  public override suspend fun insertAll(tiendas: List<TiendaEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTiendaEntity.insert(_connection, tiendas)
  }

  public override suspend fun replaceByServicio(servicioCodigo: String, tiendas: List<TiendaEntity>): Unit = performInTransactionSuspending(__db) {
    super@TiendaDao_Impl.replaceByServicio(servicioCodigo, tiendas)
  }

  public override fun getByServicioFlow(servicioCodigo: String): Flow<List<TiendaEntity>> {
    val _sql: String = "SELECT * FROM tiendas WHERE servicio_codigo = ? ORDER BY nombre_tienda ASC"
    return createFlow(__db, false, arrayOf("tiendas")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, servicioCodigo)
        readTiendas(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getByServicio(servicioCodigo: String): List<TiendaEntity> {
    val _sql: String = "SELECT * FROM tiendas WHERE servicio_codigo = ? ORDER BY nombre_tienda ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, servicioCodigo)
        readTiendas(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteByServicio(servicioCodigo: String): Unit {
    val _sql: String = "DELETE FROM tiendas WHERE servicio_codigo = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, servicioCodigo)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAll(): Unit {
    val _sql: String = "DELETE FROM tiendas"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Both SELECTs return every column of tiendas, so one row reader serves them.
   */
  private fun readTiendas(_stmt: SQLiteStatement): List<TiendaEntity> {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfTiendaId: Int = getColumnIndexOrThrow(_stmt, "tienda_id")
    val _columnIndexOfServicioCodigo: Int = getColumnIndexOrThrow(_stmt, "servicio_codigo")
    val _columnIndexOfCodigoTienda: Int = getColumnIndexOrThrow(_stmt, "codigo_tienda")
    val _columnIndexOfNombreTienda: Int = getColumnIndexOrThrow(_stmt, "nombre_tienda")
    val _columnIndexOfComuna: Int = getColumnIndexOrThrow(_stmt, "comuna")
    val _columnIndexOfRegion: Int = getColumnIndexOrThrow(_stmt, "region")
    val _columnIndexOfCompletada: Int = getColumnIndexOrThrow(_stmt, "completada")
    val _columnIndexOfCachedAt: Int = getColumnIndexOrThrow(_stmt, "cached_at")
    val _result: MutableList<TiendaEntity> = mutableListOf()
    while (_stmt.step()) {
      val _item: TiendaEntity
      val _tmpId: Int
      _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
      val _tmpTiendaId: Int
      _tmpTiendaId = _stmt.getLong(_columnIndexOfTiendaId).toInt()
      val _tmpServicioCodigo: String
      _tmpServicioCodigo = _stmt.getText(_columnIndexOfServicioCodigo)
      val _tmpCodigoTienda: String
      _tmpCodigoTienda = _stmt.getText(_columnIndexOfCodigoTienda)
      val _tmpNombreTienda: String
      _tmpNombreTienda = _stmt.getText(_columnIndexOfNombreTienda)
      val _tmpComuna: String?
      if (_stmt.isNull(_columnIndexOfComuna)) {
        _tmpComuna = null
      } else {
        _tmpComuna = _stmt.getText(_columnIndexOfComuna)
      }
      val _tmpRegion: String?
      if (_stmt.isNull(_columnIndexOfRegion)) {
        _tmpRegion = null
      } else {
        _tmpRegion = _stmt.getText(_columnIndexOfRegion)
      }
      val _tmpCompletada: Boolean
      val _tmp: Int
      _tmp = _stmt.getLong(_columnIndexOfCompletada).toInt()
      _tmpCompletada = _tmp != 0
      val _tmpCachedAt: Long
      _tmpCachedAt = _stmt.getLong(_columnIndexOfCachedAt)
      _item = TiendaEntity(_tmpId,_tmpTiendaId,_tmpServicioCodigo,_tmpCodigoTienda,_tmpNombreTienda,_tmpComuna,_tmpRegion,_tmpCompletada,_tmpCachedAt)
      _result.add(_item)
    }
    return _result
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
