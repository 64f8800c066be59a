/*
 * Fills the presenter of a BindStuActivity from a Dagger Provider. create builds an injector
 * around the given provider, and injectMembers rejects a null activity with NullPointerException,
 * then passes the activity and provider to the shared BaseActivity injector.
 */
package com.elterel.modules.ui.bindcode.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.bindbode.BindStuPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BindStuActivity_MembersInjector implements MembersInjector<BindStuActivity> {
  private final Provider<BindStuPresenter> mPresenterProvider;

  public BindStuActivity_MembersInjector(Provider<BindStuPresenter> mPresenterProvider) {
    // This check only runs when JVM assertions are enabled.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<BindStuActivity> create(
      Provider<BindStuPresenter> mPresenterProvider) {
    return new BindStuActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(BindStuActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
