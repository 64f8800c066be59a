/*
 * Dagger members injector for the activity: it holds a provider of the feed presenter, and
 * injectMembers hands the activity and that provider to the base activity's injector, which fills
 * mPresenter.
 */
package com.elterel.modules.ui.classcircle.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.classcircle.ClassCircleMainPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClassCircleMainActivity_MembersInjector implements MembersInjector<ClassCircleMainActivity> {
  private final Provider<ClassCircleMainPresenter> mPresenterProvider;

  public ClassCircleMainActivity_MembersInjector(Provider<ClassCircleMainPresenter> mPresenterProvider) {  
    // assert only runs when assertions are enabled, so otherwise a null provider is not caught
    // here.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ClassCircleMainActivity> create(Provider<ClassCircleMainPresenter> mPresenterProvider) {  
      return new ClassCircleMainActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ClassCircleMainActivity instance) {  
    // A null instance fails at once with an explicit NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
  
}
