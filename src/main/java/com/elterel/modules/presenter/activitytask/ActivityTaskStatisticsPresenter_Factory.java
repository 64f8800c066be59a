/*
 * Supplies ActivityTaskStatisticsPresenter instances for dependency injection. Each get() takes a
 * DataManager from the provider, builds a new presenter with it, then runs the members injector on
 * that instance before returning it.
 */
package com.elterel.modules.presenter.activitytask;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ActivityTaskStatisticsPresenter_Factory implements Factory<ActivityTaskStatisticsPresenter> {
  private final MembersInjector<ActivityTaskStatisticsPresenter> activityTaskStatisticsPresenterMembersInjector;
  private final Provider<DataManager> mDataManagerProvider;

  public ActivityTaskStatisticsPresenter_Factory(MembersInjector<ActivityTaskStatisticsPresenter> activityTaskStatisticsPresenterMembersInjector, Provider<DataManager> mDataManagerProvider) {
    // These null checks run only when Java assertions are enabled.
    assert activityTaskStatisticsPresenterMembersInjector != null;
    this.activityTaskStatisticsPresenterMembersInjector = activityTaskStatisticsPresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override public ActivityTaskStatisticsPresenter get() {
    return MembersInjectors.injectMembers(activityTaskStatisticsPresenterMembersInjector, new ActivityTaskStatisticsPresenter(mDataManagerProvider.get()));
  }

  /**
   * Static entry point that wraps both dependencies in a new factory.
   */
  public static Factory<ActivityTaskStatisticsPresenter> create(MembersInjector<ActivityTaskStatisticsPresenter> activityTaskStatisticsPresenterMembersInjector, Provider<DataManager> mDataManagerProvider) {
    return new ActivityTaskStatisticsPresenter_Factory(activityTaskStatisticsPresenterMembersInjector, mDataManagerProvider);
  }
}
