/*
 * Builds HomeWorkMainPresenter instances for Dagger. Each get() creates a presenter with a
 * DataManager taken from the provider, then runs the members injector on it before returning it.
 */
package com.elterel.modules.presenter.homework;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class HomeWorkMainPresenter_Factory
    implements Factory<HomeWorkMainPresenter> {
  private final MembersInjector<HomeWorkMainPresenter>
      homeWorkMainPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public HomeWorkMainPresenter_Factory(
      MembersInjector<HomeWorkMainPresenter>
          homeWorkMainPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // These null checks run only when JVM assertions are enabled.
    assert homeWorkMainPresenterMembersInjector != null;
    this.homeWorkMainPresenterMembersInjector =
        homeWorkMainPresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public HomeWorkMainPresenter get() {
    // Makes a fresh presenter on every call; the factory keeps no instance.
    return MembersInjectors.injectMembers(
        homeWorkMainPresenterMembersInjector,
        new HomeWorkMainPresenter(mDataManagerProvider.get()));
  }

  /**
   * A static entry point that only wraps the two arguments in a new factory.
   */
  public static Factory<HomeWorkMainPresenter> create(
      MembersInjector<HomeWorkMainPresenter>
          homeWorkMainPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new HomeWorkMainPresenter_Factory(
        homeWorkMainPresenterMembersInjector, mDataManagerProvider);
  }
}
