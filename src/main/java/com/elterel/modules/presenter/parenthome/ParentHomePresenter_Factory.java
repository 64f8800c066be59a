/*
 * Builds ParentHomePresenter instances for Dagger. Each get() constructs a presenter with a
 * DataManager taken from the provider, then runs the members injector on it before returning it.
 */
package com.elterel.modules.presenter.parenthome;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ParentHomePresenter_Factory implements Factory<ParentHomePresenter> {
  private final MembersInjector<ParentHomePresenter> parentHomePresenterMembersInjector;
  private final Provider<DataManager> mDataManagerProvider;

  public ParentHomePresenter_Factory(
      MembersInjector<ParentHomePresenter> parentHomePresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // These null checks run only when JVM assertions are enabled.
    assert parentHomePresenterMembersInjector != null;
    this.parentHomePresenterMembersInjector = parentHomePresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public ParentHomePresenter get() {
    return MembersInjectors.injectMembers(
        parentHomePresenterMembersInjector,
        new ParentHomePresenter(mDataManagerProvider.get()));
  }

  /**
   * Static entry point that wraps the two dependencies in a new factory.
   */
  public static Factory<ParentHomePresenter> create(
      MembersInjector<ParentHomePresenter> parentHomePresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new ParentHomePresenter_Factory(parentHomePresenterMembersInjector, mDataManagerProvider);
  }
}
