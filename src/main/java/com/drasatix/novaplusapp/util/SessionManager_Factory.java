/*
 * Creates SessionManager objects from a TokenManager provider. get() asks the provider each time
 * and hands the result to newInstance, so no SessionManager is cached here.
 */
package com.drasatix.novaplusapp.util;

import com.drasatix.novaplusapp.data.local.prefs.TokenManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SessionManager_Factory implements Factory<SessionManager> {
  private final Provider<TokenManager> tokenManagerProvider;

  private SessionManager_Factory(Provider<TokenManager> tokenManagerProvider) {
    this.tokenManagerProvider = tokenManagerProvider;
  }

  @Override
  public SessionManager get() {
    return newInstance(tokenManagerProvider.get());
  }

  public static SessionManager_Factory create(Provider<TokenManager> tokenManagerProvider) {
    return new SessionManager_Factory(tokenManagerProvider);
  }

  /**
   * Direct construction path for callers that already hold a TokenManager.
   */
  public static SessionManager newInstance(TokenManager tokenManager) {
    return new SessionManager(tokenManager);
  }
}
