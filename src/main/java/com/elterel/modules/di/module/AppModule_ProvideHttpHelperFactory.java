/*
 * Gives a Factory for HttpHelper. Each get pulls a RetrofitHelper from its provider, passes it to
 * AppModule.provideHttpHelper and null-checks the result. The factory itself does no caching, so
 * the scope of the result depends on how it is wrapped.
 */
package com.elterel.modules.di.module;

import com.elterel.modules.model.http.HttpHelper;
import com.elterel.modules.model.http.RetrofitHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Creates the HttpHelper by passing a RetrofitHelper to AppModule.provideHttpHelper.
 */
public final class AppModule_ProvideHttpHelperFactory implements Factory<HttpHelper> {
  private final AppModule module;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public AppModule_ProvideHttpHelperFactory(
      AppModule module, Provider<RetrofitHelper> retrofitHelperProvider) {
    // Checked only with assertions enabled.
    assert module != null;
    this.module = module;
    assert retrofitHelperProvider != null;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public HttpHelper get() {
    // Each call asks retrofitHelperProvider again before calling the module.
    return Preconditions.checkNotNull(
        module.provideHttpHelper(retrofitHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HttpHelper> create(
      AppModule module, Provider<RetrofitHelper> retrofitHelperProvider) {
    return new AppModule_ProvideHttpHelperFactory(module, retrofitHelperProvider);
  }

  /**
   * Takes an already resolved RetrofitHelper and returns the module's result without the null
   * check.
   */
  public static HttpHelper proxyProvideHttpHelper(AppModule instance, RetrofitHelper retrofitHelper) {
    return instance.provideHttpHelper(retrofitHelper);
  }
}
