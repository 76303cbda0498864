/*
 * Sets up dependency injection, plants a logging tree in debug builds only, and gives WorkManager
 * a configuration that can build injected workers.
 */
package com.drasatix.novaplusapp

import android.app.Application
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import timber.log.Timber

@HiltAndroidApp(Application::class)
class NovaApplication : Hilt_NovaApplication(), Configuration.Provider {

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    override fun onCreate() {
        super.onCreate()

        if (BuildConfig.DEBUG) {
            Timber.plant(Timber.DebugTree())
        }
    }

    /**
     * WorkManager reads this when it initializes, so workerFactory must already be injected by
     * then.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()
}
