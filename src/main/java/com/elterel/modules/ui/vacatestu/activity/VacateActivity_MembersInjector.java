/*
 * Dagger members injector that sets the activity's mPresenter from a VacatePresenter provider by
 * delegating to the base-activity injector; create builds one for a given provider.
 */
package com.elterel.modules.ui.vacatestu.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.vacatestu.VacatePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VacateActivity_MembersInjector implements MembersInjector<VacateActivity> {
  private final Provider<VacatePresenter> mPresenterProvider;

  public VacateActivity_MembersInjector(Provider<VacatePresenter> mPresenterProvider) {
    // The assert only checks when assertions are enabled.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<VacateActivity> create(
      Provider<VacatePresenter> mPresenterProvider) {
    return new VacateActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(VacateActivity instance) {
    // A null activity is rejected before any field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
