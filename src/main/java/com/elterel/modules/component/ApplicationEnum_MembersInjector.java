/*
 * Fills ApplicationEnum's public mDataManager field from a Provider. create wraps the provider,
 * and each injectMembers call pulls one DataManager from it and assigns it.
 */
package com.elterel.modules.component;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApplicationEnum_MembersInjector implements MembersInjector<ApplicationEnum> {
  private final Provider<DataManager> mDataManagerProvider;

  public ApplicationEnum_MembersInjector(Provider<DataManager> mDataManagerProvider) {  
    // Fires only when assertions are enabled; otherwise a null provider fails later, inside
    // injectMembers.
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  public static MembersInjector<ApplicationEnum> create(Provider<DataManager> mDataManagerProvider) {  
      return new ApplicationEnum_MembersInjector(mDataManagerProvider);
  }

  @Override
  public void injectMembers(ApplicationEnum instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mDataManager = mDataManagerProvider.get();
  }

}
