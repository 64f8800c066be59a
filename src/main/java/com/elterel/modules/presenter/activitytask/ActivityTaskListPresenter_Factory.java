/*
 * Supplies ActivityTaskListPresenter instances for dependency injection. Each get() takes a
 * DataManager from the provider, builds a new presenter with it, then runs the members injector on
 * that instance before returning it.
 */
package com.elterel.modules.presenter.activitytask;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ActivityTaskListPresenter_Factory implements Factory<ActivityTaskListPresenter> {
  private final MembersInjector<ActivityTaskListPresenter> activityTaskListPresenterMembersInjector;
  private final Provider<DataManager> mDataManagerProvider;

  public ActivityTaskListPresenter_Factory(MembersInjector<ActivityTaskListPresenter> activityTaskListPresenterMembersInjector, Provider<DataManager> mDataManagerProvider) {
    // These null checks run only when Java assertions are enabled.
    assert activityTaskListPresenterMembersInjector != null;
    this.activityTaskListPresenterMembersInjector = activityTaskListPresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override public ActivityTaskListPresenter get() {
    return MembersInjectors.injectMembers(activityTaskListPresenterMembersInjector, new ActivityTaskListPresenter(mDataManagerProvider.get()));
  }

  /**
   * Static entry point that wraps both dependencies in a new factory.
   */
  public static Factory<ActivityTaskListPresenter> create(MembersInjector<ActivityTaskListPresenter> activityTaskListPresenterMembersInjector, Provider<DataManager> mDataManagerProvider) {
    return new ActivityTaskListPresenter_Factory(activityTaskListPresenterMembersInjector, mDataManagerProvider);
  }
}
