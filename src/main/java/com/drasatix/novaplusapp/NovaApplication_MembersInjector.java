/*
 * Sets NovaApplication's workerFactory field. create wraps a HiltWorkerFactory provider, and
 * injectMembers reads it once per call and passes the value to the static setter.
 */
package com.drasatix.novaplusapp;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

// Inyección de campos en NovaApplication.
public final class NovaApplication_MembersInjector implements MembersInjector<NovaApplication> {
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private NovaApplication_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
  }

  @Override
  public void injectMembers(NovaApplication instance) {
    injectWorkerFactory(instance, workerFactoryProvider.get());
  }

  public static MembersInjector<NovaApplication> create(
      Provider<HiltWorkerFactory> workerFactoryProvider) {
    return new NovaApplication_MembersInjector(workerFactoryProvider);
  }

  /**
   * Writes the field directly, so NovaApplication's workerFactory must stay non-private and
   * reachable from this package.
   */
  public static void injectWorkerFactory(NovaApplication instance, HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }
}
