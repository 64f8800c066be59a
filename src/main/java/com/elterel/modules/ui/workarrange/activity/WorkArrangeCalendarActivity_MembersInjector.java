/*
 * Dagger members injector for WorkArrangeCalendarActivity. It keeps the calendar presenter's
 * provider and, in injectMembers, hands the activity and provider to
 * BaseActivity_MembersInjector.injectMPresenter, which fills the presenter field of the base
 * activity. create is a static factory that does the same as the constructor. A null activity is
 * rejected with a NullPointerException.
 */
package com.elterel.modules.ui.workarrange.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.workarrange.WorkArrangeCalendarPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the presenter into WorkArrangeCalendarActivity through the shared BaseActivity injector.
 */
public final class WorkArrangeCalendarActivity_MembersInjector
    implements MembersInjector<WorkArrangeCalendarActivity> {
  private final Provider<WorkArrangeCalendarPresenter> mPresenterProvider;

  public WorkArrangeCalendarActivity_MembersInjector(
      Provider<WorkArrangeCalendarPresenter> mPresenterProvider) {
    // The assert is checked only when assertions are enabled, so a null provider may otherwise
    // pass.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<WorkArrangeCalendarActivity> create(
      Provider<WorkArrangeCalendarPresenter> mPresenterProvider) {
    return new WorkArrangeCalendarActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(WorkArrangeCalendarActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
