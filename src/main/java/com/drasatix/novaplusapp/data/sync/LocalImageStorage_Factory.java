/*
 * Builds LocalImageStorage objects for Dagger from a Context provider. create stores the provider,
 * and get resolves it and passes the Context to newInstance.
 */
package com.drasatix.novaplusapp.data.sync;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LocalImageStorage_Factory implements Factory<LocalImageStorage> {
  private final Provider<Context> contextProvider;

  private LocalImageStorage_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalImageStorage get() {
    // The Context is fetched again on each call, and a new storage object is built each time.
    return newInstance(contextProvider.get());
  }

  public static LocalImageStorage_Factory create(Provider<Context> contextProvider) {
    return new LocalImageStorage_Factory(contextProvider);
  }

  public static LocalImageStorage newInstance(Context context) {
    return new LocalImageStorage(context);
  }
}
