/*
 * Builds HomeViewModel instances for Dagger from three providers, one per constructor dependency:
 * ServicioRepository, RegistroRepository and ConnectivityObserver. create stores them in a new
 * factory, and get() resolves all three and hands them to newInstance, which calls the constructor
 * in the same argument order.
 */
package com.drasatix.novaplusapp.ui.screens.home;

import com.drasatix.novaplusapp.domain.repository.RegistroRepository;
import com.drasatix.novaplusapp.domain.repository.ServicioRepository;
import com.drasatix.novaplusapp.util.ConnectivityObserver;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<ServicioRepository> servicioRepositoryProvider;

  private final Provider<RegistroRepository> registroRepositoryProvider;

  private final Provider<ConnectivityObserver> connectivityObserverProvider;

  private HomeViewModel_Factory(Provider<ServicioRepository> servicioRepositoryProvider,
      Provider<RegistroRepository> registroRepositoryProvider,
      Provider<ConnectivityObserver> connectivityObserverProvider) {
    this.servicioRepositoryProvider = servicioRepositoryProvider;
    this.registroRepositoryProvider = registroRepositoryProvider;
    this.connectivityObserverProvider = connectivityObserverProvider;
  }

  @Override
  public HomeViewModel get() {
    // Each provider is queried once per call, left to right. If one throws, the later ones are not
    // queried and no ViewModel is built. Whether instances are shared across calls depends on each
    // provider's binding.
    return newInstance(servicioRepositoryProvider.get(), registroRepositoryProvider.get(), connectivityObserverProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<ServicioRepository> servicioRepositoryProvider,
      Provider<RegistroRepository> registroRepositoryProvider,
      Provider<ConnectivityObserver> connectivityObserverProvider) {
    return new HomeViewModel_Factory(servicioRepositoryProvider, registroRepositoryProvider, connectivityObserverProvider);
  }

  /**
   * Static, so callers that already hold the dependencies can build the ViewModel without a
   * factory or providers.
   */
  public static HomeViewModel newInstance(ServicioRepository servicioRepository,
      RegistroRepository registroRepository, ConnectivityObserver connectivityObserver) {
    return new HomeViewModel(servicioRepository, registroRepository, connectivityObserver);
  }
}
