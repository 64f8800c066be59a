/*
 * Dagger factory for SelectParticipantPresenter. get() takes a DataManager from its provider,
 * passes it to the constructor, then runs the members injector over the new object before
 * returning it. Each get() call builds a new presenter, so any sharing of instances depends on how
 * this factory is scoped where it is used.
 */
package com.elterel.modules.presenter.workarrange;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SelectParticipantPresenter_Factory implements Factory<SelectParticipantPresenter> {
  private final MembersInjector<SelectParticipantPresenter> selectParticipantPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public SelectParticipantPresenter_Factory(
      MembersInjector<SelectParticipantPresenter> selectParticipantPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // These asserts are checked only when JVM assertions are enabled; otherwise a null argument is
    // stored and only fails later, when get() uses it.
    assert selectParticipantPresenterMembersInjector != null;
    this.selectParticipantPresenterMembersInjector = selectParticipantPresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public SelectParticipantPresenter get() {
    // Constructor injection happens first and member injection second, so injected fields are not
    // yet set while the constructor runs.
    return MembersInjectors.injectMembers(
        selectParticipantPresenterMembersInjector,
        new SelectParticipantPresenter(mDataManagerProvider.get()));
  }

  /**
   * Static equivalent of the constructor that returns the instance typed as a Factory.
   */
  public static Factory<SelectParticipantPresenter> create(
      MembersInjector<SelectParticipantPresenter> selectParticipantPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new SelectParticipantPresenter_Factory(
        selectParticipantPresenterMembersInjector, mDataManagerProvider);
  }
}
