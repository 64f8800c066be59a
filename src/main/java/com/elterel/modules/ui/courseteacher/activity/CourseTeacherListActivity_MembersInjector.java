/*
 * Dagger members injector that fills the presenter of a CourseTeacherListActivity from the
 * Provider given at creation. The field lives in the base activity, so the work is delegated to
 * BaseActivity_MembersInjector.
 */
package com.elterel.modules.ui.courseteacher.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.courseteacher.CourseTeacherListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CourseTeacherListActivity_MembersInjector
    implements MembersInjector<CourseTeacherListActivity> {
  private final Provider<CourseTeacherListPresenter> mPresenterProvider;

  public CourseTeacherListActivity_MembersInjector(
      Provider<CourseTeacherListPresenter> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<CourseTeacherListActivity> create(
      Provider<CourseTeacherListPresenter> mPresenterProvider) {
    return new CourseTeacherListActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(CourseTeacherListActivity instance) {
    // A null target fails at once instead of inside the base injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
