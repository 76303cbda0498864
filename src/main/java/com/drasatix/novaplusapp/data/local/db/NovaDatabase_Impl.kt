/*
 * Implements the NovaDatabase schema for Room at version 1, with four tables: servicios, tiendas,
 * pending_registros and draft_registros. createOpenDelegate supplies the callbacks Room runs when
 * it opens the file. createAllTables builds an empty store, onValidateSchema compares each table
 * with what is on disk, and onOpen starts invalidation tracking. The four table names are repeated
 * in createInvalidationTracker, clearAllTables and dropAllTables. Adding or renaming a table
 * therefore means editing every one of those lists, along with its CREATE and validation blocks.
 * Each DAO accessor returns one lazily built implementation that is bound to this database
 * instance.
 */
package com.drasatix.novaplusapp.data.local.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import com.drasatix.novaplusapp.data.local.dao.DraftRegistroDao
import com.drasatix.novaplusapp.data.local.dao.DraftRegistroDao_Impl
import com.drasatix.novaplusapp.data.local.dao.PendingRegistroDao
import com.drasatix.novaplusapp.data.local.dao.PendingRegistroDao_Impl
import com.drasatix.novaplusapp.data.local.dao.ServicioDao
import com.drasatix.novaplusapp.data.local.dao.ServicioDao_Impl
import com.drasatix.novaplusapp.data.local.dao.TiendaDao
import com.drasatix.novaplusapp.data.local.dao.TiendaDao_Impl

import kotlin.reflect.KClass

