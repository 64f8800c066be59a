/*
 * Dagger factory for GrowthRecordMainPresenter: get() constructs a new presenter with the
 * DataManager from the provider, then runs the members injector on it before returning it.
 * create() only wraps the constructor, so each get() call yields a fresh presenter.
 */
package com.elterel.modules.presenter.growthrecord;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GrowthRecordMainPresenter_Factory implements Factory<GrowthRecordMainPresenter> {
  private final MembersInjector<GrowthRecordMainPresenter> growthRecordMainPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public GrowthRecordMainPresenter_Factory(
      MembersInjector<GrowthRecordMainPresenter> growthRecordMainPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // These null checks run only when JVM assertions are enabled; otherwise null arguments are
    // stored as given.
    assert growthRecordMainPresenterMembersInjector != null;
    this.growthRecordMainPresenterMembersInjector = growthRecordMainPresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public GrowthRecordMainPresenter get() {
    return MembersInjectors.injectMembers(
        growthRecordMainPresenterMembersInjector,
        new GrowthRecordMainPresenter(mDataManagerProvider.get()));
  }

  public static Factory<GrowthRecordMainPresenter> create(
      MembersInjector<GrowthRecordMainPresenter> growthRecordMainPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new GrowthRecordMainPresenter_Factory(
        growthRecordMainPresenterMembersInjector, mDataManagerProvider);
  }
}
