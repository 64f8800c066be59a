/*
 * Dagger members injector that sets the form activity's mPresenter from a VacateStuAskPresenter
 * provider by delegating to the base-activity injector; create builds one for the given provider.
 */
package com.elterel.modules.ui.vacatestu.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.vacatestu.VacateStuAskPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VacateStuAskActivity_MembersInjector implements MembersInjector<VacateStuAskActivity> {
  private final Provider<VacateStuAskPresenter> mPresenterProvider;

  public VacateStuAskActivity_MembersInjector(Provider<VacateStuAskPresenter> mPresenterProvider) {
    // The assert only runs when assertions are enabled, so a null provider may otherwise pass.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<VacateStuAskActivity> create(
      Provider<VacateStuAskPresenter> mPresenterProvider) {
    return new VacateStuAskActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(VacateStuAskActivity instance) {
    // A null activity fails with NullPointerException before injection is attempted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
