/*
 * Serves fixed demo stores grouped by service code, held in memory behind the TiendaRepository
 * contract. One state flow per known code is built once from the map. An unknown code gets a new
 * empty flow on every call. refreshTiendas filters a service's stores by completion state and by a
 * text search without touching those flows. buscarTienda fetches a single store by exact code and
 * refuses stores already marked completed. Nothing here mutates the stored data.
 */
package com.drasatix.novaplusapp.data.fake

import com.drasatix.novaplusapp.domain.model.Tienda
import com.drasatix.novaplusapp.domain.repository.TiendaRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Implementación fake del repositorio de tiendas.
 */
@Singleton
class FakeTiendaRepository @Inject constructor() : TiendaRepository {

    /**
     * The second service's twelve stores are generated with first values i+20 and i+200 and a
     * zero-padded code. For example, i=7 gives 27, 207 and "GON-007".
     */
    private val tiendas = mapOf(
        "SERV-2026-001" to listOf(
            Tienda(1, 101, "SMK-001", "SuperMarket Plaza Vespucio", "La Florida", "RM", true),
            Tienda(2, 102, "SMK-002", "SuperMarket Mall Costanera", "Providencia", "RM", true),
            Tienda(3, 103, "SMK-003", "SuperMarket Arauco Maipu", "Maipu", "RM", true),
            Tienda(4, 104, "SMK-004", "SuperMarket Portal Nunoa", "Nunoa", "RM", false),
            Tienda(5, 105, "SMK-005", "SuperMarket Vina del Mar", "Vina del Mar", "Valparaiso", false),
            Tienda(6, 106, "SMK-006", "SuperMarket Rancagua", "Rancagua", "O'Higgins", false),
            Tienda(7, 107, "SMK-007", "SuperMarket Concepcion", "Concepcion", "Bio Bio", false),
            Tienda(8, 108, "SMK-008", "SuperMarket Temuco", "Temuco", "La Araucania", false),
        ),
        "SERV-2026-002" to (1..12).map { i ->
            Tienda(i + 20, i + 200, "GON-${"$i".padStart(3, '0')}", "Gondola Sucursal $i",
                "Santiago", "RM", true)
        },
        "SERV-2026-003" to listOf(
            Tienda(41, 301, "FV-001", "FarmaVida La Dehesa", "Lo Barnechea", "RM", false),
            Tienda(42, 302, "FV-002", "FarmaVida Las Condes", "Las Condes", "RM", false),
            Tienda(43, 303, "FV-003", "FarmaVida Providencia", "Providencia", "RM", false),
            Tienda(44, 304, "FV-004", "FarmaVida Vitacura", "Vitacura", "RM", false),
            Tienda(45, 305, "FV-005", "FarmaVida Santiago Centro", "Santiago", "RM", false),
        )
    )

    private val flows = tiendas.mapValues { MutableStateFlow(it.value) }

    /**
     * The fallback flow is not cached, so two calls with the same unknown code receive distinct
     * instances.
     */
    override fun getTiendasFlow(servicioCodigo: String): Flow<List<Tienda>> =
        flows[servicioCodigo] ?: MutableStateFlow(emptyList())

    override suspend fun refreshTiendas(
        servicioCodigo: String,
        estado: String?,
        buscar: String?
    ): Result<List<Tienda>> {
        delay(400)
        // An unknown service code is a success with no stores, unlike buscarTienda, which fails in
        // that case.
        val lista = tiendas[servicioCodigo] ?: return Result.success(emptyList())
        val filtrada = lista.filter { tienda ->
            val matchEstado = when (estado) {
                "completada" -> tienda.completada
                "pendiente" -> !tienda.completada
                else -> true
            }
            // A null or blank search matches everything. Otherwise, "vida" matches all five
            // FarmaVida names regardless of case, and "smk-00" matches store codes.
            val matchBuscar = buscar.isNullOrBlank() ||
                tienda.nombreTienda.contains(buscar, ignoreCase = true) ||
                tienda.codigoTienda.contains(buscar, ignoreCase = true)
            matchEstado && matchBuscar
        }
        return Result.success(filtrada)
    }

    override suspend fun buscarTienda(servicioCodigo: String, codigoTienda: String): Result<Tienda> {
        delay(300)
        val lista = tiendas[servicioCodigo]
        val tienda = lista?.find { it.codigoTienda == codigoTienda }
        return when {
            // An unknown service code also ends here, because lista is null and so is the find
            // result.
            tienda == null -> Result.failure(Exception("Tienda no encontrada en este servicio"))
            // A completed store is reported as a failure. For example, SMK-001 in SERV-2026-001
            // fails, while SMK-004 succeeds.
            tienda.completada -> Result.failure(Exception("Esta tienda ya fue completada"))
            else -> Result.success(tienda)
        }
    }
}
