/*
 * Gives Dagger SchSysInfoPublishPresenter objects. get() constructs one around a DataManager from
 * the provider, then passes it through the members injector before handing it back. create()
 * returns a new factory built from the same two dependencies.
 */
package com.elterel.modules.presenter.schsysinfo;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SchSysInfoPublishPresenter_Factory
    implements Factory<SchSysInfoPublishPresenter> {
  private final MembersInjector<SchSysInfoPublishPresenter> schSysInfoPublishPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public SchSysInfoPublishPresenter_Factory(
      MembersInjector<SchSysInfoPublishPresenter> schSysInfoPublishPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // Active only with assertions enabled; without them, a null provider fails later, inside
    // get().
    assert schSysInfoPublishPresenterMembersInjector != null;
    this.schSysInfoPublishPresenterMembersInjector = schSysInfoPublishPresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public SchSysInfoPublishPresenter get() {
    // A new presenter is made on every call, and the DataManager provider is queried each time.
    return MembersInjectors.injectMembers(
        schSysInfoPublishPresenterMembersInjector,
        new SchSysInfoPublishPresenter(mDataManagerProvider.get()));
  }

  public static Factory<SchSysInfoPublishPresenter> create(
      MembersInjector<SchSysInfoPublishPresenter> schSysInfoPublishPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new SchSysInfoPublishPresenter_Factory(
        schSysInfoPublishPresenterMembersInjector, mDataManagerProvider);
  }
}
