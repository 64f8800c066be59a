/*
 * Gives a VacateStuDetailActivity its presenter under Dagger's MembersInjector contract. The
 * constructor or create stores a Provider. Each injectMembers call passes that provider to the
 * base-activity injector, which sets the presenter field the activity inherits.
 */
package com.elterel.modules.ui.vacatestu.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.vacatestu.VacateStuDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VacateStuDetailActivity_MembersInjector
    implements MembersInjector<VacateStuDetailActivity> {
  private final Provider<VacateStuDetailPresenter> mPresenterProvider;

  public VacateStuDetailActivity_MembersInjector(
      Provider<VacateStuDetailPresenter> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<VacateStuDetailActivity> create(
      Provider<VacateStuDetailPresenter> mPresenterProvider) {
    return new VacateStuDetailActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(VacateStuDetailActivity instance) {
    // A null activity fails at once with a NullPointerException, before the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter field belongs to the base activity, so the base activity's injector does the
    // assignment.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
