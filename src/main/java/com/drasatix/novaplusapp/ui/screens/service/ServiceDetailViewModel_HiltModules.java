/*
 * Registers ServiceDetailViewModel with Hilt's view-model lookup through two map contributions
 * keyed lazily by its class. BindsModule puts the instance binding into the view-model map, and
 * KeyModule adds a true entry to the key set that marks the class as known.
 */
package com.drasatix.novaplusapp.ui.screens.service;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ServiceDetailViewModel_HiltModules {
  private ServiceDetailViewModel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(ServiceDetailViewModel.class)
    public abstract ViewModel binds(ServiceDetailViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(ServiceDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
