/*
 * Dagger factory that builds a new ClassStuSelectPresenter on every get. It takes the DataManager
 * from the provider at that moment rather than when the factory is created.
 */
package com.elterel.modules.presenter.publics;

import com.elterel.modules.model.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * @Package com.elterel.modules.presenter.publics
 * @class ClassStuSelectPresenter_Factory
 */

public final class ClassStuSelectPresenter_Factory implements Factory<ClassStuSelectPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  public ClassStuSelectPresenter_Factory(Provider<DataManager> mDataManagerProvider) {
    // The assert only checks when JVM assertions are enabled; otherwise a null provider surfaces
    // later as a NullPointerException in get.
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public ClassStuSelectPresenter get() {
    return new ClassStuSelectPresenter(mDataManagerProvider.get());
  }

  public static Factory<ClassStuSelectPresenter> create(Provider<DataManager> mDataManagerProvider) {
    return new ClassStuSelectPresenter_Factory(mDataManagerProvider);
  }
}
