/*
 * Dagger factory that builds a new ImplCacheHelper from the Application supplied by its provider
 * each time get is called.
 */
package com.elterel.modules.model.cache;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImplCacheHelper_Factory implements Factory<ImplCacheHelper> {
    private final Provider<Application> applicationProvider;

    public ImplCacheHelper_Factory(Provider<Application> applicationProvider) {
        // The assert runs only when assertions are enabled; otherwise a null provider fails later,
        // in get.
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public ImplCacheHelper get() {
        return new ImplCacheHelper(applicationProvider.get());
    }

    public static Factory<ImplCacheHelper> create(Provider<Application> applicationProvider) {
        return new ImplCacheHelper_Factory(applicationProvider);
    }
}
