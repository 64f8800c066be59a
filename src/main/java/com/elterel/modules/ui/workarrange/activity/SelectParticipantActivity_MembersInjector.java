/*
 * Gives a SelectParticipantActivity its presenter under Dagger's MembersInjector contract. The
 * constructor or create stores a Provider. injectMembers rejects a null activity, then passes the
 * provider to the base-activity injector, which sets the presenter field inherited from the base
 * activity.
 */
package com.elterel.modules.ui.workarrange.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.workarrange.SelectParticipantPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectParticipantActivity_MembersInjector
    implements MembersInjector<SelectParticipantActivity> {
  private final Provider<SelectParticipantPresenter> mPresenterProvider;

  public SelectParticipantActivity_MembersInjector(
      Provider<SelectParticipantPresenter> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SelectParticipantActivity> create(
      Provider<SelectParticipantPresenter> mPresenterProvider) {
    return new SelectParticipantActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SelectParticipantActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter field belongs to the base activity, so the base activity's injector does the
    // assignment, using whatever instance the provider supplies.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
