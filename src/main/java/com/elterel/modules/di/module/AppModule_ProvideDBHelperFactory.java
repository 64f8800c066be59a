/*
 * Supplies DBHelper by pulling an ImplDBHelper from its provider and passing it through
 * AppModule.provideDBHelper; create and the public constructor build the same factory.
 */
package com.elterel.modules.di.module;

import com.elterel.modules.model.db.DBHelper;
import com.elterel.modules.model.db.ImplDBHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDBHelperFactory implements Factory<DBHelper> {
  private final AppModule module;

  private final Provider<ImplDBHelper> implDBHelperProvider;

  public AppModule_ProvideDBHelperFactory(
      AppModule module, Provider<ImplDBHelper> implDBHelperProvider) {
    // These asserts run only when assertions are enabled with -ea; otherwise the arguments are
    // stored unchecked.
    assert module != null;
    this.module = module;
    assert implDBHelperProvider != null;
    this.implDBHelperProvider = implDBHelperProvider;
  }

  @Override
  public DBHelper get() {
    return Preconditions.checkNotNull(
        module.provideDBHelper(implDBHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DBHelper> create(
      AppModule module, Provider<ImplDBHelper> implDBHelperProvider) {
    return new AppModule_ProvideDBHelperFactory(module, implDBHelperProvider);
  }

  /**
   * Unlike get, this returns the module's result without the non-null check.
   */
  public static DBHelper proxyProvideDBHelper(AppModule instance, ImplDBHelper implDBHelper) {
    return instance.provideDBHelper(implDBHelper);
  }
}
