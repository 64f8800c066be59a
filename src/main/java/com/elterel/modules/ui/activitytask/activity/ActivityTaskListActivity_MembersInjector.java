/*
 * Dagger members injector for ActivityTaskListActivity. It keeps one presenter provider and, on
 * each injection request, rejects a null activity and then passes the activity and provider to the
 * shared BaseActivity injector for the presenter field.
 */
package com.elterel.modules.ui.activitytask.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.activitytask.ActivityTaskListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityTaskListActivity_MembersInjector implements MembersInjector<ActivityTaskListActivity> {
  private final Provider<ActivityTaskListPresenter> mPresenterProvider;

  public ActivityTaskListActivity_MembersInjector(
      Provider<ActivityTaskListPresenter> mPresenterProvider) {
    // This is a plain assert, so the null check runs only when the JVM has assertions enabled.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ActivityTaskListActivity> create(
      Provider<ActivityTaskListPresenter> mPresenterProvider) {
    return new ActivityTaskListActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ActivityTaskListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter field is declared on the base activity, so its injection is done by the base
    // injector.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
