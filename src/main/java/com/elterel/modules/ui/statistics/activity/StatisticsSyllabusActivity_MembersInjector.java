/*
 * Sets the presenter on a StatisticsSyllabusActivity for Dagger, taking it from the Provider given
 * to the constructor or to create.
 */
package com.elterel.modules.ui.statistics.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.statistics.StatisticsSyllabusPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StatisticsSyllabusActivity_MembersInjector implements MembersInjector<StatisticsSyllabusActivity> {
  private final Provider<StatisticsSyllabusPresenter> mPresenterProvider;

  public StatisticsSyllabusActivity_MembersInjector(Provider<StatisticsSyllabusPresenter> mPresenterProvider) {  
    // Checked only when Java assertions are enabled.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<StatisticsSyllabusActivity> create(Provider<StatisticsSyllabusPresenter> mPresenterProvider) {  
      return new StatisticsSyllabusActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(StatisticsSyllabusActivity instance) {  
    // A null instance fails with NullPointerException before the provider is touched; otherwise
    // the presenter field is set through the base activity's injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }

}
