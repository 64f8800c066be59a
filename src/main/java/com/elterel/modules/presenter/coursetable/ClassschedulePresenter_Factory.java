/*
 * Dagger factory for ClassschedulePresenter: get() takes a DataManager from its provider, calls
 * the @Inject constructor with it, and runs the members injector on the new object before
 * returning it, so every get() yields a new presenter. The constructor's non-null asserts only run
 * when Java assertions are enabled.
 */
package com.elterel.modules.presenter.coursetable;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ClassschedulePresenter_Factory implements Factory<ClassschedulePresenter> {
  private final MembersInjector<ClassschedulePresenter> classschedulePresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public ClassschedulePresenter_Factory(
      MembersInjector<ClassschedulePresenter> classschedulePresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    assert classschedulePresenterMembersInjector != null;
    this.classschedulePresenterMembersInjector = classschedulePresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public ClassschedulePresenter get() {
    return MembersInjectors.injectMembers(
        classschedulePresenterMembersInjector,
        new ClassschedulePresenter(mDataManagerProvider.get()));
  }

  /**
   * Static entry point that wraps the members injector and the DataManager provider in a new
   * factory.
   */
  public static Factory<ClassschedulePresenter> create(
      MembersInjector<ClassschedulePresenter> classschedulePresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new ClassschedulePresenter_Factory(classschedulePresenterMembersInjector, mDataManagerProvider);
  }
}
