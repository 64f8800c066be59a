/*
 * Gives a Factory for PreferencesHelper. get takes an ImplPreferencesHelper from its provider,
 * hands it to AppModule.providePreferencesHelper, and throws NullPointerException if the module
 * returns null. Nothing is cached here, so repeated get calls on an unwrapped factory repeat both
 * steps.
 */
package com.elterel.modules.di.module;

import com.elterel.modules.model.prefs.ImplPreferencesHelper;
import com.elterel.modules.model.prefs.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Creates the PreferencesHelper by passing an ImplPreferencesHelper to AppModule.providePreferencesHelper.
 */
public final class AppModule_ProvidePreferencesHelperFactory implements Factory<PreferencesHelper> {
  private final AppModule module;

  private final Provider<ImplPreferencesHelper> implPreferencesHelperProvider;

  public AppModule_ProvidePreferencesHelperFactory(
      AppModule module, Provider<ImplPreferencesHelper> implPreferencesHelperProvider) {
    // These asserts fire only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert implPreferencesHelperProvider != null;
    this.implPreferencesHelperProvider = implPreferencesHelperProvider;
  }

  @Override
  public PreferencesHelper get() {
    // The provider is queried on every get, before the module runs.
    return Preconditions.checkNotNull(
        module.providePreferencesHelper(implPreferencesHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreferencesHelper> create(
      AppModule module, Provider<ImplPreferencesHelper> implPreferencesHelperProvider) {
    return new AppModule_ProvidePreferencesHelperFactory(module, implPreferencesHelperProvider);
  }

  /**
   * Uses an ImplPreferencesHelper the caller already has, and skips the null check.
   */
  public static PreferencesHelper proxyProvidePreferencesHelper(AppModule instance, ImplPreferencesHelper implPreferencesHelper) {
    return instance.providePreferencesHelper(implPreferencesHelper);
  }
}
