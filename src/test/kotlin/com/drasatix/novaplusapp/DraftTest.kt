/*
 * Checks RegistroRepositoryImpl's draft methods against a real Room database, with an API object
 * that fails on any call, which proves drafts stay local. Two drafts are saved under different
 * keys. One is overwritten with a sparser copy and then deleted, and the other must come back
 * unchanged throughout.
 */
package com.drasatix.novaplusapp

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.drasatix.novaplusapp.data.local.db.NovaDatabase
import com.drasatix.novaplusapp.data.remote.api.NovaApiService
import com.drasatix.novaplusapp.data.repository.RegistroRepositoryImpl
import com.drasatix.novaplusapp.domain.model.DraftRegistro
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** RegistroRepositoryImpl keeps one draft per key in Room (DraftRegistroDao_Impl). */
@RunWith(RobolectricTestRunner::class)
class DraftTest {
    @Test
    fun draftIsSavedReplacedAndDeletedPerKey() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<NovaApplication>()
        // The database is file-backed and uses the same name as the other tests, so it is the
        // database the app itself opens.
        val db = Room.databaseBuilder(app, NovaDatabase::class.java, "nova_database").build()
        // A dynamic proxy implements NovaApiService with a handler that throws on every method.
        // Any API use by draft code fails the test, naming the method.
        val noApi = Proxy.newProxyInstance(NovaApiService::class.java.classLoader, arrayOf(NovaApiService::class.java)) { _, m, _ ->
            error("drafts must not call the API (${m.name})")
        } as NovaApiService
        val repo = RegistroRepositoryImpl(noApi, db.pendingRegistroDao(), db.draftRegistroDao())
        val full = DraftRegistro(
            key = "SRV-2024-001-1002", servicioCodigo = "SRV-2024-001", tiendaId = 1002, tiendaNombre = "Minimarket Los Aromos",
            nombreRecepciona = "Ana Perez", rutRecepciona = "12.345.678-5", observaciones = "Sin novedad",
            fotosRespaldoPaths = "/a/r1.jpg|/a/r2.jpg", fotoFachadaPath = "/a/f.jpg", fotoActaPath = "/a/a.jpg", firmaPath = "/a/s.png"
        )
        val other = DraftRegistro(key = "SRV-2024-001-1003", servicioCodigo = "SRV-2024-001", nombreRecepciona = "Luis")
        repo.saveDraft(full)
        repo.saveDraft(other)
        // assertEquals compares the whole DraftRegistro, so every field, including the pipe-joined
        // photo paths, has to come back as saved.
        assertEquals(full, repo.getDraft(full.key))

        // Saving again under the same key replaces the whole draft, cleared fields included.
        val partial = DraftRegistro(key = full.key, servicioCodigo = "SRV-2024-001", nombreRecepciona = "Ana P.")
        repo.saveDraft(partial)
        assertEquals(partial, repo.getDraft(full.key))

        repo.deleteDraft(full.key)
        assertNull(repo.getDraft(full.key))
        // Deleting one key must leave the other key's draft as it was.
        assertEquals(other, repo.getDraft(other.key))
        db.close()
    }
}
