/*
 * Sets MainActivity's SessionManager and SyncManager fields from two providers that are fixed at
 * construction. create builds the injector. injectMembers pulls one value from each provider and
 * hands it to the static setters, which callers can also use on their own.
 */
package com.drasatix.novaplusapp;

import com.drasatix.novaplusapp.data.sync.SyncManager;
import com.drasatix.novaplusapp.util.SessionManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

// Inyección de campos en MainActivity.
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<SessionManager> sessionManagerProvider;
  private final Provider<SyncManager> syncManagerProvider;

  private MainActivity_MembersInjector(
      Provider<SessionManager> sessionManagerProvider,
      Provider<SyncManager> syncManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.syncManagerProvider = syncManagerProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Each call asks the provider again, so whether the activity gets a fresh or a shared object
    // depends on the binding's scope, not on this class.
    injectSessionManager(instance, sessionManagerProvider.get());
    injectSyncManager(instance, syncManagerProvider.get());
  }

  public static MembersInjector<MainActivity> create(
      Provider<SessionManager> sessionManagerProvider,
      Provider<SyncManager> syncManagerProvider) {
    return new MainActivity_MembersInjector(sessionManagerProvider, syncManagerProvider);
  }

  /**
   * Writes the field directly, so MainActivity's sessionManager and syncManager fields must be
   * non-private and reachable from this package.
   */
  public static void injectSessionManager(MainActivity instance, SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }

  public static void injectSyncManager(MainActivity instance, SyncManager syncManager) {
    instance.syncManager = syncManager;
  }
}
