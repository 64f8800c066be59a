/*
 * Dagger Factory that builds a StatisticsActivityTaskPresenter. It holds a members injector and a
 * DataManager provider. On each get() it constructs the presenter from the provider's current
 * DataManager, then runs member injection on that new instance before returning it.
 */
package com.elterel.modules.presenter.statistics;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class StatisticsActivityTaskPresenter_Factory implements Factory<StatisticsActivityTaskPresenter> {
  private final MembersInjector<StatisticsActivityTaskPresenter> statisticsActivityTaskPresenterMembersInjector;
  private final Provider<DataManager> mDataManagerProvider;

  public StatisticsActivityTaskPresenter_Factory(
      MembersInjector<StatisticsActivityTaskPresenter> statisticsActivityTaskPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // These null checks run only when Java assertions are enabled at runtime.
    assert statisticsActivityTaskPresenterMembersInjector != null;
    this.statisticsActivityTaskPresenterMembersInjector = statisticsActivityTaskPresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public StatisticsActivityTaskPresenter get() {
    // Constructor injection happens first and member injection second, so injected fields or
    // methods never see a half-built object. Each call returns a new presenter.
    return MembersInjectors.injectMembers(
        statisticsActivityTaskPresenterMembersInjector,
        new StatisticsActivityTaskPresenter(mDataManagerProvider.get()));
  }

  /**
   * Static entry point that wires the two dependencies into a new factory without any further
   * work.
   */
  public static Factory<StatisticsActivityTaskPresenter> create(
      MembersInjector<StatisticsActivityTaskPresenter> statisticsActivityTaskPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new StatisticsActivityTaskPresenter_Factory(
        statisticsActivityTaskPresenterMembersInjector, mDataManagerProvider);
  }
}
