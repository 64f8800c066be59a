/*
 * Provides the MyApis interface by handing the Retrofit instance from its provider to
 * HttpModule.provideMyService, rejecting a null result.
 */
package com.elterel.modules.di.module;

import com.elterel.modules.model.http.api.MyApis;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class HttpModule_ProvideMyServiceFactory implements Factory<MyApis> {
  private final HttpModule module;

  private final Provider<Retrofit> retrofitProvider;

  public HttpModule_ProvideMyServiceFactory(
      HttpModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Retrofit is requested on every get, so how many Retrofit instances exist depends on how
   * retrofitProvider was built, not on this factory.
   */
  @Override
  public MyApis get() {
    return Preconditions.checkNotNull(
        module.provideMyService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MyApis> create(HttpModule module, Provider<Retrofit> retrofitProvider) {
    return new HttpModule_ProvideMyServiceFactory(module, retrofitProvider);
  }

  /**
   * Bypasses both the provider and the null check.
   */
  public static MyApis proxyProvideMyService(HttpModule instance, Retrofit retrofit) {
    return instance.provideMyService(retrofit);
  }
}
