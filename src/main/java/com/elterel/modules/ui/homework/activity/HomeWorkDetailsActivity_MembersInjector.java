/*
 * Dagger members injector for HomeWorkDetailsActivity. create wraps a presenter provider, and
 * injectMembers hands that provider to BaseActivity_MembersInjector, which assigns the activity's
 * presenter.
 */
package com.elterel.modules.ui.homework.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.homework.HomeWorkDetailsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeWorkDetailsActivity_MembersInjector implements MembersInjector<HomeWorkDetailsActivity> {
  private final Provider<HomeWorkDetailsPresenter> mPresenterProvider;

  public HomeWorkDetailsActivity_MembersInjector(Provider<HomeWorkDetailsPresenter> mPresenterProvider) {  
    // The assert runs only when JVM assertions are enabled, so a null provider may otherwise pass
    // here.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<HomeWorkDetailsActivity> create(Provider<HomeWorkDetailsPresenter> mPresenterProvider) {
      return new HomeWorkDetailsActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(HomeWorkDetailsActivity instance) {
    // A null activity fails fast with a NullPointerException before any injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter field lives in BaseActivity, so the base injector assigns it from the
    // provider.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }

}
