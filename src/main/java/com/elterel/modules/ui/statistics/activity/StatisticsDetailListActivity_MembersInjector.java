/*
 * Sets the presenter on a StatisticsDetailListActivity for Dagger, taking it from the Provider
 * given to the constructor or to create.
 */
package com.elterel.modules.ui.statistics.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.statistics.StatisticsDetailListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StatisticsDetailListActivity_MembersInjector implements MembersInjector<StatisticsDetailListActivity> {
  private final Provider<StatisticsDetailListPresenter> mPresenterProvider;

  public StatisticsDetailListActivity_MembersInjector(Provider<StatisticsDetailListPresenter> mPresenterProvider) {  
    // Checked only when Java assertions are enabled.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<StatisticsDetailListActivity> create(Provider<StatisticsDetailListPresenter> mPresenterProvider) {  
      return new StatisticsDetailListActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(StatisticsDetailListActivity instance) {  
    // A null instance fails with NullPointerException before the provider is touched; otherwise
    // the presenter field is set through the base activity's injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }

}
