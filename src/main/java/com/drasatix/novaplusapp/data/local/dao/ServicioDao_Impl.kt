package com.drasatix.novaplusapp.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.drasatix.novaplusapp.data.local.entity.ServicioEntity

import javax.`annotation`.processing.Generated

import kotlinx.coroutines.flow.Flow

import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class ServicioDao_Impl(
  __db: RoomDatabase,
) : ServicioDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfServicioEntity: EntityInsertAdapter<ServicioEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfServicioEntity = ServicioDaoImplInsertAdapter()
  }

  public override suspend fun insertAll(servicios: List<ServicioEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfServicioEntity.insert(_connection, servicios)
  }

  public override suspend fun insert(servicio: ServicioEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfServicioEntity.insert(_connection, servicio)
  }

  public override suspend fun replaceAll(servicios: List<ServicioEntity>): Unit = performInTransactionSuspending(__db) {
    super@ServicioDao_Impl.replaceAll(servicios)
  }

  public override fun getAllFlow(): Flow<List<ServicioEntity>> {
    val _sql: String = "SELECT * FROM servicios ORDER BY nombre_servicio ASC"
    return createFlow(__db, false, arrayOf("servicios")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<ServicioEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(readServicio(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAll(): List<ServicioEntity> {
    val _sql: String = "SELECT * FROM servicios ORDER BY nombre_servicio ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<ServicioEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(readServicio(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getByCodigo(codigo: String): ServicioEntity? {
    val _sql: String = "SELECT * FROM servicios WHERE codigo_servicio = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, codigo)
        val _result: ServicioEntity?
        if (_stmt.step()) {
          _result = readServicio(_stmt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateProgreso(
    codigo: String,
    completadas: Int,
    porcentaje: Double,
    estado: String,
  ): Unit {
    val _sql: String = "UPDATE servicios SET completadas = ?, porcentaje = ?, estado = ? WHERE codigo_servicio = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, completadas.toLong())
        _argIndex = 2
        _stmt.bindDouble(_argIndex, porcentaje)
        _argIndex = 3
        _stmt.bindText(_argIndex, estado)
        _argIndex = 4
        _stmt.bindText(_argIndex, codigo)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAll(): Unit {
    val _sql: String = "DELETE FROM servicios"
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
   * Reads the current row of a SELECT * FROM servicios statement.
   */
  private fun readServicio(_stmt: SQLiteStatement): ServicioEntity {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfCodigoServicio: Int = getColumnIndexOrThrow(_stmt, "codigo_servicio")
    val _columnIndexOfNombreServicio: Int = getColumnIndexOrThrow(_stmt, "nombre_servicio")
    val _columnIndexOfTotalTiendas: Int = getColumnIndexOrThrow(_stmt, "total_tiendas")
    val _columnIndexOfCompletadas: Int = getColumnIndexOrThrow(_stmt, "completadas")
    val _columnIndexOfPorcentaje: Int = getColumnIndexOrThrow(_stmt, "porcentaje")
    val _columnIndexOfEstado: Int = getColumnIndexOrThrow(_stmt, "estado")
    val _columnIndexOfClienteNombre: Int = getColumnIndexOrThrow(_stmt, "cliente_nombre")
    val _columnIndexOfClienteCodigo: Int = getColumnIndexOrThrow(_stmt, "cliente_codigo")
    val _columnIndexOfProyectoNombre: Int = getColumnIndexOrThrow(_stmt, "proyecto_nombre")
    val _columnIndexOfProyectoCodigo: Int = getColumnIndexOrThrow(_stmt, "proyecto_codigo")
    val _columnIndexOfCachedAt: Int = getColumnIndexOrThrow(_stmt, "cached_at")
    val _tmpId: Int
    _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
    val _tmpCodigoServicio: String
    _tmpCodigoServicio = _stmt.getText(_columnIndexOfCodigoServicio)
    val _tmpNombreServicio: String
    _tmpNombreServicio = _stmt.getText(_columnIndexOfNombreServicio)
    val _tmpTotalTiendas: Int
    _tmpTotalTiendas = _stmt.getLong(_columnIndexOfTotalTiendas).toInt()
    val _tmpCompletadas: Int
    _tmpCompletadas = _stmt.getLong(_columnIndexOfCompletadas).toInt()
    val _tmpPorcentaje: Double
    _tmpPorcentaje = _stmt.getDouble(_columnIndexOfPorcentaje)
    val _tmpEstado: String
    _tmpEstado = _stmt.getText(_columnIndexOfEstado)
    val _tmpClienteNombre: String?
    if (_stmt.isNull(_columnIndexOfClienteNombre)) {
      _tmpClienteNombre = null
    } else {
      _tmpClienteNombre = _stmt.getText(_columnIndexOfClienteNombre)
    }
    val _tmpClienteCodigo: String?
    if (_stmt.isNull(_columnIndexOfClienteCodigo)) {
      _tmpClienteCodigo = null
    } else {
      _tmpClienteCodigo = _stmt.getText(_columnIndexOfClienteCodigo)
    }
    val _tmpProyectoNombre: String?
    if (_stmt.isNull(_columnIndexOfProyectoNombre)) {
      _tmpProyectoNombre = null
    } else {
      _tmpProyectoNombre = _stmt.getText(_columnIndexOfProyectoNombre)
    }
    val _tmpProyectoCodigo: String?
    if (_stmt.isNull(_columnIndexOfProyectoCodigo)) {
      _tmpProyectoCodigo = null
    } else {
      _tmpProyectoCodigo = _stmt.getText(_columnIndexOfProyectoCodigo)
    }
    val _tmpCachedAt: Long
    _tmpCachedAt = _stmt.getLong(_columnIndexOfCachedAt)
    return ServicioEntity(_tmpId,_tmpCodigoServicio,_tmpNombreServicio,_tmpTotalTiendas,_tmpCompletadas,_tmpPorcentaje,_tmpEstado,_tmpClienteNombre,_tmpClienteCodigo,_tmpProyectoNombre,_tmpProyectoCodigo,_tmpCachedAt)
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
