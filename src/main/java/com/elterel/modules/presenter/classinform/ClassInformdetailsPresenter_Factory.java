/*
 * Dagger factory for ClassInformdetailsPresenter. Each get() call takes a DataManager from the
 * provider, creates a new presenter with it, and runs the members injector on that presenter
 * before returning it, so constructor injection happens first and member injection second. The
 * static create() method only forwards both arguments to the constructor.
 */
package com.elterel.modules.presenter.classinform;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ClassInformdetailsPresenter_Factory implements Factory<ClassInformdetailsPresenter> {
  private final MembersInjector<ClassInformdetailsPresenter> classInformdetailsPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public ClassInformdetailsPresenter_Factory(
      MembersInjector<ClassInformdetailsPresenter> classInformdetailsPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // These null checks depend on assertions being enabled at runtime; with them off, the fields
    // are assigned without any check.
    assert classInformdetailsPresenterMembersInjector != null;
    this.classInformdetailsPresenterMembersInjector = classInformdetailsPresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public ClassInformdetailsPresenter get() {
    return MembersInjectors.injectMembers(
        classInformdetailsPresenterMembersInjector,
        new ClassInformdetailsPresenter(mDataManagerProvider.get()));
  }

  public static Factory<ClassInformdetailsPresenter> create(
      MembersInjector<ClassInformdetailsPresenter> classInformdetailsPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new ClassInformdetailsPresenter_Factory(
        classInformdetailsPresenterMembersInjector, mDataManagerProvider);
  }
}
