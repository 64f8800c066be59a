/*
 * Gives a Factory for the OkHttpClient.Builder that HttpModule returns after RetrofitUrlManager
 * has wrapped a new builder, and throws if it is null.
 */
package com.elterel.modules.di.module;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Creates the OkHttpClient.Builder through HttpModule.provideOkHttpBuilder.
 */
public final class HttpModule_ProvideOkHttpBuilderFactory implements Factory<OkHttpClient.Builder> {
  private final HttpModule module;

  public HttpModule_ProvideOkHttpBuilderFactory(HttpModule module) {
    // Enforced only with assertions enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public OkHttpClient.Builder get() {
    // Each call asks the module again, and the module creates a new builder each time.
    return Preconditions.checkNotNull(
        module.provideOkHttpBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient.Builder> create(HttpModule module) {
    return new HttpModule_ProvideOkHttpBuilderFactory(module);
  }

  /**
   * Returns the module's builder with no null check.
   */
  public static OkHttpClient.Builder proxyProvideOkHttpBuilder(HttpModule instance) {
    return instance.provideOkHttpBuilder();
  }
}
