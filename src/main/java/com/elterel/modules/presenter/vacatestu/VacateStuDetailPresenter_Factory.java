/*
 * Builds VacateStuDetailPresenter instances for Dagger. get() takes a DataManager from the
 * provider and constructs the presenter with it. It runs the members injector on that instance and
 * returns it. create() is a static shortcut to the constructor, and each factory keeps one
 * injector and one provider for every get().
 */
package com.elterel.modules.presenter.vacatestu;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class VacateStuDetailPresenter_Factory implements Factory<VacateStuDetailPresenter> {
  private final MembersInjector<VacateStuDetailPresenter> vacateStuDetailPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public VacateStuDetailPresenter_Factory(
      MembersInjector<VacateStuDetailPresenter> vacateStuDetailPresenterMembersInjector, 
      Provider<DataManager> mDataManagerProvider) {  
    // These asserts check for null dependencies only when Java assertions are enabled. Otherwise a
    // null is stored and shows up as an error the first time get() is called.
    assert vacateStuDetailPresenterMembersInjector != null;
    this.vacateStuDetailPresenterMembersInjector = vacateStuDetailPresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public VacateStuDetailPresenter get() {  
    return MembersInjectors.injectMembers(
        vacateStuDetailPresenterMembersInjector,
        new VacateStuDetailPresenter(mDataManagerProvider.get()));
  }

  public static Factory<VacateStuDetailPresenter> create(
      MembersInjector<VacateStuDetailPresenter> vacateStuDetailPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {  
      return new VacateStuDetailPresenter_Factory(
          vacateStuDetailPresenterMembersInjector, mDataManagerProvider);  
  }  
}
