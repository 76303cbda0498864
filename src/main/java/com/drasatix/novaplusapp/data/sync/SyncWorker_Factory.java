/*
 * Creates SyncWorker objects from two kinds of input. Context and WorkerParameters are passed in
 * on each call, while the API service, pending registro DAO, TiendaDao and LocalImageStorage are
 * injected and held as Providers. The class does not implement Factory, because its get needs
 * arguments that Factory's no-argument get cannot take. create stores the providers, and get
 * resolves them and calls newInstance.
 */
package com.drasatix.novaplusapp.data.sync;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.drasatix.novaplusapp.data.local.dao.PendingRegistroDao;
import com.drasatix.novaplusapp.data.local.dao.TiendaDao;
import com.drasatix.novaplusapp.data.remote.api.NovaApiService;

import dagger.internal.Provider;

public final class SyncWorker_Factory {
  /**
   * The four providers are kept unresolved until a worker is requested.
   */
  private final Provider<NovaApiService> apiProvider;

  private final Provider<PendingRegistroDao> pendingRegistroDaoProvider;

  private final Provider<TiendaDao> tiendaDaoProvider;

  private final Provider<LocalImageStorage> localImageStorageProvider;

  private SyncWorker_Factory(Provider<NovaApiService> apiProvider,
      Provider<PendingRegistroDao> pendingRegistroDaoProvider,
      Provider<TiendaDao> tiendaDaoProvider,
      Provider<LocalImageStorage> localImageStorageProvider) {
    this.apiProvider = apiProvider;
    this.pendingRegistroDaoProvider = pendingRegistroDaoProvider;
    this.tiendaDaoProvider = tiendaDaoProvider;
    this.localImageStorageProvider = localImageStorageProvider;
  }

  /**
   * context and params come from the caller for each work run. The other four values are resolved
   * from the providers at this moment, so every call yields a new worker.
   */
  public SyncWorker get(Context context, WorkerParameters params) {
    return newInstance(context, params, apiProvider.get(), pendingRegistroDaoProvider.get(), tiendaDaoProvider.get(), localImageStorageProvider.get());
  }

  public static SyncWorker_Factory create(Provider<NovaApiService> apiProvider,
      Provider<PendingRegistroDao> pendingRegistroDaoProvider,
      Provider<TiendaDao> tiendaDaoProvider,
      Provider<LocalImageStorage> localImageStorageProvider) {
    return new SyncWorker_Factory(apiProvider, pendingRegistroDaoProvider, tiendaDaoProvider, localImageStorageProvider);
  }

  /**
   * Passes the runtime arguments first and then the injected ones, matching the SyncWorker
   * constructor's order.
   */
  public static SyncWorker newInstance(Context context, WorkerParameters params,
      NovaApiService api, PendingRegistroDao pendingRegistroDao, TiendaDao tiendaDao,
      LocalImageStorage localImageStorage) {
    return new SyncWorker(context, params, api, pendingRegistroDao, tiendaDao, localImageStorage);
  }
}
