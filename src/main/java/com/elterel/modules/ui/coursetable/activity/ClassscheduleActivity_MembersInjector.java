/*
 * Dagger calls injectMembers when the activity's component injects it, as initInject does, and the
 * presenter provider is handed to BaseActivity_MembersInjector, which fills the inherited
 * mPresenter field.
 */
package com.elterel.modules.ui.coursetable.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.coursetable.ClassschedulePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClassscheduleActivity_MembersInjector
    implements MembersInjector<ClassscheduleActivity> {
  private final Provider<ClassschedulePresenter> mPresenterProvider;

  public ClassscheduleActivity_MembersInjector(Provider<ClassschedulePresenter> mPresenterProvider) {
    // The assert runs only when assertions are enabled, so it does not reject a null provider
    // otherwise.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ClassscheduleActivity> create(
      Provider<ClassschedulePresenter> mPresenterProvider) {
    return new ClassscheduleActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ClassscheduleActivity instance) {
    // A null activity is rejected before any field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
