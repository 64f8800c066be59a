/*
 * Gives a Factory that returns the Application held by AppModule, and throws if it is null.
 */
package com.elterel.modules.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands out the Application given to AppModule.
 */
public final class AppModule_ProvideApplicationContextFactory implements Factory<Application> {
  private final AppModule module;

  public AppModule_ProvideApplicationContextFactory(AppModule module) {
    // Enforced only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {
    // Fails at lookup with NullPointerException if AppModule was built with a null Application.
    return Preconditions.checkNotNull(
        module.provideApplicationContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Application> create(AppModule module) {
    return new AppModule_ProvideApplicationContextFactory(module);
  }

  /**
   * Calls the module without the null check that get performs.
   */
  public static Application proxyProvideApplicationContext(AppModule instance) {
    return instance.provideApplicationContext();
  }
}
