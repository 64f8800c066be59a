/*
 * The create factory builds the injector around a presenter provider, and the injector keeps that
 * provider for its whole life. Each call to injectMembers passes the provider itself, not a
 * presenter instance, to BaseActivity_MembersInjector.injectMPresenter together with the activity.
 * A null activity raises NullPointerException before anything is injected.
 */
package com.elterel.modules.ui.publics.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.publics.ReadStatisticsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the presenter into ReadStatisticsActivity through the shared BaseActivity injector.
 */
public final class ReadStatisticsActivity_MembersInjector
    implements MembersInjector<ReadStatisticsActivity> {
  private final Provider<ReadStatisticsPresenter> mPresenterProvider;

  public ReadStatisticsActivity_MembersInjector(
      Provider<ReadStatisticsPresenter> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ReadStatisticsActivity> create(
      Provider<ReadStatisticsPresenter> mPresenterProvider) {
    return new ReadStatisticsActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ReadStatisticsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
