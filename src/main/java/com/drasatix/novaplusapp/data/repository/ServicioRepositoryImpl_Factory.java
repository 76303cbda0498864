/*
 * Builds ServicioRepositoryImpl objects for Dagger from an API service provider and a ServicioDao
 * provider. create stores both providers unresolved, and get resolves them and calls newInstance,
 * giving a new repository each time.
 */
package com.drasatix.novaplusapp.data.repository;

import com.drasatix.novaplusapp.data.local.dao.ServicioDao;
import com.drasatix.novaplusapp.data.remote.api.NovaApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ServicioRepositoryImpl_Factory implements Factory<ServicioRepositoryImpl> {
  private final Provider<NovaApiService> apiProvider;

  private final Provider<ServicioDao> servicioDaoProvider;

  private ServicioRepositoryImpl_Factory(Provider<NovaApiService> apiProvider,
      Provider<ServicioDao> servicioDaoProvider) {
    this.apiProvider = apiProvider;
    this.servicioDaoProvider = servicioDaoProvider;
  }

  @Override
  public ServicioRepositoryImpl get() {
    // Both providers are queried on every call, so any scoping comes from them.
    return newInstance(apiProvider.get(), servicioDaoProvider.get());
  }

  public static ServicioRepositoryImpl_Factory create(Provider<NovaApiService> apiProvider,
      Provider<ServicioDao> servicioDaoProvider) {
    return new ServicioRepositoryImpl_Factory(apiProvider, servicioDaoProvider);
  }

  /**
   * Skips the providers when the caller already has both dependencies.
   */
  public static ServicioRepositoryImpl newInstance(NovaApiService api, ServicioDao servicioDao) {
    return new ServicioRepositoryImpl(api, servicioDao);
  }
}
