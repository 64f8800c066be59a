/*
 * A Dagger MembersInjector for ActivityCalendarActivity that sets its presenter from the Provider
 * it was built with. It hands the work to BaseActivity_MembersInjector.
 */
package com.elterel.modules.ui.activitytask.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.activitytask.ActivityTaskStatisticsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityCalendarActivity_MembersInjector implements MembersInjector<ActivityCalendarActivity> {
  private final Provider<ActivityTaskStatisticsPresenter> mPresenterProvider;

  public ActivityCalendarActivity_MembersInjector(
      Provider<ActivityTaskStatisticsPresenter> mPresenterProvider) {
    // The assert runs only when JVM assertions are enabled, so a null provider may otherwise go
    // unchecked.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ActivityCalendarActivity> create(
      Provider<ActivityTaskStatisticsPresenter> mPresenterProvider) {
    return new ActivityCalendarActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ActivityCalendarActivity instance) {
    // A null target fails at once with a message, rather than inside the base injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This writes the provided presenter into the activity's mPresenter field.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
