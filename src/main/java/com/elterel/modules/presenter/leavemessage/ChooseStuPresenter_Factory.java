/*
 * Builds ChooseStuPresenter objects for Dagger. Each get() makes a new presenter from the
 * DataManager the provider supplies, then runs the members injector over it before returning it.
 * create is a static shortcut to the constructor.
 */
package com.elterel.modules.presenter.leavemessage;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ChooseStuPresenter_Factory implements Factory<ChooseStuPresenter> {
  private final MembersInjector<ChooseStuPresenter> chooseStuPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public ChooseStuPresenter_Factory(
      MembersInjector<ChooseStuPresenter> chooseStuPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // These checks run only when the JVM has assertions enabled; otherwise a null argument is
    // stored as it is.
    assert chooseStuPresenterMembersInjector != null;
    this.chooseStuPresenterMembersInjector = chooseStuPresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public ChooseStuPresenter get() {
    return MembersInjectors.injectMembers(
        chooseStuPresenterMembersInjector, new ChooseStuPresenter(mDataManagerProvider.get()));
  }

  public static Factory<ChooseStuPresenter> create(
      MembersInjector<ChooseStuPresenter> chooseStuPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new ChooseStuPresenter_Factory(chooseStuPresenterMembersInjector, mDataManagerProvider);
  }
}
