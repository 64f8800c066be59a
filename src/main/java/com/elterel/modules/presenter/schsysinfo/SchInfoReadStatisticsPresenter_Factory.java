/*
 * Builds SchInfoReadStatisticsPresenter for Dagger. get() constructs a presenter with a
 * DataManager taken from the provider, then runs it through the members injector before returning
 * it. create() only wraps the constructor.
 */
package com.elterel.modules.presenter.schsysinfo;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SchInfoReadStatisticsPresenter_Factory
    implements Factory<SchInfoReadStatisticsPresenter> {
  private final MembersInjector<SchInfoReadStatisticsPresenter>
      schInfoReadStatisticsPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public SchInfoReadStatisticsPresenter_Factory(
      MembersInjector<SchInfoReadStatisticsPresenter> schInfoReadStatisticsPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // These asserts do nothing unless assertions are enabled. A null provider would then only show
    // up as a NullPointerException when get() is called.
    assert schInfoReadStatisticsPresenterMembersInjector != null;
    this.schInfoReadStatisticsPresenterMembersInjector =
        schInfoReadStatisticsPresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public SchInfoReadStatisticsPresenter get() {
    // Every call builds a new presenter and asks the provider for a DataManager again. The factory
    // itself never keeps an instance.
    return MembersInjectors.injectMembers(
        schInfoReadStatisticsPresenterMembersInjector,
        new SchInfoReadStatisticsPresenter(mDataManagerProvider.get()));
  }

  public static Factory<SchInfoReadStatisticsPresenter> create(
      MembersInjector<SchInfoReadStatisticsPresenter> schInfoReadStatisticsPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new SchInfoReadStatisticsPresenter_Factory(
        schInfoReadStatisticsPresenterMembersInjector, mDataManagerProvider);
  }
}
