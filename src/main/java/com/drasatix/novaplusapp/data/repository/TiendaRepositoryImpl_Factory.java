/*
 * Builds TiendaRepositoryImpl objects for Dagger from an API service provider and a TiendaDao
 * provider. create stores both providers unresolved, and get resolves them and calls newInstance,
 * giving a new repository each time.
 */
package com.drasatix.novaplusapp.data.repository;

import com.drasatix.novaplusapp.data.local.dao.TiendaDao;
import com.drasatix.novaplusapp.data.remote.api.NovaApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TiendaRepositoryImpl_Factory implements Factory<TiendaRepositoryImpl> {
  private final Provider<NovaApiService> apiProvider;

  private final Provider<TiendaDao> tiendaDaoProvider;

  private TiendaRepositoryImpl_Factory(Provider<NovaApiService> apiProvider,
      Provider<TiendaDao> tiendaDaoProvider) {
    this.apiProvider = apiProvider;
    this.tiendaDaoProvider = tiendaDaoProvider;
  }

  @Override
  public TiendaRepositoryImpl get() {
    // Both providers are queried on every call, so any scoping comes from them.
    return newInstance(apiProvider.get(), tiendaDaoProvider.get());
  }

  public static TiendaRepositoryImpl_Factory create(Provider<NovaApiService> apiProvider,
      Provider<TiendaDao> tiendaDaoProvider) {
    return new TiendaRepositoryImpl_Factory(apiProvider, tiendaDaoProvider);
  }

  /**
   * Skips the providers when the caller already has both dependencies.
   */
  public static TiendaRepositoryImpl newInstance(NovaApiService api, TiendaDao tiendaDao) {
    return new TiendaRepositoryImpl(api, tiendaDao);
  }
}
