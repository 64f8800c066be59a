/*
 * Dagger factory for ReadStatisticsPresenter. Each get creates a fresh presenter from the
 * provider's current DataManager and then passes it through the members injector before returning
 * it. As a result, any field injection declared on the presenter or its RxPresenter base has been
 * applied by the time a caller receives the instance.
 */
package com.elterel.modules.presenter.publics;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * @Package com.elterel.modules.presenter.publics
 * @class ReadStatisticsPresenter_Factory
 */

public final class ReadStatisticsPresenter_Factory implements Factory<ReadStatisticsPresenter> {
  private final MembersInjector<ReadStatisticsPresenter> readStatisticsPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public ReadStatisticsPresenter_Factory(
      MembersInjector<ReadStatisticsPresenter> readStatisticsPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // These asserts only check when JVM assertions are enabled.
    assert readStatisticsPresenterMembersInjector != null;
    this.readStatisticsPresenterMembersInjector = readStatisticsPresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public ReadStatisticsPresenter get() {
    // injectMembers runs field injection on the newly built instance and returns that same
    // instance.
    return MembersInjectors.injectMembers(
        readStatisticsPresenterMembersInjector,
        new ReadStatisticsPresenter(mDataManagerProvider.get()));
  }

  /**
   * Static entry point that only wraps the given injector and provider; nothing is created or
   * injected until get is called.
   */
  public static Factory<ReadStatisticsPresenter> create(
      MembersInjector<ReadStatisticsPresenter> readStatisticsPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new ReadStatisticsPresenter_Factory(
        readStatisticsPresenterMembersInjector, mDataManagerProvider);
  }
}
