/*
 * Dagger factory producing GrowthRecordBillboardPresenter objects. get() reads a DataManager from
 * mDataManagerProvider, passes it to the @Inject constructor, and lets the members injector
 * process the fresh instance before returning it. Nothing is cached, so each call yields a
 * separate presenter. The null checks on the two dependencies are asserts, active only with
 * assertions enabled.
 */
package com.elterel.modules.presenter.growthrecord;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GrowthRecordBillboardPresenter_Factory implements Factory<GrowthRecordBillboardPresenter> {
  private final MembersInjector<GrowthRecordBillboardPresenter> growthRecordBillboardPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public GrowthRecordBillboardPresenter_Factory(
      MembersInjector<GrowthRecordBillboardPresenter> growthRecordBillboardPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    assert growthRecordBillboardPresenterMembersInjector != null;
    this.growthRecordBillboardPresenterMembersInjector = growthRecordBillboardPresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public GrowthRecordBillboardPresenter get() {
    return MembersInjectors.injectMembers(
        growthRecordBillboardPresenterMembersInjector,
        new GrowthRecordBillboardPresenter(mDataManagerProvider.get()));
  }

  /**
   * Static helper that wraps both dependencies in a new factory instance.
   */
  public static Factory<GrowthRecordBillboardPresenter> create(
      MembersInjector<GrowthRecordBillboardPresenter> growthRecordBillboardPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new GrowthRecordBillboardPresenter_Factory(growthRecordBillboardPresenterMembersInjector, mDataManagerProvider);
  }
}
