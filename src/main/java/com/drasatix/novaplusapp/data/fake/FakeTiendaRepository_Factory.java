/*
 * Supplies FakeTiendaRepository objects for Dagger, and get builds a new repository on every call.
 */
package com.drasatix.novaplusapp.data.fake;

import dagger.internal.Factory;

public final class FakeTiendaRepository_Factory implements Factory<FakeTiendaRepository> {
  @Override
  public FakeTiendaRepository get() {
    return newInstance();
  }

  public static FakeTiendaRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FakeTiendaRepository newInstance() {
    return new FakeTiendaRepository();
  }

  /**
   * Java loads this holder on the first call to create, so INSTANCE is built lazily and only once.
   */
  private static final class InstanceHolder {
    static final FakeTiendaRepository_Factory INSTANCE = new FakeTiendaRepository_Factory();
  }
}
