/*
 * Holds a Provider for the statistics presenter, given through create or the constructor.
 * injectMembers rejects a null instance with a NullPointerException, then hands the instance and
 * the provider to BaseActivity_MembersInjector.injectMPresenter.
 */
package com.elterel.modules.ui.activitytask.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.activitytask.ActivityTaskStatisticsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityTaskStatisticsActivity_MembersInjector implements MembersInjector<ActivityTaskStatisticsActivity> {
  private final Provider<ActivityTaskStatisticsPresenter> mPresenterProvider;

  public ActivityTaskStatisticsActivity_MembersInjector(
      Provider<ActivityTaskStatisticsPresenter> mPresenterProvider) {
    // The assert runs only when assertions are enabled. Otherwise a null provider is stored as is.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ActivityTaskStatisticsActivity> create(
      Provider<ActivityTaskStatisticsPresenter> mPresenterProvider) {
    return new ActivityTaskStatisticsActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ActivityTaskStatisticsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
