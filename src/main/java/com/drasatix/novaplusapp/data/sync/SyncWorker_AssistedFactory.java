/*
 * Lets Hilt build SyncWorker, with its runtime worker arguments filled in through
 * WorkerAssistedFactory.
 */
package com.drasatix.novaplusapp.data.sync;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface SyncWorker_AssistedFactory extends WorkerAssistedFactory<SyncWorker> {
}
