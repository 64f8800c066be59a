/*
 * Dagger Factory for StatisticsSyllabusPresenter. get() first builds the presenter from the
 * DataManager provider, then passes it through the members injector, and returns the injected
 * instance. create() is the static way to obtain a factory from the two dependencies.
 */
package com.elterel.modules.presenter.statistics;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class StatisticsSyllabusPresenter_Factory implements Factory<StatisticsSyllabusPresenter> {
  private final MembersInjector<StatisticsSyllabusPresenter> statisticsSyllabusPresenterMembersInjector;
  private final Provider<DataManager> mDataManagerProvider;

  public StatisticsSyllabusPresenter_Factory(
      MembersInjector<StatisticsSyllabusPresenter> statisticsSyllabusPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // These checks are skipped when assertions are disabled at runtime.
    assert statisticsSyllabusPresenterMembersInjector != null;
    this.statisticsSyllabusPresenterMembersInjector = statisticsSyllabusPresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public StatisticsSyllabusPresenter get() {
    // Order matters: the constructor receives DataManager, then members are injected; each call
    // yields a new presenter.
    return MembersInjectors.injectMembers(
        statisticsSyllabusPresenterMembersInjector,
        new StatisticsSyllabusPresenter(mDataManagerProvider.get()));
  }

  public static Factory<StatisticsSyllabusPresenter> create(
      MembersInjector<StatisticsSyllabusPresenter> statisticsSyllabusPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new StatisticsSyllabusPresenter_Factory(
        statisticsSyllabusPresenterMembersInjector, mDataManagerProvider);
  }
}
