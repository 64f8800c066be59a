/*
 * Injects the presenter into a ClassCirclePublishActivity by passing the stored provider to
 * BaseActivity_MembersInjector.injectMPresenter. create is a static factory that calls the same
 * constructor.
 */
package com.elterel.modules.ui.classcircle.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.classcircle.ClassCirclePublishPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClassCirclePublishActivity_MembersInjector implements MembersInjector<ClassCirclePublishActivity> {
  /**
   * Supplies the presenter for each activity that is injected.
   */
  private final Provider<ClassCirclePublishPresenter> mPresenterProvider;

  public ClassCirclePublishActivity_MembersInjector(
      Provider<ClassCirclePublishPresenter> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ClassCirclePublishActivity> create(
      Provider<ClassCirclePublishPresenter> mPresenterProvider) {
    return new ClassCirclePublishActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ClassCirclePublishActivity instance) {
    // A null instance fails here with NullPointerException before any injection is attempted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
