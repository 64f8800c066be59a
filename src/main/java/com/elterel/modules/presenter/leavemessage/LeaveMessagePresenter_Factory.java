/*
 * Supplies LeaveMessagePresenter for Dagger. get() asks the DataManager provider for a value each
 * time and passes it to the constructor. The members injector then fills any injected members of
 * the new object. The static create only wraps the constructor.
 */
package com.elterel.modules.presenter.leavemessage;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LeaveMessagePresenter_Factory implements Factory<LeaveMessagePresenter> {
  private final MembersInjector<LeaveMessagePresenter> leaveMessagePresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public LeaveMessagePresenter_Factory(
      MembersInjector<LeaveMessagePresenter> leaveMessagePresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // These asserts run only with assertions enabled; with them off, a null provider fails only at
    // the first get().
    assert leaveMessagePresenterMembersInjector != null;
    this.leaveMessagePresenterMembersInjector = leaveMessagePresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public LeaveMessagePresenter get() {
    return MembersInjectors.injectMembers(
        leaveMessagePresenterMembersInjector, new LeaveMessagePresenter(mDataManagerProvider.get()));
  }

  public static Factory<LeaveMessagePresenter> create(
      MembersInjector<LeaveMessagePresenter> leaveMessagePresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new LeaveMessagePresenter_Factory(leaveMessagePresenterMembersInjector, mDataManagerProvider);
  }
}
