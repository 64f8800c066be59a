/*
 * Dagger members injector for WorkArrangePublishActivity: a presenter provider is kept at
 * construction, and each injectMembers call gives it, together with the activity, to the base
 * activity's injector.
 */
package com.elterel.modules.ui.workarrange.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.workarrange.WorkArrangePublishPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the presenter into WorkArrangePublishActivity through the shared BaseActivity injector.
 */
public final class WorkArrangePublishActivity_MembersInjector
    implements MembersInjector<WorkArrangePublishActivity> {
  private final Provider<WorkArrangePublishPresenter> mPresenterProvider;

  public WorkArrangePublishActivity_MembersInjector(
      Provider<WorkArrangePublishPresenter> mPresenterProvider) {
    // Checked only with assertions enabled, so a null provider can otherwise be stored.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<WorkArrangePublishActivity> create(
      Provider<WorkArrangePublishPresenter> mPresenterProvider) {
    return new WorkArrangePublishActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(WorkArrangePublishActivity instance) {
    // Rejects a null activity before anything reaches the base injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Passes the provider rather than a presenter, leaving the call to get() to the base injector.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
