/*
 * Dagger factory for WorkArrangeListPresenter. get() builds the presenter around a DataManager
 * taken from the provider, then lets the members injector fill its fields. Each call makes a new
 * presenter, so the paging dates in one instance are not shared with another.
 */
package com.elterel.modules.presenter.workarrange;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class WorkArrangeListPresenter_Factory implements Factory<WorkArrangeListPresenter> {
  private final MembersInjector<WorkArrangeListPresenter> workArrangeListPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public WorkArrangeListPresenter_Factory(
      MembersInjector<WorkArrangeListPresenter> workArrangeListPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // Null checks that run only with JVM assertions enabled; without them, a null is kept and
    // fails later in get().
    assert workArrangeListPresenterMembersInjector != null;
    this.workArrangeListPresenterMembersInjector = workArrangeListPresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public WorkArrangeListPresenter get() {
    // The provider is read on every get(), so each presenter gets whatever DataManager the
    // provider returns at that moment.
    return MembersInjectors.injectMembers(
        workArrangeListPresenterMembersInjector,
        new WorkArrangeListPresenter(mDataManagerProvider.get()));
  }

  /**
   * Static form of the constructor, typed as a Factory.
   */
  public static Factory<WorkArrangeListPresenter> create(
      MembersInjector<WorkArrangeListPresenter> workArrangeListPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new WorkArrangeListPresenter_Factory(
        workArrangeListPresenterMembersInjector, mDataManagerProvider);
  }
}
