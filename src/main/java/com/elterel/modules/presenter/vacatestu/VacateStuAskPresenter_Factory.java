/*
 * Builds VacateStuAskPresenter instances for Dagger. get() takes a DataManager from the provider
 * and constructs the presenter with it. The members injector is applied to that instance, which is
 * then returned. create() is a static shortcut to the constructor, and each factory holds one
 * injector and one provider.
 */
package com.elterel.modules.presenter.vacatestu;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class VacateStuAskPresenter_Factory implements Factory<VacateStuAskPresenter> {
  private final MembersInjector<VacateStuAskPresenter> vacateStuAskPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public VacateStuAskPresenter_Factory(
      MembersInjector<VacateStuAskPresenter> vacateStuAskPresenterMembersInjector, 
      Provider<DataManager> mDataManagerProvider) {  
    // These asserts check for null dependencies only when Java assertions are enabled. Otherwise a
    // null is kept and shows up as an error when get() first runs.
    assert vacateStuAskPresenterMembersInjector != null;
    this.vacateStuAskPresenterMembersInjector = vacateStuAskPresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public VacateStuAskPresenter get() {  
    return MembersInjectors.injectMembers(
        vacateStuAskPresenterMembersInjector,
        new VacateStuAskPresenter(mDataManagerProvider.get()));
  }

  public static Factory<VacateStuAskPresenter> create(
      MembersInjector<VacateStuAskPresenter> vacateStuAskPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {  
      return new VacateStuAskPresenter_Factory(
          vacateStuAskPresenterMembersInjector, mDataManagerProvider);  
  }  
}
