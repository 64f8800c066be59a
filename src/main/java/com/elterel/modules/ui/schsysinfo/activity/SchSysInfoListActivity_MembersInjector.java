/*
 * Dagger members injector that fills the list activity's presenter from a Provider. create wraps
 * the provider, and injectMembers hands the field write to BaseActivity_MembersInjector.
 */
package com.elterel.modules.ui.schsysinfo.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.schsysinfo.SchSysInfoListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SchSysInfoListActivity_MembersInjector implements MembersInjector<SchSysInfoListActivity> {
  private final Provider<SchSysInfoListPresenter> mPresenterProvider;

  public SchSysInfoListActivity_MembersInjector(Provider<SchSysInfoListPresenter> mPresenterProvider) {  
    // The assert only runs when JVM assertions are enabled.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SchSysInfoListActivity> create(
      Provider<SchSysInfoListPresenter> mPresenterProvider) {  
      return new SchSysInfoListActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SchSysInfoListActivity instance) {  
    // A null activity fails at once with a NullPointerException, before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
