/*
 * Gives a ShareInvitationActivity its ShareInvitationPresenter by handing the activity and a
 * presenter Provider to BaseActivity_MembersInjector.injectMPresenter. The static create method
 * builds the injector, and injectMembers must then receive a non-null activity.
 */
package com.elterel.modules.ui.bindcode.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.bindbode.ShareInvitationPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareInvitationActivity_MembersInjector implements MembersInjector<ShareInvitationActivity> {
  private final Provider<ShareInvitationPresenter> mPresenterProvider;

  public ShareInvitationActivity_MembersInjector(
          Provider<ShareInvitationPresenter> mPresenterProvider) {
    // This check runs only when JVM assertions are enabled; otherwise a null provider is stored as
    // it is.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ShareInvitationActivity> create(
          Provider<ShareInvitationPresenter> mPresenterProvider) {
    return new ShareInvitationActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ShareInvitationActivity instance) {
    // A null activity is rejected with a NullPointerException before the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }

}
