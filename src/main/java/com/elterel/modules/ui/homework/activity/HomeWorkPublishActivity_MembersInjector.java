/*
 * Dagger members injector for HomeWorkPublishActivity. It keeps a HomeWorkPublishPresenter
 * provider and, in injectMembers, passes it to BaseActivity_MembersInjector.injectMPresenter to
 * set the activity's presenter. create builds an instance, and a null activity throws
 * NullPointerException.
 */
package com.elterel.modules.ui.homework.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.homework.HomeWorkPublishPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeWorkPublishActivity_MembersInjector
    implements MembersInjector<HomeWorkPublishActivity> {
  private final Provider<HomeWorkPublishPresenter> mPresenterProvider;

  public HomeWorkPublishActivity_MembersInjector(
      Provider<HomeWorkPublishPresenter> mPresenterProvider) {
    // assert checks only when assertions are enabled. Otherwise a null provider is stored without
    // any check.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<HomeWorkPublishActivity> create(
      Provider<HomeWorkPublishPresenter> mPresenterProvider) {
    return new HomeWorkPublishActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(HomeWorkPublishActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
