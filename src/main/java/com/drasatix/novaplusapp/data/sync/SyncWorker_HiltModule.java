/*
 * Adds SyncWorker's assisted factory to the map of worker factories that Hilt consults.
 */
package com.drasatix.novaplusapp.data.sync;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@Module
public interface SyncWorker_HiltModule {
  /**
   * The key must equal SyncWorker's class name, because lookups use that name.
   */
  @Binds
  @IntoMap
  @StringKey("com.drasatix.novaplusapp.data.sync.SyncWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(SyncWorker_AssistedFactory factory);
}
