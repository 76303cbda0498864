/*
 * Serves a fixed, in-memory list of three demo services through the ServicioRepository contract,
 * pausing briefly in each suspending call before it answers. getServiciosFlow exposes a state flow
 * that is seeded once with the full list and is never updated. As a result, filtering in
 * refreshServicios only shapes its returned result and never changes what the flow emits.
 * getServicio and getProgreso both look a service up by its code and fail with the same message
 * when there is no match.
 */
package com.drasatix.novaplusapp.data.fake

import com.drasatix.novaplusapp.domain.model.Progreso
import com.drasatix.novaplusapp.domain.model.Servicio
import com.drasatix.novaplusapp.domain.repository.ServicioRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Implementación fake del repositorio de servicios.
 * 3 servicios de demo con datos realistas.
 */
@Singleton
class FakeServicioRepository @Inject constructor() : ServicioRepository {

    /**
     * Each service code is unique, so the code lookups below can only ever find one match.
     */
    private val servicios = listOf(
        Servicio(
            1, "SERV-2026-001",
            "Instalacion Displays Verano",
            8, 3, 37.5,
            "activo", "Retail Chile SA",
            "CLI-001", "Campana Verano 2026",
            "PROJ-V26"
        ),
        Servicio(
            2, "SERV-2026-002",
            "Mantencion Gondolas Q1",
            12, 12, 100.0,
            "completado", "SuperMercados del Sur",
            "CLI-002", "Mantencion 2026",
            "PROJ-M26"
        ),
        Servicio(
            3, "SERV-2026-003",
            "Rotulacion Farmacias",
            5, 0, 0.0,
            "activo", "FarmaVida",
            "CLI-003", "Rebranding 2026",
            "PROJ-R26"
        )
    )

    /**
     * This is the only mutable holder in the class, and nothing reassigns its value after
     * construction.
     */
    private val _flow = MutableStateFlow(servicios)

    override fun getServiciosFlow(): Flow<List<Servicio>> = _flow

    override suspend fun refreshServicios(estado: String?): Result<List<Servicio>> {
        delay(500) // Simular latencia de red
        // A null estado returns all three services, while "activo" returns the 001 and 003
        // entries. An unrecognised value still succeeds, with an empty list.
        val filtrados = if (estado != null) servicios.filter { it.estado == estado } else servicios
        return Result.success(filtrados)
    }

    override suspend fun getServicio(codigoServicio: String): Result<Servicio> {
        delay(300)
        // The match is exact and case sensitive, so "serv-2026-001" is not found.
        val serv = servicios.find { it.codigoServicio == codigoServicio }
        return if (serv != null) Result.success(serv) else Result.failure(Exception("Servicio no encontrado"))
    }

    override suspend fun getProgreso(codigoServicio: String): Result<Progreso> {
        delay(300)
        val serv = servicios.find { it.codigoServicio == codigoServicio }
        return if (serv != null) {
            // Progress is copied from the stored service, so repeated calls always report the same
            // figures.
            Result.success(Progreso(serv.totalTiendas, serv.completadas, serv.porcentaje, serv.estado))
        } else {
            Result.failure(Exception("Servicio no encontrado"))
        }
    }
}
