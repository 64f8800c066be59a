/*
 * Dagger factory that builds an ActivityTaskDetailPresenter with a DataManager taken from its
 * provider, then runs the members injector on it. Each get() call creates a new presenter and asks
 * the provider for a DataManager again.
 */
package com.elterel.modules.presenter.activitytask;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ActivityTaskDetailPresenter_Factory implements Factory<ActivityTaskDetailPresenter> {
  private final MembersInjector<ActivityTaskDetailPresenter> activityTaskDetailPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public ActivityTaskDetailPresenter_Factory(
      MembersInjector<ActivityTaskDetailPresenter> activityTaskDetailPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // These null checks run only when JVM assertions are enabled.
    assert activityTaskDetailPresenterMembersInjector != null;
    this.activityTaskDetailPresenterMembersInjector = activityTaskDetailPresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public ActivityTaskDetailPresenter get() {
    // Member injection happens after construction, so injected fields are not yet set while the
    // constructor runs.
    return MembersInjectors.injectMembers(
        activityTaskDetailPresenterMembersInjector,
        new ActivityTaskDetailPresenter(mDataManagerProvider.get()));
  }

  /**
   * Returns a new factory on each call; the providers are stored here and only resolved when get()
   * is called.
   */
  public static Factory<ActivityTaskDetailPresenter> create(
      MembersInjector<ActivityTaskDetailPresenter> activityTaskDetailPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new ActivityTaskDetailPresenter_Factory(
        activityTaskDetailPresenterMembersInjector, mDataManagerProvider);
  }
}
