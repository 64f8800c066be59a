/*
 * Fills a SchInfoReadStatisticsActivity with its presenter. The injector stores a Provider of
 * SchInfoReadStatisticsPresenter, received through its constructor or the static create factory.
 * injectMembers passes the activity and that provider to
 * BaseActivity_MembersInjector.injectMPresenter.
 */
package com.elterel.modules.ui.schsysinfo.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.schsysinfo.SchInfoReadStatisticsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SchInfoReadStatisticsActivity_MembersInjector implements MembersInjector<SchInfoReadStatisticsActivity> {
  private final Provider<SchInfoReadStatisticsPresenter> mPresenterProvider;

  public SchInfoReadStatisticsActivity_MembersInjector(
      Provider<SchInfoReadStatisticsPresenter> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SchInfoReadStatisticsActivity> create(
      Provider<SchInfoReadStatisticsPresenter> mPresenterProvider) {
    return new SchInfoReadStatisticsActivity_MembersInjector(mPresenterProvider);
  }

  /**
   * A null activity is refused with NullPointerException, so injectMPresenter only receives an
   * actual instance.
   */
  @Override
  public void injectMembers(SchInfoReadStatisticsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
