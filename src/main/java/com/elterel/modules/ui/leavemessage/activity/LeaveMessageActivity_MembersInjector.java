/*
 * Dagger members injector for the message screen, which puts the provided presenter into the
 * activity through the base activity's injector.
 */
package com.elterel.modules.ui.leavemessage.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.leavemessage.LeaveMessagePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LeaveMessageActivity_MembersInjector implements MembersInjector<LeaveMessageActivity> {
  private final Provider<LeaveMessagePresenter> mPresenterProvider;

  public LeaveMessageActivity_MembersInjector(Provider<LeaveMessagePresenter> mPresenterProvider) {
    // This assert only runs when the JVM has assertions turned on, so a null provider can
    // otherwise get through.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<LeaveMessageActivity> create(
      Provider<LeaveMessagePresenter> mPresenterProvider) {
    return new LeaveMessageActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(LeaveMessageActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter field lives in the base activity, so the base injector fills it from the
    // provider.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
