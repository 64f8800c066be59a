/*
 * Dagger factory that builds a new RetrofitHelper on each get, passing in the MyApis instance the
 * provider returns.
 */
package com.elterel.modules.model.http;

import com.elterel.modules.model.http.api.MyApis;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RetrofitHelper_Factory implements Factory<RetrofitHelper> {
  private final Provider<MyApis> myApiServiceProvider;

  public RetrofitHelper_Factory(Provider<MyApis> myApiServiceProvider) {  
    // Checked only when Java assertions are enabled; otherwise a null provider fails later, in
    // get.
    assert myApiServiceProvider != null;
    this.myApiServiceProvider = myApiServiceProvider;
  }

  @Override
  public RetrofitHelper get() {  
    return new RetrofitHelper(myApiServiceProvider.get());
  }

  public static Factory<RetrofitHelper> create(Provider<MyApis> myApiServiceProvider) {  
    return new RetrofitHelper_Factory(myApiServiceProvider);
  }
}
