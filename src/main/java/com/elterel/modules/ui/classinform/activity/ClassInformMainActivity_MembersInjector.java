/*
 * Dagger members injector for the list screen. It holds a provider for the list presenter, and
 * injectMembers hands that provider to BaseActivity_MembersInjector, which sets the activity's
 * presenter. A null activity is rejected with a NullPointerException. The assert on the provider
 * only runs when assertions are enabled.
 */
package com.elterel.modules.ui.classinform.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.classinform.ClassInformMainPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClassInformMainActivity_MembersInjector implements MembersInjector<ClassInformMainActivity> {
  private final Provider<ClassInformMainPresenter> mPresenterProvider;

  public ClassInformMainActivity_MembersInjector(Provider<ClassInformMainPresenter> mPresenterProvider) {  
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Static factory that is equivalent to calling the constructor with the same provider.
   */
  public static MembersInjector<ClassInformMainActivity> create(Provider<ClassInformMainPresenter> mPresenterProvider) {
      return new ClassInformMainActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ClassInformMainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
