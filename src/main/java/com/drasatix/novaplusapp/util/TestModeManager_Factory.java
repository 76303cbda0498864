/*
 * Factory for TestModeManager, which takes no dependencies. The factory itself is a single lazily
 * created instance, yet every get() builds a new TestModeManager.
 */
package com.drasatix.novaplusapp.util;

import dagger.internal.Factory;

public final class TestModeManager_Factory implements Factory<TestModeManager> {
  @Override
  public TestModeManager get() {
    return newInstance();
  }

  public static TestModeManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TestModeManager newInstance() {
    return new TestModeManager();
  }

  private static final class InstanceHolder {
    static final TestModeManager_Factory INSTANCE = new TestModeManager_Factory();
  }
}
