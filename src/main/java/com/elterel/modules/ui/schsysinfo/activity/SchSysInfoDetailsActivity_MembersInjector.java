/*
 * Gives a SchSysInfoDetailsActivity its presenter. Each injector keeps a Provider of
 * SchSysInfoDetailsPresenter, create builds one, and injectMembers forwards the activity and
 * provider to BaseActivity_MembersInjector.injectMPresenter.
 */
package com.elterel.modules.ui.schsysinfo.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.schsysinfo.SchSysInfoDetailsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SchSysInfoDetailsActivity_MembersInjector implements MembersInjector<SchSysInfoDetailsActivity> {
  private final Provider<SchSysInfoDetailsPresenter> mPresenterProvider;

  public SchSysInfoDetailsActivity_MembersInjector(
      Provider<SchSysInfoDetailsPresenter> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SchSysInfoDetailsActivity> create(
      Provider<SchSysInfoDetailsPresenter> mPresenterProvider) {
    return new SchSysInfoDetailsActivity_MembersInjector(mPresenterProvider);
  }

  /**
   * A null instance fails at once with NullPointerException; setting the presenter is left to the
   * base-activity injector.
   */
  @Override
  public void injectMembers(SchSysInfoDetailsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
