/*
 * Dagger factory that creates ClassInformMainPresenter. get() builds the presenter from a
 * DataManager taken from the provider on each call, then runs the members injector on it and
 * returns the injected instance. The static create() just calls the constructor, which stores both
 * dependencies after assert checks.
 */
package com.elterel.modules.presenter.classinform;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ClassInformMainPresenter_Factory implements Factory<ClassInformMainPresenter> {
  private final MembersInjector<ClassInformMainPresenter> classInformMainPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public ClassInformMainPresenter_Factory(
      MembersInjector<ClassInformMainPresenter> classInformMainPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    assert classInformMainPresenterMembersInjector != null;
    this.classInformMainPresenterMembersInjector = classInformMainPresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public ClassInformMainPresenter get() {
    // Each get() call makes a new presenter; nothing is cached here.
    return MembersInjectors.injectMembers(
        classInformMainPresenterMembersInjector,
        new ClassInformMainPresenter(mDataManagerProvider.get()));
  }

  public static Factory<ClassInformMainPresenter> create(
      MembersInjector<ClassInformMainPresenter> classInformMainPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new ClassInformMainPresenter_Factory(
        classInformMainPresenterMembersInjector, mDataManagerProvider);
  }
}
