/*
 * Writes a ServicioEntity into the servicios table. Room's EntityInsertAdapter takes the SQL from
 * createQuery and calls bind once for each entity, filling the twelve placeholders. Each index
 * passed to bind must match the column's position in the column list: index 1 goes to id, index 12
 * goes to cached_at. If a column is added or the columns are reordered, the SQL and the bind calls
 * must change together.
 */
package com.drasatix.novaplusapp.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.drasatix.novaplusapp.data.local.entity.ServicioEntity

internal class ServicioDaoImplInsertAdapter : EntityInsertAdapter<ServicioEntity>() {
    /**
     * OR REPLACE: when an existing row conflicts on the key or a unique constraint, SQLite deletes
     * that row and inserts this one instead of failing.
     */
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `servicios` (`id`,`codigo_servicio`,`nombre_servicio`,`total_tiendas`,`completadas`,`porcentaje`,`estado`,`cliente_nombre`,`cliente_codigo`,`proyecto_nombre`,`proyecto_codigo`,`cached_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: ServicioEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.codigoServicio)
        statement.bindText(3, entity.nombreServicio)
        statement.bindLong(4, entity.totalTiendas.toLong())
        statement.bindLong(5, entity.completadas.toLong())
        statement.bindDouble(6, entity.porcentaje)
        statement.bindText(7, entity.estado)
        // The four nullable client and project fields (indexes 8 to 11) bind SQL NULL when the
        // value is absent and bind their text otherwise.
        val _tmpClienteNombre: String? = entity.clienteNombre
        if (_tmpClienteNombre == null) {
            statement.bindNull(8)
        } else {
            statement.bindText(8, _tmpClienteNombre)
        }
        val _tmpClienteCodigo: String? = entity.clienteCodigo
        if (_tmpClienteCodigo == null) {
            statement.bindNull(9)
        } else {
            statement.bindText(9, _tmpClienteCodigo)
        }
        val _tmpProyectoNombre: String? = entity.proyectoNombre
        if (_tmpProyectoNombre == null) {
            statement.bindNull(10)
        } else {
            statement.bindText(10, _tmpProyectoNombre)
        }
        val _tmpProyectoCodigo: String? = entity.proyectoCodigo
        if (_tmpProyectoCodigo == null) {
            statement.bindNull(11)
        } else {
            statement.bindText(11, _tmpProyectoCodigo)
        }
        // cachedAt is a Long, so it is stored as an integer column.
        statement.bindLong(12, entity.cachedAt)
    }
}
