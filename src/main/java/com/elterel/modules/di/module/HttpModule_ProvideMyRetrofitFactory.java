/*
 * Gives a Factory for Retrofit that resolves a Retrofit.Builder and an OkHttpClient from their
 * providers and passes both to HttpModule.provideMyRetrofit. There the builder gets the base URL,
 * the client, a Gson converter and an RxJava2 call adapter before build. A null result raises
 * NullPointerException.
 */
package com.elterel.modules.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Creates the Retrofit from the builder and the OkHttpClient through HttpModule.provideMyRetrofit.
 */
public final class HttpModule_ProvideMyRetrofitFactory implements Factory<Retrofit> {
  private final HttpModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  private final Provider<OkHttpClient> clientProvider;

  public HttpModule_ProvideMyRetrofitFactory(
      HttpModule module,
      Provider<Retrofit.Builder> builderProvider,
      Provider<OkHttpClient> clientProvider) {
    // These checks run only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert builderProvider != null;
    this.builderProvider = builderProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    // Java evaluates arguments left to right, so the builder is fetched before the client.
    // provideMyRetrofit changes the builder it receives.
    return Preconditions.checkNotNull(
        module.provideMyRetrofit(builderProvider.get(), clientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(
      HttpModule module,
      Provider<Retrofit.Builder> builderProvider,
      Provider<OkHttpClient> clientProvider) {
    return new HttpModule_ProvideMyRetrofitFactory(module, builderProvider, clientProvider);
  }

  /**
   * Builds the Retrofit from the given builder and client, with no null check.
   */
  public static Retrofit proxyProvideMyRetrofit(
      HttpModule instance, Retrofit.Builder builder, OkHttpClient client) {
    return instance.provideMyRetrofit(builder, client);
  }
}
