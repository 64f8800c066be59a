/*
 * Supplies the publishing screen activity with its presenter by passing the stored presenter
 * provider to the base activity's shared injector. create only wraps the constructor, and
 * injectMembers rejects a null activity with a NullPointerException before delegating, so the
 * activity has its presenter once injection returns.
 */
package com.elterel.modules.ui.growthrecord.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.growthrecord.GrowthRecordPublishPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GrowthRecordPublishActivity_MembersInjector implements MembersInjector<GrowthRecordPublishActivity> {
  private final Provider<GrowthRecordPublishPresenter> mPresenterProvider;

  public GrowthRecordPublishActivity_MembersInjector(
      Provider<GrowthRecordPublishPresenter> mPresenterProvider) {
    // The assert runs only when the JVM has assertions enabled; without them a null provider is
    // stored unchecked.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<GrowthRecordPublishActivity> create(
      Provider<GrowthRecordPublishPresenter> mPresenterProvider) {
    return new GrowthRecordPublishActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(GrowthRecordPublishActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
