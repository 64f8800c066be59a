/*
 * Dagger Factory for StatisticsDetailListPresenter. Each get() constructs a presenter with a
 * DataManager taken from the provider at that moment. The stored members injector then applies
 * member injection to that instance, and the injected presenter is returned.
 */
package com.elterel.modules.presenter.statistics;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class StatisticsDetailListPresenter_Factory implements Factory<StatisticsDetailListPresenter> {
  private final MembersInjector<StatisticsDetailListPresenter> statisticsDetailListPresenterMembersInjector;
  private final Provider<DataManager> mDataManagerProvider;

  public StatisticsDetailListPresenter_Factory(
      MembersInjector<StatisticsDetailListPresenter> statisticsDetailListPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // Enforced only when the JVM runs with assertions enabled; otherwise a null would be stored
    // silently.
    assert statisticsDetailListPresenterMembersInjector != null;
    this.statisticsDetailListPresenterMembersInjector = statisticsDetailListPresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public StatisticsDetailListPresenter get() {
    // A fresh presenter is produced on every call; any scoping has to come from how this factory
    // is wrapped.
    return MembersInjectors.injectMembers(
        statisticsDetailListPresenterMembersInjector,
        new StatisticsDetailListPresenter(mDataManagerProvider.get()));
  }

  /**
   * Convenience constructor entry used when building the object graph; it only stores the two
   * dependencies.
   */
  public static Factory<StatisticsDetailListPresenter> create(
      MembersInjector<StatisticsDetailListPresenter> statisticsDetailListPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new StatisticsDetailListPresenter_Factory(
        statisticsDetailListPresenterMembersInjector, mDataManagerProvider);
  }
}
