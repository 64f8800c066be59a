/*
 * Sets the presenter on a StatisticsActivityTaskActivity for Dagger, taking it from the Provider
 * given to the constructor or to create.
 */
package com.elterel.modules.ui.statistics.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.statistics.StatisticsActivityTaskPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StatisticsActivityTaskActivity_MembersInjector implements MembersInjector<StatisticsActivityTaskActivity> {
  private final Provider<StatisticsActivityTaskPresenter> mPresenterProvider;

  public StatisticsActivityTaskActivity_MembersInjector(Provider<StatisticsActivityTaskPresenter> mPresenterProvider) {  
    // Checked only when Java assertions are enabled.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<StatisticsActivityTaskActivity> create(Provider<StatisticsActivityTaskPresenter> mPresenterProvider) {  
      return new StatisticsActivityTaskActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(StatisticsActivityTaskActivity instance) {  
    // A null instance fails with NullPointerException before the provider is touched; otherwise
    // the presenter field is set through the base activity's injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }

}
