/*
 * Dagger members injector for the publish screen. It keeps a provider for the publish presenter,
 * and injectMembers passes it to BaseActivity_MembersInjector, which sets the activity's presenter
 * field. Injecting into null throws a NullPointerException. The constructor's assert on the
 * provider only runs when assertions are enabled.
 */
package com.elterel.modules.ui.classinform.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.classinform.ClassInformPublishPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClassInformPublishActivity_MembersInjector implements MembersInjector<ClassInformPublishActivity> {
  private final Provider<ClassInformPublishPresenter> mPresenterProvider;

  public ClassInformPublishActivity_MembersInjector(Provider<ClassInformPublishPresenter> mPresenterProvider) {  
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Static factory that is equivalent to calling the constructor with the same provider.
   */
  public static MembersInjector<ClassInformPublishActivity> create(Provider<ClassInformPublishPresenter> mPresenterProvider) {
      return new ClassInformPublishActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ClassInformPublishActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
