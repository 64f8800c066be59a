/*
 * Supplies CacheHelper by taking an ImplCacheHelper from its provider and handing it to
 * AppModule.provideACache, so the cache interface is backed by whatever that module method
 * returns.
 */
package com.elterel.modules.di.module;

import com.elterel.modules.model.cache.CacheHelper;
import com.elterel.modules.model.cache.ImplCacheHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideACacheFactory implements Factory<CacheHelper> {
  private final AppModule module;

  private final Provider<ImplCacheHelper> implCacheHelperProvider;

  public AppModule_ProvideACacheFactory(
      AppModule module, Provider<ImplCacheHelper> implCacheHelperProvider) {
    assert module != null;
    this.module = module;
    assert implCacheHelperProvider != null;
    this.implCacheHelperProvider = implCacheHelperProvider;
  }

  /**
   * A fresh lookup happens on each call, and a null result from provideACache throws
   * NullPointerException instead of reaching the caller.
   */
  @Override
  public CacheHelper get() {
    return Preconditions.checkNotNull(
        module.provideACache(implCacheHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CacheHelper> create(
      AppModule module, Provider<ImplCacheHelper> implCacheHelperProvider) {
    return new AppModule_ProvideACacheFactory(module, implCacheHelperProvider);
  }

  /**
   * Calls the module method directly and skips the null check.
   */
  public static CacheHelper proxyProvideACache(
      AppModule instance, ImplCacheHelper implCacheHelper) {
    return instance.provideACache(implCacheHelper);
  }
}
