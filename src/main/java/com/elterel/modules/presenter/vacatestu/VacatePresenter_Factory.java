/*
 * Builds VacatePresenter instances for Dagger. get() asks the provider for a DataManager and
 * constructs the presenter with it. It then passes the new instance through the members injector
 * before returning it. create() is a static shortcut to the constructor.
 */
package com.elterel.modules.presenter.vacatestu;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class VacatePresenter_Factory implements Factory<VacatePresenter> {
  private final MembersInjector<VacatePresenter> vacatePresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public VacatePresenter_Factory(MembersInjector<VacatePresenter> vacatePresenterMembersInjector, 
      Provider<DataManager> mDataManagerProvider) {  
    // These asserts check for null dependencies only when Java assertions are enabled. Otherwise a
    // null is stored and shows up as an error when get() runs.
    assert vacatePresenterMembersInjector != null;
    this.vacatePresenterMembersInjector = vacatePresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public VacatePresenter get() {  
    return MembersInjectors.injectMembers(
        vacatePresenterMembersInjector, new VacatePresenter(mDataManagerProvider.get()));
  }

  public static Factory<VacatePresenter> create(MembersInjector<VacatePresenter> vacatePresenterMembersInjector, Provider<DataManager> mDataManagerProvider) {  
      return new VacatePresenter_Factory(vacatePresenterMembersInjector, mDataManagerProvider);  
  }  
}
