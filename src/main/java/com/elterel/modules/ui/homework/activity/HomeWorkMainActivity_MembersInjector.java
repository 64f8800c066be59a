/*
 * Dagger members injector for HomeWorkMainActivity. It holds a provider for HomeWorkMainPresenter,
 * and injectMembers passes it to BaseActivity_MembersInjector.injectMPresenter to fill the
 * activity's presenter. create is the static factory, and a null activity throws
 * NullPointerException.
 */
package com.elterel.modules.ui.homework.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.homework.HomeWorkMainPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeWorkMainActivity_MembersInjector
    implements MembersInjector<HomeWorkMainActivity> {
  private final Provider<HomeWorkMainPresenter> mPresenterProvider;

  public HomeWorkMainActivity_MembersInjector(
      Provider<HomeWorkMainPresenter> mPresenterProvider) {
    // assert runs only when assertions are enabled. Otherwise a null provider is stored without
    // any check.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<HomeWorkMainActivity> create(
      Provider<HomeWorkMainPresenter> mPresenterProvider) {
    return new HomeWorkMainActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(HomeWorkMainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
