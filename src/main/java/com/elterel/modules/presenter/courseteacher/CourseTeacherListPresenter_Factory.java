/*
 * Dagger factory that builds CourseTeacherListPresenter instances. Its get() obtains a DataManager
 * from the provider, constructs the presenter through its @Inject constructor and applies the
 * members injector to it, returning a new presenter on each call. The asserts in the constructor
 * guard against null dependencies only when assertions are enabled at run time.
 */
package com.elterel.modules.presenter.courseteacher;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CourseTeacherListPresenter_Factory implements Factory<CourseTeacherListPresenter> {
  private final MembersInjector<CourseTeacherListPresenter> courseTeacherListPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public CourseTeacherListPresenter_Factory(
      MembersInjector<CourseTeacherListPresenter> courseTeacherListPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    assert courseTeacherListPresenterMembersInjector != null;
    this.courseTeacherListPresenterMembersInjector = courseTeacherListPresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public CourseTeacherListPresenter get() {
    return MembersInjectors.injectMembers(
        courseTeacherListPresenterMembersInjector,
        new CourseTeacherListPresenter(mDataManagerProvider.get()));
  }

  /**
   * Creates the factory from the members injector and the DataManager provider, the same as
   * calling the constructor.
   */
  public static Factory<CourseTeacherListPresenter> create(
      MembersInjector<CourseTeacherListPresenter> courseTeacherListPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new CourseTeacherListPresenter_Factory(courseTeacherListPresenterMembersInjector, mDataManagerProvider);
  }
}
