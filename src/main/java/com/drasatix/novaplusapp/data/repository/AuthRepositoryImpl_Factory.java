/*
 * Builds AuthRepositoryImpl objects for Dagger from nine dependencies, each reached through its
 * own Provider. create wraps the providers in a factory without resolving any of them. Only get
 * asks each provider for a value, in constructor order, and passes the results to newInstance,
 * which calls the AuthRepositoryImpl constructor. Because the providers are queried on every get,
 * each call yields a new repository. Whether the dependencies themselves are shared depends on how
 * those providers are scoped.
 */
package com.drasatix.novaplusapp.data.repository;

import com.drasatix.novaplusapp.data.local.dao.DraftRegistroDao;
import com.drasatix.novaplusapp.data.local.dao.PendingRegistroDao;
import com.drasatix.novaplusapp.data.local.dao.ServicioDao;
import com.drasatix.novaplusapp.data.local.dao.TiendaDao;
import com.drasatix.novaplusapp.data.local.prefs.TokenManager;
import com.drasatix.novaplusapp.data.remote.api.NovaApiService;
import com.drasatix.novaplusapp.data.sync.LocalImageStorage;
import com.drasatix.novaplusapp.data.sync.SyncManager;
import com.drasatix.novaplusapp.util.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AuthRepositoryImpl_Factory implements Factory<AuthRepositoryImpl> {
  /**
   * Providers are kept unresolved so that each lookup happens during a get call and not when the
   * factory is made.
   */
  private final Provider<NovaApiService> apiProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  private final Provider<ServicioDao> servicioDaoProvider;

  private final Provider<TiendaDao> tiendaDaoProvider;

  private final Provider<PendingRegistroDao> pendingRegistroDaoProvider;

  private final Provider<DraftRegistroDao> draftRegistroDaoProvider;

  private final Provider<SyncManager> syncManagerProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<LocalImageStorage> localImageStorageProvider;

  /**
   * Private, so instances come only through create, and it stores the providers without calling
   * any of them.
   */
  private AuthRepositoryImpl_Factory(Provider<NovaApiService> apiProvider,
      Provider<TokenManager> tokenManagerProvider, Provider<ServicioDao> servicioDaoProvider,
      Provider<TiendaDao> tiendaDaoProvider,
      Provider<PendingRegistroDao> pendingRegistroDaoProvider,
      Provider<DraftRegistroDao> draftRegistroDaoProvider,
      Provider<SyncManager> syncManagerProvider, Provider<SessionManager> sessionManagerProvider,
      Provider<LocalImageStorage> localImageStorageProvider) {
    this.apiProvider = apiProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.servicioDaoProvider = servicioDaoProvider;
    this.tiendaDaoProvider = tiendaDaoProvider;
    this.pendingRegistroDaoProvider = pendingRegistroDaoProvider;
    this.draftRegistroDaoProvider = draftRegistroDaoProvider;
    this.syncManagerProvider = syncManagerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.localImageStorageProvider = localImageStorageProvider;
  }

  @Override
  public AuthRepositoryImpl get() {
    // The argument order must match newInstance's parameter list. All nine providers are called
    // before construction, so an exception from any provider stops the repository from being
    // built.
    return newInstance(apiProvider.get(), tokenManagerProvider.get(), servicioDaoProvider.get(), tiendaDaoProvider.get(), pendingRegistroDaoProvider.get(), draftRegistroDaoProvider.get(), syncManagerProvider.get(), sessionManagerProvider.get(), localImageStorageProvider.get());
  }

  /**
   * Static entry point for wiring that only stores the nine providers. They are first touched when
   * get runs, so building the factory resolves nothing.
   */
  public static AuthRepositoryImpl_Factory create(Provider<NovaApiService> apiProvider,
      Provider<TokenManager> tokenManagerProvider, Provider<ServicioDao> servicioDaoProvider,
      Provider<TiendaDao> tiendaDaoProvider,
      Provider<PendingRegistroDao> pendingRegistroDaoProvider,
      Provider<DraftRegistroDao> draftRegistroDaoProvider,
      Provider<SyncManager> syncManagerProvider, Provider<SessionManager> sessionManagerProvider,
      Provider<LocalImageStorage> localImageStorageProvider) {
    return new AuthRepositoryImpl_Factory(apiProvider, tokenManagerProvider, servicioDaoProvider, tiendaDaoProvider, pendingRegistroDaoProvider, draftRegistroDaoProvider, syncManagerProvider, sessionManagerProvider, localImageStorageProvider);
  }

  /**
   * Calls the constructor directly, for callers that already hold all nine dependencies, and
   * passes the parameters through unchanged in the same order.
   */
  public static AuthRepositoryImpl newInstance(NovaApiService api, TokenManager tokenManager,
      ServicioDao servicioDao, TiendaDao tiendaDao, PendingRegistroDao pendingRegistroDao,
      DraftRegistroDao draftRegistroDao, SyncManager syncManager, SessionManager sessionManager,
      LocalImageStorage localImageStorage) {
    return new AuthRepositoryImpl(api, tokenManager, servicioDao, tiendaDao, pendingRegistroDao, draftRegistroDao, syncManager, sessionManager, localImageStorage);
  }
}
