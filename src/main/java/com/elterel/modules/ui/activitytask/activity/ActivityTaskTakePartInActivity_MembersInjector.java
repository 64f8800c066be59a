/*
 * Gives an ActivityTaskTakePartInActivity its presenter, taken from a Provider and set through
 * BaseActivity's injector.
 */
package com.elterel.modules.ui.activitytask.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.activitytask.ActivityTaskTakePartInPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityTaskTakePartInActivity_MembersInjector implements MembersInjector<ActivityTaskTakePartInActivity> {

  private final Provider<ActivityTaskTakePartInPresenter> mPresenterProvider;

  public ActivityTaskTakePartInActivity_MembersInjector(Provider<ActivityTaskTakePartInPresenter> mPresenterProvider) {
    // This check runs only when assertions are enabled; otherwise a null provider is stored as is.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ActivityTaskTakePartInActivity> create(Provider<ActivityTaskTakePartInPresenter> mPresenterProvider) {
    return new ActivityTaskTakePartInActivity_MembersInjector(mPresenterProvider);
  }

  /**
   * Rejects a null target, then passes the presenter provider to the base injector, which sets the
   * presenter on the instance.
   */
  @Override
  public void injectMembers(ActivityTaskTakePartInActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }

}
