/*
 * A Dagger MembersInjector for ActivityTaskDetailActivity that fills its presenter field from the
 * given Provider. It hands the work to BaseActivity_MembersInjector.
 */
package com.elterel.modules.ui.activitytask.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.activitytask.ActivityTaskDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityTaskDetailActivity_MembersInjector implements MembersInjector<ActivityTaskDetailActivity> {
  private final Provider<ActivityTaskDetailPresenter> mPresenterProvider;

  public ActivityTaskDetailActivity_MembersInjector(
      Provider<ActivityTaskDetailPresenter> mPresenterProvider) {
    // The assert checks for a null provider only when assertions are enabled at runtime.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ActivityTaskDetailActivity> create(
      Provider<ActivityTaskDetailPresenter> mPresenterProvider) {
    return new ActivityTaskDetailActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ActivityTaskDetailActivity instance) {
    // A null instance is rejected with a NullPointerException before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This fills mPresenter through the base activity's shared injector.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
