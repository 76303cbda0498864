/*
 * Builds RegistroDetailViewModel instances for Dagger from a SavedStateHandle provider and a
 * RegistroRepository provider. get() resolves both and passes them to newInstance, which calls the
 * constructor.
 */
package com.drasatix.novaplusapp.ui.screens.registro;

import androidx.lifecycle.SavedStateHandle;

import com.drasatix.novaplusapp.domain.repository.RegistroRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RegistroDetailViewModel_Factory implements Factory<RegistroDetailViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<RegistroRepository> registroRepositoryProvider;

  private RegistroDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<RegistroRepository> registroRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.registroRepositoryProvider = registroRepositoryProvider;
  }

  @Override
  public RegistroDetailViewModel get() {
    // The SavedStateHandle is fetched from its provider on every call, so each ViewModel receives
    // whatever handle the provider supplies at that moment rather than one captured when create
    // ran. The two arguments follow constructor order.
    return newInstance(savedStateHandleProvider.get(), registroRepositoryProvider.get());
  }

  public static RegistroDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<RegistroRepository> registroRepositoryProvider) {
    return new RegistroDetailViewModel_Factory(savedStateHandleProvider, registroRepositoryProvider);
  }

  public static RegistroDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      RegistroRepository registroRepository) {
    return new RegistroDetailViewModel(savedStateHandle, registroRepository);
  }
}
