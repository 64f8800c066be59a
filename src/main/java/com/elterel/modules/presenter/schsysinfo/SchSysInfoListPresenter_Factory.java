package com.elterel.modules.presenter.schsysinfo;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Factory for the list presenter with the same construct-then-inject order.
 */
public final class SchSysInfoListPresenter_Factory implements Factory<SchSysInfoListPresenter> {
  private final MembersInjector<SchSysInfoListPresenter> schSysInfoListPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public SchSysInfoListPresenter_Factory(
      MembersInjector<SchSysInfoListPresenter> schSysInfoListPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // Checked only with assertions enabled.
    assert schSysInfoListPresenterMembersInjector != null;
    this.schSysInfoListPresenterMembersInjector = schSysInfoListPresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public SchSysInfoListPresenter get() {
    // Member injection runs after construction.
    return MembersInjectors.injectMembers(
        schSysInfoListPresenterMembersInjector, new SchSysInfoListPresenter(mDataManagerProvider.get()));
  }

  public static Factory<SchSysInfoListPresenter> create(
      MembersInjector<SchSysInfoListPresenter> schSysInfoListPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new SchSysInfoListPresenter_Factory(
        schSysInfoListPresenterMembersInjector, mDataManagerProvider);
  }
}
