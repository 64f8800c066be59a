/*
 * Dagger factory for ClassCircleMainPresenter: each get() builds a new presenter with a
 * DataManager from the provider, then runs the members injector on it before returning it.
 */
package com.elterel.modules.presenter.classcircle;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ClassCircleMainPresenter_Factory implements Factory<ClassCircleMainPresenter> {
  private final MembersInjector<ClassCircleMainPresenter> classCircleMainPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public ClassCircleMainPresenter_Factory(
      MembersInjector<ClassCircleMainPresenter> classCircleMainPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // These null checks only run when Java assertions are enabled.
    assert classCircleMainPresenterMembersInjector != null;
    this.classCircleMainPresenterMembersInjector = classCircleMainPresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public ClassCircleMainPresenter get() {
    return MembersInjectors.injectMembers(
        classCircleMainPresenterMembersInjector,
        new ClassCircleMainPresenter(mDataManagerProvider.get()));
  }

  /**
   * Static entry point used to build the factory from its injector and provider.
   */
  public static Factory<ClassCircleMainPresenter> create(
      MembersInjector<ClassCircleMainPresenter> classCircleMainPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new ClassCircleMainPresenter_Factory(
        classCircleMainPresenterMembersInjector, mDataManagerProvider);
  }
}
