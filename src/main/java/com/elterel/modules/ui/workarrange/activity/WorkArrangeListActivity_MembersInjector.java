/*
 * Dagger members injector for WorkArrangeListActivity: the constructor or create keeps a presenter
 * provider, and injectMembers later passes that provider with the activity to the base activity's
 * injector.
 */
package com.elterel.modules.ui.workarrange.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.workarrange.WorkArrangeListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the presenter into WorkArrangeListActivity through the shared BaseActivity injector.
 */
public final class WorkArrangeListActivity_MembersInjector
    implements MembersInjector<WorkArrangeListActivity> {
  private final Provider<WorkArrangeListPresenter> mPresenterProvider;

  public WorkArrangeListActivity_MembersInjector(
      Provider<WorkArrangeListPresenter> mPresenterProvider) {
    // Runs only when Java assertions are enabled; otherwise a null provider is stored without any
    // check.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<WorkArrangeListActivity> create(
      Provider<WorkArrangeListPresenter> mPresenterProvider) {
    return new WorkArrangeListActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(WorkArrangeListActivity instance) {
    // A null activity fails fast here, before the provider is handed on.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider itself is passed, not a presenter, so the base injector decides when get() is
    // called.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
