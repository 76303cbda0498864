/*
 * Supplies FakeRegistroRepository objects through Dagger's Factory interface, with one shared
 * factory handed out by create.
 */
package com.drasatix.novaplusapp.data.fake;

import dagger.internal.Factory;

public final class FakeRegistroRepository_Factory implements Factory<FakeRegistroRepository> {
  @Override
  public FakeRegistroRepository get() {
    // Each call builds a new repository through newInstance and nothing is cached, so two calls
    // give two separate objects.
    return newInstance();
  }

  public static FakeRegistroRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FakeRegistroRepository newInstance() {
    return new FakeRegistroRepository();
  }

  /**
   * Holder class delays creating the single FakeRegistroRepository_Factory until create is first
   * called.
   */
  private static final class InstanceHolder {
    static final FakeRegistroRepository_Factory INSTANCE = new FakeRegistroRepository_Factory();
  }
}
