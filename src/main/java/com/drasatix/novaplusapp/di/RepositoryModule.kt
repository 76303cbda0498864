/*
 * Builds the app's four domain repositories as singleton proxies, each holding both a real and a
 * fake implementation injected by Dagger. Every method reads the test mode value at the moment it
 * is called and forwards its arguments unchanged to the chosen delegate. Both implementations are
 * constructed whatever the mode, and they keep separate state. So data written in one mode is not
 * visible after the mode is switched.
 */
package com.drasatix.novaplusapp.di

import com.drasatix.novaplusapp.data.fake.FakeAuthRepository
import com.drasatix.novaplusapp.data.fake.FakeRegistroRepository
import com.drasatix.novaplusapp.data.fake.FakeServicioRepository
import com.drasatix.novaplusapp.data.fake.FakeTiendaRepository
import com.drasatix.novaplusapp.data.repository.AuthRepositoryImpl
import com.drasatix.novaplusapp.data.repository.RegistroRepositoryImpl
import com.drasatix.novaplusapp.data.repository.ServicioRepositoryImpl
import com.drasatix.novaplusapp.data.repository.TiendaRepositoryImpl
import com.drasatix.novaplusapp.domain.model.DraftRegistro
import com.drasatix.novaplusapp.domain.model.PendingRegistro
import com.drasatix.novaplusapp.domain.repository.AuthRepository
import com.drasatix.novaplusapp.domain.repository.RegistroRepository
import com.drasatix.novaplusapp.domain.repository.ServicioRepository
import com.drasatix.novaplusapp.domain.repository.TiendaRepository
import com.drasatix.novaplusapp.util.TestModeManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

// Each provided repository picks the fake or the real implementation on every call,
// following the current test mode state.
@Module
object RepositoryModule {

    /**
     * The login state lives in whichever delegate handled login. For example, after a login in
     * test mode and a switch out of test mode, getProfile and logout reach the real
     * implementation, which did not see that login.
     */
    @Provides
    @Singleton
    fun provideAuthRepository(
        real: AuthRepositoryImpl,
        fake: FakeAuthRepository,
        testMode: TestModeManager
    ): AuthRepository = object : AuthRepository {
        override suspend fun login(email: String, password: String) =
            (if (testMode.isTestMode.value) fake else real).login(email, password)
        override suspend fun logout() =
            (if (testMode.isTestMode.value) fake else real).logout()
        override suspend fun getProfile() =
            (if (testMode.isTestMode.value) fake else real).getProfile()
        // This method does not suspend, yet it still reads the mode on every call, so its answer
        // can change when the mode flips, even with no new login or logout.
        override fun isLoggedIn() =
            (if (testMode.isTestMode.value) fake else real).isLoggedIn()
    }

    @Provides
    @Singleton
    fun provideServicioRepository(
        real: ServicioRepositoryImpl,
        fake: FakeServicioRepository,
        testMode: TestModeManager
    ): ServicioRepository = object : ServicioRepository {
        // The delegate is fixed when the flow is obtained. A collector keeps receiving from that
        // implementation after a mode switch until the flow is requested again.
        override fun getServiciosFlow() =
            (if (testMode.isTestMode.value) fake else real).getServiciosFlow()
        // A null estado is passed through as null. Any meaning of null is left to the delegate.
        override suspend fun refreshServicios(estado: String?) =
            (if (testMode.isTestMode.value) fake else real).refreshServicios(estado)
        override suspend fun getServicio(codigoServicio: String) =
            (if (testMode.isTestMode.value) fake else real).getServicio(codigoServicio)
        override suspend fun getProgreso(codigoServicio: String) =
            (if (testMode.isTestMode.value) fake else real).getProgreso(codigoServicio)
    }

    @Provides
    @Singleton
    fun provideTiendaRepository(
        real: TiendaRepositoryImpl,
        fake: FakeTiendaRepository,
        testMode: TestModeManager
    ): TiendaRepository = object : TiendaRepository {
        // As with the services flow, the implementation is chosen once per flow request, not on
        // each emission.
        override fun getTiendasFlow(servicioCodigo: String) =
            (if (testMode.isTestMode.value) fake else real).getTiendasFlow(servicioCodigo)
        override suspend fun refreshTiendas(servicioCodigo: String, estado: String?, buscar: String?) =
            (if (testMode.isTestMode.value) fake else real).refreshTiendas(servicioCodigo, estado, buscar)
        override suspend fun buscarTienda(servicioCodigo: String, codigoTienda: String) =
            (if (testMode.isTestMode.value) fake else real).buscarTienda(servicioCodigo, codigoTienda)
    }

    @Provides
    @Singleton
    fun provideRegistroRepository(
        real: RegistroRepositoryImpl,
        fake: FakeRegistroRepository,
        testMode: TestModeManager
    ): RegistroRepository = object : RegistroRepository {
        // The nine arguments are forwarded in the same order as declared. Adding or reordering a
        // parameter in the interface means changing both this signature and the forwarding call.
        override suspend fun registrar(
            codigoServicio: String, tiendaId: Int, fotosRespaldoPaths: List<String>,
            fotoFachadaPath: String, fotoActaPath: String, nombreRecepciona: String,
            rutRecepciona: String, observaciones: String?, firmaPath: String
        ) = (if (testMode.isTestMode.value) fake else real).registrar(
            codigoServicio, tiendaId, fotosRespaldoPaths, fotoFachadaPath,
            fotoActaPath, nombreRecepciona, rutRecepciona, observaciones, firmaPath
        )
        override suspend fun getRegistroDetail(codigoServicio: String, servicioTiendaId: Int) =
            (if (testMode.isTestMode.value) fake else real).getRegistroDetail(codigoServicio, servicioTiendaId)
        // Pending records saved in one mode are counted and listed only by the same delegate.
        // getPendingRegistros and getPendingCount reflect the current mode, not every saved
        // record.
        override suspend fun savePendingRegistro(registro: PendingRegistro) =
            (if (testMode.isTestMode.value) fake else real).savePendingRegistro(registro)
        override suspend fun getPendingRegistros() =
            (if (testMode.isTestMode.value) fake else real).getPendingRegistros()
        override fun getPendingCount() =
            (if (testMode.isTestMode.value) fake else real).getPendingCount()
        // Drafts are keyed per delegate. A draft saved under a key in test mode is not returned by
        // getDraft or removed by deleteDraft once the mode is switched off.
        override suspend fun saveDraft(draft: DraftRegistro) =
            (if (testMode.isTestMode.value) fake else real).saveDraft(draft)
        override suspend fun getDraft(key: String) =
            (if (testMode.isTestMode.value) fake else real).getDraft(key)
        override suspend fun deleteDraft(key: String) =
            (if (testMode.isTestMode.value) fake else real).deleteDraft(key)
    }
}
