/*
 * Builds RegistroViewModel instances for Dagger from six providers: SavedStateHandle,
 * RegistroRepository, LocalImageStorage, ConnectivityObserver, SyncManager and a Context. create
 * stores them in a new factory, and each get() resolves all six and passes them to newInstance,
 * which calls the constructor with the arguments in the same order.
 */
package com.drasatix.novaplusapp.ui.screens.registro;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.drasatix.novaplusapp.data.sync.LocalImageStorage;
import com.drasatix.novaplusapp.data.sync.SyncManager;
import com.drasatix.novaplusapp.domain.repository.RegistroRepository;
import com.drasatix.novaplusapp.util.ConnectivityObserver;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RegistroViewModel_Factory implements Factory<RegistroViewModel> {
  /**
   * Providers are held rather than values, so each get() resolves its dependencies afresh under
   * their own bindings, and the factory itself keeps no instances.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<RegistroRepository> registroRepositoryProvider;

  private final Provider<LocalImageStorage> localImageStorageProvider;

  private final Provider<ConnectivityObserver> connectivityObserverProvider;

  private final Provider<SyncManager> syncManagerProvider;

  /**
   * Feeds the appContext constructor parameter. Which Context it returns is decided by the binding
   * behind this provider.
   */
  private final Provider<Context> appContextProvider;

  /**
   * Private, so factories are obtained only through create.
   */
  private RegistroViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<RegistroRepository> registroRepositoryProvider,
      Provider<LocalImageStorage> localImageStorageProvider,
      Provider<ConnectivityObserver> connectivityObserverProvider,
      Provider<SyncManager> syncManagerProvider, Provider<Context> appContextProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.registroRepositoryProvider = registroRepositoryProvider;
    this.localImageStorageProvider = localImageStorageProvider;
    this.connectivityObserverProvider = connectivityObserverProvider;
    this.syncManagerProvider = syncManagerProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public RegistroViewModel get() {
    // Each provider is queried once per call, left to right in constructor order. If one throws,
    // the providers after it are not queried and no ViewModel is built.
    return newInstance(savedStateHandleProvider.get(), registroRepositoryProvider.get(), localImageStorageProvider.get(), connectivityObserverProvider.get(), syncManagerProvider.get(), appContextProvider.get());
  }

  public static RegistroViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<RegistroRepository> registroRepositoryProvider,
      Provider<LocalImageStorage> localImageStorageProvider,
      Provider<ConnectivityObserver> connectivityObserverProvider,
      Provider<SyncManager> syncManagerProvider, Provider<Context> appContextProvider) {
    return new RegistroViewModel_Factory(savedStateHandleProvider, registroRepositoryProvider, localImageStorageProvider, connectivityObserverProvider, syncManagerProvider, appContextProvider);
  }

  /**
   * Static, so the ViewModel can be built from already resolved dependencies without any
   * providers.
   */
  public static RegistroViewModel newInstance(SavedStateHandle savedStateHandle,
      RegistroRepository registroRepository, LocalImageStorage localImageStorage,
      ConnectivityObserver connectivityObserver, SyncManager syncManager, Context appContext) {
    return new RegistroViewModel(savedStateHandle, registroRepository, localImageStorage, connectivityObserver, syncManager, appContext);
  }
}
