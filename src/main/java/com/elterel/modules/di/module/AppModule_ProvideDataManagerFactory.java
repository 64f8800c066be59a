/*
 * Builds DataManager by gathering its four helpers (HTTP, database, preferences and cache) from
 * separate providers and passing them to AppModule.provideDataManager. The factory holds only
 * providers, so each get call pulls all four helpers afresh and then calls the module method.
 * Whether those helpers are new objects depends on the providers passed in. create wraps the
 * constructor, and proxyProvideDataManager calls the module with ready-made helpers.
 */
package com.elterel.modules.di.module;

import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.cache.CacheHelper;
import com.elterel.modules.model.db.DBHelper;
import com.elterel.modules.model.http.HttpHelper;
import com.elterel.modules.model.prefs.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDataManagerFactory implements Factory<DataManager> {
  private final AppModule module;

  private final Provider<HttpHelper> httpHelperProvider;

  private final Provider<DBHelper> dBHelperProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<CacheHelper> cacheHelperProvider;

  public AppModule_ProvideDataManagerFactory(
      AppModule module,
      Provider<HttpHelper> httpHelperProvider,
      Provider<DBHelper> dBHelperProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<CacheHelper> cacheHelperProvider) {
    assert module != null;
    this.module = module;
    assert httpHelperProvider != null;
    this.httpHelperProvider = httpHelperProvider;
    assert dBHelperProvider != null;
    this.dBHelperProvider = dBHelperProvider;
    assert preferencesHelperProvider != null;
    this.preferencesHelperProvider = preferencesHelperProvider;
    assert cacheHelperProvider != null;
    this.cacheHelperProvider = cacheHelperProvider;
  }

  /**
   * Arguments are evaluated left to right, so httpHelperProvider runs first and
   * cacheHelperProvider last. If any provider throws, the later ones are not called and no
   * DataManager is built.
   */
  @Override
  public DataManager get() {
    return Preconditions.checkNotNull(
        module.provideDataManager(
            httpHelperProvider.get(),
            dBHelperProvider.get(),
            preferencesHelperProvider.get(),
            cacheHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DataManager> create(
      AppModule module,
      Provider<HttpHelper> httpHelperProvider,
      Provider<DBHelper> dBHelperProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<CacheHelper> cacheHelperProvider) {
    return new AppModule_ProvideDataManagerFactory(
        module, httpHelperProvider, dBHelperProvider, preferencesHelperProvider, cacheHelperProvider);
  }

  /**
   * Skips the provider lookups and the null check, so the caller supplies all four helpers and
   * gets the module's result as is.
   */
  public static DataManager proxyProvideDataManager(
      AppModule instance,
      HttpHelper httpHelper,
      DBHelper dBHelper,
      PreferencesHelper preferencesHelper,
      CacheHelper cacheHelper) {
    return instance.provideDataManager(httpHelper, dBHelper, preferencesHelper, cacheHelper);
  }
}
