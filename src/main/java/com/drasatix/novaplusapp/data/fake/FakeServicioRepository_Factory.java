/*
 * Supplies FakeServicioRepository objects for Dagger, and get builds a new repository on every
 * call.
 */
package com.drasatix.novaplusapp.data.fake;

import dagger.internal.Factory;

public final class FakeServicioRepository_Factory implements Factory<FakeServicioRepository> {
  @Override
  public FakeServicioRepository get() {
    return newInstance();
  }

  public static FakeServicioRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FakeServicioRepository newInstance() {
    return new FakeServicioRepository();
  }

  /**
   * Java loads this holder on the first call to create, so INSTANCE is built lazily and only once.
   */
  private static final class InstanceHolder {
    static final FakeServicioRepository_Factory INSTANCE = new FakeServicioRepository_Factory();
  }
}
