/*
 * Builds HomeWorkDetailsPresenter instances for Dagger. Each get() creates a presenter with a
 * DataManager taken from the provider, then runs the members injector on it before returning it.
 */
package com.elterel.modules.presenter.homework;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class HomeWorkDetailsPresenter_Factory
    implements Factory<HomeWorkDetailsPresenter> {
  private final MembersInjector<HomeWorkDetailsPresenter>
      homeWorkDetailsPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public HomeWorkDetailsPresenter_Factory(
      MembersInjector<HomeWorkDetailsPresenter>
          homeWorkDetailsPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // These null checks run only when JVM assertions are enabled.
    assert homeWorkDetailsPresenterMembersInjector != null;
    this.homeWorkDetailsPresenterMembersInjector =
        homeWorkDetailsPresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public HomeWorkDetailsPresenter get() {
    // Makes a fresh presenter on every call; the factory keeps no instance.
    return MembersInjectors.injectMembers(
        homeWorkDetailsPresenterMembersInjector,
        new HomeWorkDetailsPresenter(mDataManagerProvider.get()));
  }

  /**
   * A static entry point that only wraps the two arguments in a new factory.
   */
  public static Factory<HomeWorkDetailsPresenter> create(
      MembersInjector<HomeWorkDetailsPresenter>
          homeWorkDetailsPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new HomeWorkDetailsPresenter_Factory(
        homeWorkDetailsPresenterMembersInjector, mDataManagerProvider);
  }
}
