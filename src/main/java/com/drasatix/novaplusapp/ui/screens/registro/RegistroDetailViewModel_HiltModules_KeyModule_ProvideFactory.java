/*
 * Exposes KeyModule.provide() as a Factory<Boolean>. get() boxes its result, which is always true.
 */
package com.drasatix.novaplusapp.ui.screens.registro;

import dagger.internal.Factory;

public final class RegistroDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RegistroDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RegistroDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created the first time create() reads it. Because the factory has no state, all
   * callers share that one object.
   */
  private static final class InstanceHolder {
    static final RegistroDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RegistroDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