/**
 * The suppressed warnings cover casts and member references inside this class and do not change
 * its runtime behaviour.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "SUSPICIOUS_MEMBER_ACCESS_BY_REFERENCE", "UNAVAILABLE_VARIABLE_FROM_JRE8")
class NovaDatabase_Impl : NovaDatabase() {
  /**
   * Kotlin's lazy is synchronized by default, so ServicioDao_Impl is built once, on the first
   * servicioDao() call, even when several threads call it. Every later call gets that same
   * instance, which holds this database as its owner.
   */
  private val servicioDaoLazy: Lazy<ServicioDao> = lazy {
    ServicioDao_Impl(this)
  }

  /**
   * Built on the first tiendaDao() call and reused after that, in the same way as servicioDaoLazy.
   */
  private val tiendaDaoLazy: Lazy<TiendaDao> = lazy {
    TiendaDao_Impl(this)
  }

  /**
   * Built on the first pendingRegistroDao() call and reused after that.
   */
  private val pendingRegistroDaoLazy: Lazy<PendingRegistroDao> = lazy {
    PendingRegistroDao_Impl(this)
  }

  /**
   * Built on the first draftRegistroDao() call and reused after that.
   */
  private val draftRegistroDaoLazy: Lazy<DraftRegistroDao> = lazy {
    DraftRegistroDao_Impl(this)
  }

  /**
   * The delegate's arguments are schema version 1 and two identity hashes. The first hash is the
   * value createAllTables writes into room_master_table, which is what Room compares on later
   * opens to tell whether the stored schema matches.
   */
  override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "bc4e60ab43c395b10bd11bc2c3f9d8cb", "b2ef5596c41c5e25a39081cee06b8432") {
      // Called when the store has to be built from scratch. IF NOT EXISTS keeps a repeated call
      // from failing on tables or indexes that already exist.
      public override fun createAllTables(connection: SQLiteConnection) {
        // This CREATE statement and the servicios TableInfo in onValidateSchema must agree on
        // every column, type and nullability, otherwise opening the database fails validation.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `servicios` (`id` INTEGER NOT NULL, `codigo_servicio` TEXT NOT NULL, `nombre_servicio` TEXT NOT NULL, `total_tiendas` INTEGER NOT NULL, `completadas` INTEGER NOT NULL, `porcentaje` REAL NOT NULL, `estado` TEXT NOT NULL, `cliente_nombre` TEXT, `cliente_codigo` TEXT, `proyecto_nombre` TEXT, `proyecto_codigo` TEXT, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // The index is non-unique, so several rows may share a codigo_servicio. Validation expects
        // exactly this index name and column.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_servicios_codigo_servicio` ON `servicios` (`codigo_servicio`)")
        // The table carries both the id primary key and a separate tienda_id column. The
        // servicio_codigo column is indexed by the next statement.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tiendas` (`id` INTEGER NOT NULL, `tienda_id` INTEGER NOT NULL, `servicio_codigo` TEXT NOT NULL, `codigo_tienda` TEXT NOT NULL, `nombre_tienda` TEXT NOT NULL, `comuna` TEXT, `region` TEXT, `completada` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_tiendas_servicio_codigo` ON `tiendas` (`servicio_codigo`)")
        // Rows are keyed by a text uuid, and only observaciones and firma_path may be null.
        // retry_count and synced are NOT NULL, so every insert must supply them.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `pending_registros` (`uuid` TEXT NOT NULL, `servicio_codigo` TEXT NOT NULL, `tienda_id` INTEGER NOT NULL, `tienda_nombre` TEXT NOT NULL, `nombre_recepciona` TEXT NOT NULL, `rut_recepciona` TEXT NOT NULL, `observaciones` TEXT, `fotos_respaldo_paths` TEXT NOT NULL, `foto_fachada_path` TEXT NOT NULL, `foto_acta_path` TEXT NOT NULL, `firma_path` TEXT, `created_at` INTEGER NOT NULL, `retry_count` INTEGER NOT NULL, `synced` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
        // Indexes the synced column, matching the single index that onValidateSchema expects for
        // this table.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_pending_registros_synced` ON `pending_registros` (`synced`)")
        // Only key, servicio_codigo and updated_at are required, so a draft with most fields still
        // empty can be stored. No index is created here, and validation accordingly expects an
        // empty index set.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `draft_registros` (`key` TEXT NOT NULL, `servicio_codigo` TEXT NOT NULL, `tienda_id` INTEGER, `tienda_nombre` TEXT, `nombre_recepciona` TEXT, `rut_recepciona` TEXT, `observaciones` TEXT, `fotos_respaldo_paths` TEXT, `foto_fachada_path` TEXT, `foto_acta_path` TEXT, `firma_path` TEXT, `updated_at` INTEGER NOT NULL, PRIMARY KEY(`key`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE overwrites an existing row with the same id instead of failing, so
        // rerunning this leaves a single hash row.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bc4e60ab43c395b10bd11bc2c3f9d8cb')")
      }

      // Removes only the four entity tables; IF EXISTS avoids an error when a table is already
      // gone.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `servicios`")
        connection.execSQL("DROP TABLE IF EXISTS `tiendas`")
        connection.execSQL("DROP TABLE IF EXISTS `pending_registros`")
        connection.execSQL("DROP TABLE IF EXISTS `draft_registros`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs on every open, so observers of the tables registered in createInvalidationTracker are
      // told about writes made through this connection.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Clears FTS sync triggers before any migration step runs. The empty shadow-table map in
      // createInvalidationTracker shows that none of these tables is full-text.
      public override fun onPreMigrate(connection: SQLiteConnection): Unit = dropFtsSyncTriggers(connection)

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks the tables in a fixed order and returns on the first mismatch, so only one table's
      // difference is reported even when several differ. Success comes only after all four compare
      // equal.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsServicios: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are name, SQL type, not-null flag, primary-key position and default
        // value. Here id is NOT NULL and sits at key position 1, while position 0 on the other
        // columns marks them as non-key.
        _columnsServicios.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsServicios.put("codigo_servicio", TableInfo.Column("codigo_servicio", "TEXT", true, 0, null, 1))
        _columnsServicios.put("nombre_servicio", TableInfo.Column("nombre_servicio", "TEXT", true, 0, null, 1))
        _columnsServicios.put("total_tiendas", TableInfo.Column("total_tiendas", "INTEGER", true, 0, null, 1))
        _columnsServicios.put("completadas", TableInfo.Column("completadas", "INTEGER", true, 0, null, 1))
        _columnsServicios.put("porcentaje", TableInfo.Column("porcentaje", "REAL", true, 0, null, 1))
        _columnsServicios.put("estado", TableInfo.Column("estado", "TEXT", true, 0, null, 1))
        // A false not-null flag matches a column declared without NOT NULL in createAllTables.
        _columnsServicios.put("cliente_nombre", TableInfo.Column("cliente_nombre", "TEXT", false, 0, null, 1))
        _columnsServicios.put("cliente_codigo", TableInfo.Column("cliente_codigo", "TEXT", false, 0, null, 1))
        _columnsServicios.put("proyecto_nombre", TableInfo.Column("proyecto_nombre", "TEXT", false, 0, null, 1))
        _columnsServicios.put("proyecto_codigo", TableInfo.Column("proyecto_codigo", "TEXT", false, 0, null, 1))
        _columnsServicios.put("cached_at", TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1))
        // Left empty because the table declares no foreign keys; read() must find none on disk
        // either.
        val _foreignKeysServicios: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesServicios: MutableSet<TableInfo.Index> = mutableSetOf()
        // Index arguments are name, unique flag, columns and sort orders, giving one non-unique
        // ascending index on codigo_servicio.
        _indicesServicios.add(TableInfo.Index("index_servicios_codigo_servicio", false, listOf("codigo_servicio"), listOf("ASC")))
        val _infoServicios: TableInfo = TableInfo("servicios", _columnsServicios, _foreignKeysServicios, _indicesServicios)
        // read() loads the table's actual columns, foreign keys and indices from the connection.
        // equals compares all three against the expected TableInfo.
        val _existingServicios: TableInfo = read(connection, "servicios")
        if (!_infoServicios.equals(_existingServicios)) {
          // The message names the entity class and prints the expected and found descriptions one
          // after the other. trimMargin strips the text up to each leading bar.
          return RoomOpenDelegate.ValidationResult(false, """
              |servicios(com.drasatix.novaplusapp.data.local.entity.ServicioEntity).
              | Expected:
              |""".trimMargin() + _infoServicios + """
              |
              | Found:
              |""".trimMargin() + _existingServicios)
        }
        // The tiendas check follows the same pattern and is reached only when servicios matched.
        val _columnsTiendas: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTiendas.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsTiendas.put("tienda_id", TableInfo.Column("tienda_id", "INTEGER", true, 0, null, 1))
        _columnsTiendas.put("servicio_codigo", TableInfo.Column("servicio_codigo", "TEXT", true, 0, null, 1))
        _columnsTiendas.put("codigo_tienda", TableInfo.Column("codigo_tienda", "TEXT", true, 0, null, 1))
        _columnsTiendas.put("nombre_tienda", TableInfo.Column("nombre_tienda", "TEXT", true, 0, null, 1))
        _columnsTiendas.put("comuna", TableInfo.Column("comuna", "TEXT", false, 0, null, 1))
        _columnsTiendas.put("region", TableInfo.Column("region", "TEXT", false, 0, null, 1))
        _columnsTiendas.put("completada", TableInfo.Column("completada", "INTEGER", true, 0, null, 1))
        _columnsTiendas.put("cached_at", TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1))
        val _foreignKeysTiendas: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTiendas: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesTiendas.add(TableInfo.Index("index_tiendas_servicio_codigo", false, listOf("servicio_codigo"), listOf("ASC")))
        val _infoTiendas: TableInfo = TableInfo("tiendas", _columnsTiendas, _foreignKeysTiendas, _indicesTiendas)
        val _existingTiendas: TableInfo = read(connection, "tiendas")
        if (!_infoTiendas.equals(_existingTiendas)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |tiendas(com.drasatix.novaplusapp.data.local.entity.TiendaEntity).
              | Expected:
              |""".trimMargin() + _infoTiendas + """
              |
              | Found:
              |""".trimMargin() + _existingTiendas)
        }
        // pending_registros is checked only after servicios and tiendas both matched.
        val _columnsPendingRegistros: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPendingRegistros.put("uuid", TableInfo.Column("uuid", "TEXT", true, 1, null, 1))
        _columnsPendingRegistros.put("servicio_codigo", TableInfo.Column("servicio_codigo", "TEXT", true, 0, null, 1))
        _columnsPendingRegistros.put("tienda_id", TableInfo.Column("tienda_id", "INTEGER", true, 0, null, 1))
        _columnsPendingRegistros.put("tienda_nombre", TableInfo.Column("tienda_nombre", "TEXT", true, 0, null, 1))
        _columnsPendingRegistros.put("nombre_recepciona", TableInfo.Column("nombre_recepciona", "TEXT", true, 0, null, 1))
        _columnsPendingRegistros.put("rut_recepciona", TableInfo.Column("rut_recepciona", "TEXT", true, 0, null, 1))
        _columnsPendingRegistros.put("observaciones", TableInfo.Column("observaciones", "TEXT", false, 0, null, 1))
        _columnsPendingRegistros.put("fotos_respaldo_paths", TableInfo.Column("fotos_respaldo_paths", "TEXT", true, 0, null, 1))
        _columnsPendingRegistros.put("foto_fachada_path", TableInfo.Column("foto_fachada_path", "TEXT", true, 0, null, 1))
        _columnsPendingRegistros.put("foto_acta_path", TableInfo.Column("foto_acta_path", "TEXT", true, 0, null, 1))
        _columnsPendingRegistros.put("firma_path", TableInfo.Column("firma_path", "TEXT", false, 0, null, 1))
        _columnsPendingRegistros.put("created_at", TableInfo.Column("created_at", "INTEGER", true, 0, null, 1))
        _columnsPendingRegistros.put("retry_count", TableInfo.Column("retry_count", "INTEGER", true, 0, null, 1))
        _columnsPendingRegistros.put("synced", TableInfo.Column("synced", "INTEGER", true, 0, null, 1))
        val _foreignKeysPendingRegistros: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPendingRegistros: MutableSet<TableInfo.Index> = mutableSetOf()
        // Expects the synced index created in createAllTables.
        _indicesPendingRegistros.add(TableInfo.Index("index_pending_registros_synced", false, listOf("synced"), listOf("ASC")))
        val _infoPendingRegistros: TableInfo = TableInfo("pending_registros", _columnsPendingRegistros, _foreignKeysPendingRegistros, _indicesPendingRegistros)
        val _existingPendingRegistros: TableInfo = read(connection, "pending_registros")
        if (!_infoPendingRegistros.equals(_existingPendingRegistros)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |pending_registros(com.drasatix.novaplusapp.data.local.entity.PendingRegistroEntity).
              | Expected:
              |""".trimMargin() + _infoPendingRegistros + """
              |
              | Found:
              |""".trimMargin() + _existingPendingRegistros)
        }
        // draft_registros is the last table checked before success is returned.
        val _columnsDraftRegistros: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDraftRegistros.put("key", TableInfo.Column("key", "TEXT", true, 1, null, 1))
        _columnsDraftRegistros.put("servicio_codigo", TableInfo.Column("servicio_codigo", "TEXT", true, 0, null, 1))
        // tienda_id is nullable here but NOT NULL in pending_registros, so the flags for the two
        // tables have to be kept apart.
        _columnsDraftRegistros.put("tienda_id", TableInfo.Column("tienda_id", "INTEGER", false, 0, null, 1))
        _columnsDraftRegistros.put("tienda_nombre", TableInfo.Column("tienda_nombre", "TEXT", false, 0, null, 1))
        _columnsDraftRegistros.put("nombre_recepciona", TableInfo.Column("nombre_recepciona", "TEXT", false, 0, null, 1))
        _columnsDraftRegistros.put("rut_recepciona", TableInfo.Column("rut_recepciona", "TEXT", false, 0, null, 1))
        _columnsDraftRegistros.put("observaciones", TableInfo.Column("observaciones", "TEXT", false, 0, null, 1))
        _columnsDraftRegistros.put("fotos_respaldo_paths", TableInfo.Column("fotos_respaldo_paths", "TEXT", false, 0, null, 1))
        _columnsDraftRegistros.put("foto_fachada_path", TableInfo.Column("foto_fachada_path", "TEXT", false, 0, null, 1))
        _columnsDraftRegistros.put("foto_acta_path", TableInfo.Column("foto_acta_path", "TEXT", false, 0, null, 1))
        _columnsDraftRegistros.put("firma_path", TableInfo.Column("firma_path", "TEXT", false, 0, null, 1))
        _columnsDraftRegistros.put("updated_at", TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1))
        val _foreignKeysDraftRegistros: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Stays empty because no index is created for draft_registros.
        val _indicesDraftRegistros: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDraftRegistros: TableInfo = TableInfo("draft_registros", _columnsDraftRegistros, _foreignKeysDraftRegistros, _indicesDraftRegistros)
        val _existingDraftRegistros: TableInfo = read(connection, "draft_registros")
        if (!_infoDraftRegistros.equals(_existingDraftRegistros)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |draft_registros(com.drasatix.novaplusapp.data.local.entity.DraftRegistroEntity).
              | Expected:
              |""".trimMargin() + _infoDraftRegistros + """
              |
              | Found:
              |""".trimMargin() + _existingDraftRegistros)
        }
        // Reached only when all four tables matched; a success result carries no message.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Both maps are empty because there are no full-text shadow tables and no views. The tracker
   * watches the same four table names created in createAllTables.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "servicios", "tiendas", "pending_registros", "draft_registros")
  }

  public override fun clearAllTables() {
    // Deletes the rows of the four listed tables. The false argument reflects that none of them
    // declares foreign keys, matching the empty foreign-key sets in onValidateSchema.
    super.performClear(false, "servicios", "tiendas", "pending_registros", "draft_registros")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports, so Room can check
   * at build time that those converters were supplied.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(ServicioDao::class, ServicioDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TiendaDao::class, TiendaDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PendingRegistroDao::class, PendingRegistroDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DraftRegistroDao::class, DraftRegistroDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set, so Room has no auto-migration specs to match against supplied instances.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list, so this class gives Room no automatic migrations and the specs map goes
   * unused.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Every accessor returns its cached lazy value, so callers share one DAO instance per database.
   */
  public override fun servicioDao(): ServicioDao = servicioDaoLazy.value

  public override fun tiendaDao(): TiendaDao = tiendaDaoLazy.value

  public override fun pendingRegistroDao(): PendingRegistroDao = pendingRegistroDaoLazy.value

  public override fun draftRegistroDao(): DraftRegistroDao = draftRegistroDaoLazy.value
}
