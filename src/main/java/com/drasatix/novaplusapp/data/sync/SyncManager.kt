/*
 * Schedules SyncWorker in two ways: an immediate one-time run, and a repeating run every 15
 * minutes. Each uses its own unique work name, and both share one tag so that cancelAll stops them
 * together.
 */
package com.drasatix.novaplusapp.data.sync

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Queues SyncWorker; every request waits for a connected network.
 */
@Singleton
class SyncManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private val constraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()

    fun enqueueSyncNow() {
        val request = OneTimeWorkRequestBuilder<SyncWorker>()
            .setConstraints(constraints)
            .addTag(TAG)
            .build()
        // REPLACE cancels any one-time run still queued or running under this name and queues the
        // new one, so repeated calls leave a single request.
        WorkManager.getInstance(context).enqueueUniqueWork(WORK_NOW, ExistingWorkPolicy.REPLACE, request)
    }

    fun enqueuePeriodicSync() {
        // 15 minutes is the shortest repeat interval WorkManager allows for periodic work.
        val request = PeriodicWorkRequestBuilder<SyncWorker>(15, TimeUnit.MINUTES)
            .setConstraints(constraints)
            .addTag(TAG)
            .build()
        // KEEP leaves an existing periodic request untouched, so calling this again does not
        // restart its 15-minute schedule.
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(WORK_PERIODIC, ExistingPeriodicWorkPolicy.KEEP, request)
    }

    fun cancelAll() {
        // Works by tag, so it stops the named one-time request and the periodic request alike.
        WorkManager.getInstance(context).cancelAllWorkByTag(TAG)
    }

    private companion object {
        const val TAG = "nova_sync"
        const val WORK_NOW = "nova_sync_now"
        const val WORK_PERIODIC = "nova_sync_periodic"
    }
}
