package com.elterel.modules.presenter.statistics;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Dagger Factory for StatisticsTeachListPresenter. It stores a members injector and a DataManager
 * provider. Each get() constructs a presenter with the current DataManager, injects its members,
 * and returns it.
 */
public final class StatisticsTeachListPresenter_Factory implements Factory<StatisticsTeachListPresenter> {
  private final MembersInjector<StatisticsTeachListPresenter> statisticsTeachListPresenterMembersInjector;
  private final Provider<DataManager> mDataManagerProvider;

  public StatisticsTeachListPresenter_Factory(
      MembersInjector<StatisticsTeachListPresenter> statisticsTeachListPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // These null checks are active only under enabled Java assertions.
    assert statisticsTeachListPresenterMembersInjector != null;
    this.statisticsTeachListPresenterMembersInjector = statisticsTeachListPresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public StatisticsTeachListPresenter get() {
    // The provider is asked for a DataManager on every call, and a new presenter is built each
    // time.
    return MembersInjectors.injectMembers(
        statisticsTeachListPresenterMembersInjector,
        new StatisticsTeachListPresenter(mDataManagerProvider.get()));
  }

  /**
   * Static factory method that simply forwards both dependencies to the constructor.
   */
  public static Factory<StatisticsTeachListPresenter> create(
      MembersInjector<StatisticsTeachListPresenter> statisticsTeachListPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new StatisticsTeachListPresenter_Factory(
        statisticsTeachListPresenterMembersInjector, mDataManagerProvider);
  }
}
