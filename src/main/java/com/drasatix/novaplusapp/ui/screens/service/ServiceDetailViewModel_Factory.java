/*
 * Builds ServiceDetailViewModel instances for Dagger. The factory holds one provider for each
 * constructor argument. Each get() call pulls a value from all three providers and passes them, in
 * constructor order, to newInstance.
 */
package com.drasatix.novaplusapp.ui.screens.service;

import androidx.lifecycle.SavedStateHandle;

import com.drasatix.novaplusapp.domain.repository.ServicioRepository;
import com.drasatix.novaplusapp.domain.repository.TiendaRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ServiceDetailViewModel_Factory implements Factory<ServiceDetailViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ServicioRepository> servicioRepositoryProvider;

  private final Provider<TiendaRepository> tiendaRepositoryProvider;

  private ServiceDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ServicioRepository> servicioRepositoryProvider,
      Provider<TiendaRepository> tiendaRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.servicioRepositoryProvider = servicioRepositoryProvider;
    this.tiendaRepositoryProvider = tiendaRepositoryProvider;
  }

  @Override
  public ServiceDetailViewModel get() {
    // The providers are queried on every call and nothing is cached here, so whether the handle
    // and repositories are shared depends on how each provider is scoped.
    return newInstance(savedStateHandleProvider.get(), servicioRepositoryProvider.get(), tiendaRepositoryProvider.get());
  }

  public static ServiceDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ServicioRepository> servicioRepositoryProvider,
      Provider<TiendaRepository> tiendaRepositoryProvider) {
    return new ServiceDetailViewModel_Factory(savedStateHandleProvider, servicioRepositoryProvider, tiendaRepositoryProvider);
  }

  /**
   * Static path that skips the providers, so a caller that already holds the three dependencies
   * can build the view model directly.
   */
  public static ServiceDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      ServicioRepository servicioRepository, TiendaRepository tiendaRepository) {
    return new ServiceDetailViewModel(savedStateHandle, servicioRepository, tiendaRepository);
  }
}
