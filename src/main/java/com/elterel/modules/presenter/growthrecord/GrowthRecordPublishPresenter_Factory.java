/*
 * Supplies GrowthRecordPublishPresenter instances to dependency injection. Each get() builds a new
 * presenter with a DataManager taken from the provider, then runs the members injector on it
 * before returning it. create is a static shortcut to the constructor.
 */
package com.elterel.modules.presenter.growthrecord;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GrowthRecordPublishPresenter_Factory implements Factory<GrowthRecordPublishPresenter> {
  private final MembersInjector<GrowthRecordPublishPresenter>
      growthRecordPublishPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public GrowthRecordPublishPresenter_Factory(
      MembersInjector<GrowthRecordPublishPresenter> growthRecordPublishPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // These asserts reject null only when Java assertions are enabled; otherwise a null is stored
    // as given.
    assert growthRecordPublishPresenterMembersInjector != null;
    this.growthRecordPublishPresenterMembersInjector =
        growthRecordPublishPresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public GrowthRecordPublishPresenter get() {
    // Makes a fresh presenter on every call; the provider alone decides whether the DataManager is
    // shared.
    return MembersInjectors.injectMembers(
        growthRecordPublishPresenterMembersInjector,
        new GrowthRecordPublishPresenter(mDataManagerProvider.get()));
  }

  public static Factory<GrowthRecordPublishPresenter> create(
      MembersInjector<GrowthRecordPublishPresenter> growthRecordPublishPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new GrowthRecordPublishPresenter_Factory(
        growthRecordPublishPresenterMembersInjector, mDataManagerProvider);
  }
}
