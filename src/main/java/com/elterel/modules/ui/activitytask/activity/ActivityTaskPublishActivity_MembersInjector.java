/*
 * Dagger members injector for ActivityTaskPublishActivity, built through create() with a presenter
 * provider. injectMembers throws NullPointerException for a null activity and otherwise delegates
 * presenter injection to BaseActivity_MembersInjector.injectMPresenter with the stored provider.
 */
package com.elterel.modules.ui.activitytask.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.activitytask.ActivityTaskPublishPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityTaskPublishActivity_MembersInjector implements MembersInjector<ActivityTaskPublishActivity> {
  private final Provider<ActivityTaskPublishPresenter> mPresenterProvider;

  public ActivityTaskPublishActivity_MembersInjector(
      Provider<ActivityTaskPublishPresenter> mPresenterProvider) {
    // This check runs only when assertions are enabled.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ActivityTaskPublishActivity> create(
      Provider<ActivityTaskPublishPresenter> mPresenterProvider) {
    return new ActivityTaskPublishActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ActivityTaskPublishActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter field is declared on the base activity, which is why the base injector handles
    // it.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
