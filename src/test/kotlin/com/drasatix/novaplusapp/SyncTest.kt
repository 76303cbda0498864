/*
 * Exercises the offline upload path. A pending registro row in Room, with its image files on disk,
 * is uploaded by a SyncWorker built through the app's worker factory to the backend rule's server.
 * One test goes through WorkManager from enqueueSyncNow to success, then checks the saved registro
 * on the server and the local cleanup. The other tests call the worker or the DAO directly to
 * check retry counting, the stop on a 401, replacement by uuid and the retry limit. The test opens
 * a Room database named nova_database and closes it after each test.
 */
package com.drasatix.novaplusapp

import androidx.room.Room
import androidx.work.ListenableWorker.Result
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import com.drasatix.novaplusapp.data.local.dao.PendingRegistroDao
import com.drasatix.novaplusapp.data.local.db.NovaDatabase
import com.drasatix.novaplusapp.data.local.entity.PendingRegistroEntity
import com.drasatix.novaplusapp.data.local.prefs.TokenManager
import com.drasatix.novaplusapp.data.sync.LocalImageStorage
import com.drasatix.novaplusapp.data.sync.SyncManager
import com.drasatix.novaplusapp.data.sync.SyncWorker
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** SyncManager queues SyncWorker (built by HiltWorkerFactory), which uploads pending registros. */
@RunWith(RobolectricTestRunner::class)
class SyncTest {
    @get:Rule
    val rule = BackendRule()
    private val app get() = rule.app
    /**
     * The database is lazy, so it is built on first use; close() after each test releases it.
     */
    private val db by lazy { Room.databaseBuilder(app, NovaDatabase::class.java, "nova_database").build() }
    private val dao get() = db.pendingRegistroDao()

    @After
    fun close() = db.close()

    /** A pending registro for tienda 1002 whose photos and signature are real image files in its folder. */
    private fun pending(createdAt: Long = System.currentTimeMillis(), missingFachada: Boolean = false): PendingRegistroEntity {
        val storage = LocalImageStorage(app)
        val uuid = storage.createRegistroDir()
        // The parent of the dummy "x" file is the registro's own folder. The photo files are
        // created in that folder, and the first test checks that it is deleted after upload.
        val dir = storage.createImageFile(uuid, "x").parentFile!!
        fun img(name: String) = imageUri(dir, name).path!!
        // The two backup photo paths are joined with "||". With missingFachada, the facade path
        // names a file that is never written.
        val row = PendingRegistroEntity(
            uuid = uuid, servicioCodigo = "SRV-2024-001", tiendaId = 1002, tiendaNombre = "Minimarket Los Aromos",
            nombreRecepciona = "Ana Perez", rutRecepciona = "12.345.678-5", observaciones = "Sin novedad",
            fotosRespaldoPaths = img("r1") + "||" + img("r2"),
            fotoFachadaPath = if (missingFachada) File(dir, "nada.jpg").path else img("fachada"),
            fotoActaPath = img("acta"), firmaPath = img("firma"), createdAt = createdAt
        )
        runBlocking { dao.insert(row) }
        return row
    }

    private fun runWorker(): Result = runBlocking {
        // The worker is built with the app's workerFactory so its dependencies come from the app.
        // doWork then runs on this thread, outside WorkManager.
        TestListenableWorkerBuilder<SyncWorker>(app).setWorkerFactory(app.workerFactory).build().doWork()
    }

    @Test
    fun queuedSyncUploadsPendingRegistroAndCleansUp() {
        val row = pending()
        val token = rule.login()
        TokenManager(app).saveToken(token)

        SyncManager(app).enqueueSyncNow()
        val wm = WorkManager.getInstance(app)
        // enqueueSyncNow registers unique work named "nova_sync_now". single() fails unless
        // exactly one entry exists.
        val id = wm.getWorkInfosForUniqueWork("nova_sync_now").get().single().id
        // Marking every constraint met lets the test driver run work that its constraints would
        // otherwise hold back.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(id)
        var info = wm.getWorkInfoById(id).get()!!
        // Polls every 50 ms, up to 300 times (about 15 seconds), until the work reaches a finished
        // state.
        repeat(300) { if (!info.state.isFinished) { Thread.sleep(50); info = wm.getWorkInfoById(id).get()!! } }
        assertEquals(WorkInfo.State.SUCCEEDED, info.state)

        // The detail is fetched under tienda id 102, while the row carries tiendaId 1002. The
        // uploaded registro, with its nombreRecepciona, must show up there.
        val detail = rule.call("GET", "servicios/SRV-2024-001/tiendas/102/registro", token)
        assertTrue(detail, "\"tiene_registro\":true" in detail && "Ana Perez" in detail)
        assertTrue("\"id\":102," in rule.call("GET", "servicios/SRV-2024-001/tiendas?estado=completada", token))
        // The registro's local folder is removed after a successful upload.
        assertFalse(File(row.fotoActaPath).parentFile!!.exists())
        assertTrue(runBlocking { dao.getPending() }.isEmpty())
        // The raw count shows the row was deleted, not just left out of getPending, which skips
        // rows past the retry limit.
        assertEquals(0, db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM pending_registros").use { it.moveToFirst(); it.getInt(0) })
    }

    @Test
    fun missingFileCountsRetryAnd401StopsTheRun() {
        // A missing facade photo: the row gets a retry, the run asks to be retried.
        val broken = pending(createdAt = 2_000, missingFachada = true)
        // A missing file makes the worker return retry(), not failure().
        assertEquals(Result.retry(), runWorker())
        // The only change to the row is its retryCount, which goes from 0 to 1.
        assertEquals(listOf(broken.copy(retryCount = 1)), runBlocking { dao.getPending() })

        // No session token: the older complete row gets a 401, the run fails and stops there.
        val complete = pending(createdAt = 1_000)
        // This test saves no token, so the upload gets a 401 and the run returns failure().
        assertEquals(Result.failure(), runWorker())
        // The older row (createdAt 1000) comes first and is unchanged. The broken row keeps
        // retryCount 1, which shows the run stopped before reaching it.
        assertEquals(listOf(complete, broken.copy(retryCount = 1)), runBlocking { dao.getPending() })
        // A row that failed with a 401 keeps its files for a later run.
        assertTrue(File(complete.fotoFachadaPath).exists())
    }

    @Test
    fun savingARegistroAgainReplacesItAndRowsPastTheRetryLimitStillCountAsPending() = runBlocking {
        val row = pending()
        // Inserting a row with the same uuid replaces the first one, so only one row is counted
        // below.
        dao.insert(row.copy(nombreRecepciona = "Ana Soto"))
        // After MAX_RETRIES increments, getPending leaves the row out, but the count flow still
        // includes it.
        repeat(PendingRegistroDao.MAX_RETRIES) { dao.incrementRetry(row.uuid) }
        assertTrue(dao.getPending().isEmpty())
        assertEquals(1, dao.getPendingCountFlow().first())
    }
}
