/*
 * Builds HomeWorkPublishPresenter instances for Dagger. Each get() creates a presenter with a
 * DataManager taken from the provider, then runs the members injector on it before returning it.
 */
package com.elterel.modules.presenter.homework;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class HomeWorkPublishPresenter_Factory
    implements Factory<HomeWorkPublishPresenter> {
  private final MembersInjector<HomeWorkPublishPresenter>
      homeWorkPublishPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public HomeWorkPublishPresenter_Factory(
      MembersInjector<HomeWorkPublishPresenter>
          homeWorkPublishPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // These null checks run only when JVM assertions are enabled.
    assert homeWorkPublishPresenterMembersInjector != null;
    this.homeWorkPublishPresenterMembersInjector =
        homeWorkPublishPresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public HomeWorkPublishPresenter get() {
    // Makes a fresh presenter on every call; the factory keeps no instance.
    return MembersInjectors.injectMembers(
        homeWorkPublishPresenterMembersInjector,
        new HomeWorkPublishPresenter(mDataManagerProvider.get()));
  }

  /**
   * A static entry point that only wraps the two arguments in a new factory.
   */
  public static Factory<HomeWorkPublishPresenter> create(
      MembersInjector<HomeWorkPublishPresenter>
          homeWorkPublishPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new HomeWorkPublishPresenter_Factory(
        homeWorkPublishPresenterMembersInjector, mDataManagerProvider);
  }
}
