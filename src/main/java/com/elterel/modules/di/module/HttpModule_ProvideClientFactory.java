/*
 * Produces the OkHttpClient by taking an OkHttpClient.Builder and the Application from their
 * providers and passing both to HttpModule.provideClient, rejecting a null result.
 */
package com.elterel.modules.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class HttpModule_ProvideClientFactory implements Factory<OkHttpClient> {
  private final HttpModule module;

  private final Provider<OkHttpClient.Builder> builderProvider;

  private final Provider<Application> contextProvider;

  /**
   * Only references are stored; neither the builder nor the Application is fetched until get is
   * called.
   */
  public HttpModule_ProvideClientFactory(
      HttpModule module,
      Provider<OkHttpClient.Builder> builderProvider,
      Provider<Application> contextProvider) {
    assert module != null;
    this.module = module;
    assert builderProvider != null;
    this.builderProvider = builderProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  /**
   * The builder is fetched before the Application, matching the order of provideClient's
   * parameters, and a null client throws NullPointerException with this message.
   */
  @Override
  public OkHttpClient get() {
    return Preconditions.checkNotNull(
        module.provideClient(builderProvider.get(), contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(
      HttpModule module,
      Provider<OkHttpClient.Builder> builderProvider,
      Provider<Application> contextProvider) {
    return new HttpModule_ProvideClientFactory(module, builderProvider, contextProvider);
  }

  /**
   * A direct call for when the caller already holds a builder and context; there is no null check.
   */
  public static OkHttpClient proxyProvideClient(
      HttpModule instance, OkHttpClient.Builder builder, Application context) {
    return instance.provideClient(builder, context);
  }
}
