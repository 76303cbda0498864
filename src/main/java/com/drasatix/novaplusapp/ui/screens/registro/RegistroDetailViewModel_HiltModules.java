/*
 * Registers RegistroDetailViewModel with Hilt's ViewModel map through two Dagger modules.
 * BindsModule maps the class key to the injected RegistroDetailViewModel as a ViewModel, and
 * KeyModule adds the same key to the key set with the value true. Both entries must use the same
 * class key for the type to be found.
 */
package com.drasatix.novaplusapp.ui.screens.registro;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RegistroDetailViewModel_HiltModules {
  private RegistroDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(RegistroDetailViewModel.class)
    public abstract ViewModel binds(RegistroDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(RegistroDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
