/*
 * Supplies ActivityTaskPublishPresenter instances for dependency injection. Each get() takes a
 * DataManager from the provider, builds a new presenter with it, then runs the members injector on
 * that instance before returning it.
 */
package com.elterel.modules.presenter.activitytask;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ActivityTaskPublishPresenter_Factory implements Factory<ActivityTaskPublishPresenter> {
  private final MembersInjector<ActivityTaskPublishPresenter> activityTaskPublishPresenterMembersInjector;
  private final Provider<DataManager> mDataManagerProvider;

  public ActivityTaskPublishPresenter_Factory(MembersInjector<ActivityTaskPublishPresenter> activityTaskPublishPresenterMembersInjector, Provider<DataManager> mDataManagerProvider) {
    // These null checks run only when Java assertions are enabled.
    assert activityTaskPublishPresenterMembersInjector != null;
    this.activityTaskPublishPresenterMembersInjector = activityTaskPublishPresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override public ActivityTaskPublishPresenter get() {
    return MembersInjectors.injectMembers(activityTaskPublishPresenterMembersInjector, new ActivityTaskPublishPresenter(mDataManagerProvider.get()));
  }

  /**
   * Static entry point that wraps both dependencies in a new factory.
   */
  public static Factory<ActivityTaskPublishPresenter> create(MembersInjector<ActivityTaskPublishPresenter> activityTaskPublishPresenterMembersInjector, Provider<DataManager> mDataManagerProvider) {
    return new ActivityTaskPublishPresenter_Factory(activityTaskPublishPresenterMembersInjector, mDataManagerProvider);
  }
}
