/*
 * Fills the presenter field of the EZ play activity by passing the held provider to the base
 * activity's injector. The constructor and create both wrap a provider; the constructor asserts it
 * is non-null, which is checked only when assertions are on. injectMembers rejects a null instance
 * with NullPointerException.
 */
package com.elterel.modules.ui.publics.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.publics.EZPlayPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AttendanceEZPlayActivity_MembersInjector implements MembersInjector<AttendanceEZPlayActivity> {
  private final Provider<EZPlayPresenter> mPresenterProvider;

  public AttendanceEZPlayActivity_MembersInjector(Provider<EZPlayPresenter> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<AttendanceEZPlayActivity> create(
      Provider<EZPlayPresenter> mPresenterProvider) {
    return new AttendanceEZPlayActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(AttendanceEZPlayActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
