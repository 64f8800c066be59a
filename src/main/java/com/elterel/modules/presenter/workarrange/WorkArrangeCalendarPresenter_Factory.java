/*
 * Dagger factory for WorkArrangeCalendarPresenter. get() pulls a DataManager from the provider,
 * builds the presenter with it, then applies the members injector to that instance and returns it.
 * Because the constructor is called on every get(), a new presenter is created each time unless a
 * scope wraps this factory.
 */
package com.elterel.modules.presenter.workarrange;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class WorkArrangeCalendarPresenter_Factory
    implements Factory<WorkArrangeCalendarPresenter> {
  private final MembersInjector<WorkArrangeCalendarPresenter>
      workArrangeCalendarPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public WorkArrangeCalendarPresenter_Factory(
      MembersInjector<WorkArrangeCalendarPresenter> workArrangeCalendarPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // Checked only when assertions are enabled; with assertions off, a null is stored and fails
    // only when get() runs.
    assert workArrangeCalendarPresenterMembersInjector != null;
    this.workArrangeCalendarPresenterMembersInjector =
        workArrangeCalendarPresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public WorkArrangeCalendarPresenter get() {
    // Members are injected after construction, so the constructor cannot rely on any
    // field-injected values.
    return MembersInjectors.injectMembers(
        workArrangeCalendarPresenterMembersInjector,
        new WorkArrangeCalendarPresenter(mDataManagerProvider.get()));
  }

  /**
   * Static shortcut for the constructor, returning the factory as its Factory interface.
   */
  public static Factory<WorkArrangeCalendarPresenter> create(
      MembersInjector<WorkArrangeCalendarPresenter> workArrangeCalendarPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new WorkArrangeCalendarPresenter_Factory(
        workArrangeCalendarPresenterMembersInjector, mDataManagerProvider);
  }
}
