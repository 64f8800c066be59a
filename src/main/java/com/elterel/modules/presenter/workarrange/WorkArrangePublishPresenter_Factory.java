/*
 * Dagger factory for WorkArrangePublishPresenter. get() passes a DataManager from the provider
 * into a new presenter, then runs the members injector over it and returns it. The DHttp upload
 * client is not part of this wiring; the presenter creates it itself on first upload. A new
 * presenter, with no upload client yet, comes from each get() call.
 */
package com.elterel.modules.presenter.workarrange;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class WorkArrangePublishPresenter_Factory
    implements Factory<WorkArrangePublishPresenter> {
  private final MembersInjector<WorkArrangePublishPresenter>
      workArrangePublishPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public WorkArrangePublishPresenter_Factory(
      MembersInjector<WorkArrangePublishPresenter> workArrangePublishPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // Evaluated only when assertions are enabled; with them off, a null argument is stored and
    // fails when get() is called.
    assert workArrangePublishPresenterMembersInjector != null;
    this.workArrangePublishPresenterMembersInjector =
        workArrangePublishPresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public WorkArrangePublishPresenter get() {
    // Members are injected after the constructor has returned, never before.
    return MembersInjectors.injectMembers(
        workArrangePublishPresenterMembersInjector,
        new WorkArrangePublishPresenter(mDataManagerProvider.get()));
  }

  /**
   * Static form of the constructor that exposes the instance as a Factory.
   */
  public static Factory<WorkArrangePublishPresenter> create(
      MembersInjector<WorkArrangePublishPresenter> workArrangePublishPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new WorkArrangePublishPresenter_Factory(
        workArrangePublishPresenterMembersInjector, mDataManagerProvider);
  }
}
