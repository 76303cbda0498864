/*
 * Builds LoginViewModel instances for Dagger from one provider per constructor dependency. create
 * wraps the two providers in a new factory, and each get() call resolves both and passes them to
 * newInstance, which calls the constructor directly.
 */
package com.drasatix.novaplusapp.ui.screens.auth;

import com.drasatix.novaplusapp.domain.repository.AuthRepository;
import com.drasatix.novaplusapp.util.TestModeManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<TestModeManager> testModeManagerProvider;

  private LoginViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<TestModeManager> testModeManagerProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.testModeManagerProvider = testModeManagerProvider;
  }

  @Override
  public LoginViewModel get() {
    // Both providers are queried on every call, in constructor order. Whether repeated calls share
    // the same AuthRepository or TestModeManager depends on each provider's binding, not on this
    // factory.
    return newInstance(authRepositoryProvider.get(), testModeManagerProvider.get());
  }

  /**
   * The constructor is private, so create is the only way to obtain a factory.
   */
  public static LoginViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<TestModeManager> testModeManagerProvider) {
    return new LoginViewModel_Factory(authRepositoryProvider, testModeManagerProvider);
  }

  public static LoginViewModel newInstance(AuthRepository authRepository,
      TestModeManager testModeManager) {
    return new LoginViewModel(authRepository, testModeManager);
  }
}
