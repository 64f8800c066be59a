/*
 * Dagger members injector for the publish activity. It keeps a presenter provider and, in
 * injectMembers, passes the activity and that provider to the base activity injector's
 * injectMPresenter. A null activity raises NullPointerException.
 */
package com.elterel.modules.ui.schsysinfo.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.schsysinfo.SchSysInfoPublishPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SchSysInfoPublishActivity_MembersInjector implements MembersInjector<SchSysInfoPublishActivity> {
  private final Provider<SchSysInfoPublishPresenter> mPresenterProvider;

  public SchSysInfoPublishActivity_MembersInjector(
      Provider<SchSysInfoPublishPresenter> mPresenterProvider) {
    // The provider is checked only when Java assertions are enabled.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SchSysInfoPublishActivity> create(
      Provider<SchSysInfoPublishPresenter> mPresenterProvider) {
    return new SchSysInfoPublishActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SchSysInfoPublishActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
