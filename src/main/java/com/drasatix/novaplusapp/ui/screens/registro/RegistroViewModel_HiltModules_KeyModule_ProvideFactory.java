/*
 * Exposes KeyModule.provide() as a Factory<Boolean>. get() boxes its result, which is always true.
 */
package com.drasatix.novaplusapp.ui.screens.registro;

import dagger.internal.Factory;

public final class RegistroViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RegistroViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RegistroViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created the first time create() reads it. The factory has no state, so all callers
   * share that one object.
   */
  private static final class InstanceHolder {
    static final RegistroViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RegistroViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
