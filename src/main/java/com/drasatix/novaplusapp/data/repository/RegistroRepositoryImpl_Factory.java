/*
 * Builds RegistroRepositoryImpl objects for Dagger from the API service and the pending and draft
 * registro DAOs, each held as a Provider. create only stores the providers. get resolves all three
 * and hands them to newInstance, which calls the constructor, so every get gives a new repository.
 */
package com.drasatix.novaplusapp.data.repository;

import com.drasatix.novaplusapp.data.local.dao.DraftRegistroDao;
import com.drasatix.novaplusapp.data.local.dao.PendingRegistroDao;
import com.drasatix.novaplusapp.data.remote.api.NovaApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RegistroRepositoryImpl_Factory implements Factory<RegistroRepositoryImpl> {
  private final Provider<NovaApiService> apiProvider;

  private final Provider<PendingRegistroDao> pendingRegistroDaoProvider;

  private final Provider<DraftRegistroDao> draftRegistroDaoProvider;

  private RegistroRepositoryImpl_Factory(Provider<NovaApiService> apiProvider,
      Provider<PendingRegistroDao> pendingRegistroDaoProvider,
      Provider<DraftRegistroDao> draftRegistroDaoProvider) {
    this.apiProvider = apiProvider;
    this.pendingRegistroDaoProvider = pendingRegistroDaoProvider;
    this.draftRegistroDaoProvider = draftRegistroDaoProvider;
  }

  @Override
  public RegistroRepositoryImpl get() {
    // The providers are resolved on each call, so any sharing of the API service or DAOs is
    // decided by the providers and not here.
    return newInstance(apiProvider.get(), pendingRegistroDaoProvider.get(), draftRegistroDaoProvider.get());
  }

  public static RegistroRepositoryImpl_Factory create(Provider<NovaApiService> apiProvider,
      Provider<PendingRegistroDao> pendingRegistroDaoProvider,
      Provider<DraftRegistroDao> draftRegistroDaoProvider) {
    return new RegistroRepositoryImpl_Factory(apiProvider, pendingRegistroDaoProvider, draftRegistroDaoProvider);
  }

  /**
   * Calls the constructor with the same three arguments in the same order, for callers that
   * already hold the dependencies.
   */
  public static RegistroRepositoryImpl newInstance(NovaApiService api,
      PendingRegistroDao pendingRegistroDao, DraftRegistroDao draftRegistroDao) {
    return new RegistroRepositoryImpl(api, pendingRegistroDao, draftRegistroDao);
  }
}
