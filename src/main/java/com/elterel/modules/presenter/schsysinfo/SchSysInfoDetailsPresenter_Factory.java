/*
 * Supplies SchSysInfoDetailsPresenter instances to Dagger. get() creates a presenter around a
 * DataManager from the provider, then applies the members injector to it. The static create()
 * simply calls the constructor with the same two arguments.
 */
package com.elterel.modules.presenter.schsysinfo;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SchSysInfoDetailsPresenter_Factory
    implements Factory<SchSysInfoDetailsPresenter> {
  private final MembersInjector<SchSysInfoDetailsPresenter> schSysInfoDetailsPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public SchSysInfoDetailsPresenter_Factory(
      MembersInjector<SchSysInfoDetailsPresenter> schSysInfoDetailsPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // Enforced only when the runtime has assertions enabled; otherwise a null argument is kept
    // as-is.
    assert schSysInfoDetailsPresenterMembersInjector != null;
    this.schSysInfoDetailsPresenterMembersInjector = schSysInfoDetailsPresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public SchSysInfoDetailsPresenter get() {
    // A fresh presenter is built per call, with a DataManager requested from the provider each
    // time.
    return MembersInjectors.injectMembers(
        schSysInfoDetailsPresenterMembersInjector,
        new SchSysInfoDetailsPresenter(mDataManagerProvider.get()));
  }

  public static Factory<SchSysInfoDetailsPresenter> create(
      MembersInjector<SchSysInfoDetailsPresenter> schSysInfoDetailsPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new SchSysInfoDetailsPresenter_Factory(
        schSysInfoDetailsPresenterMembersInjector, mDataManagerProvider);
  }
}
