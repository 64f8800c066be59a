/*
 * Dagger module that holds the Service passed at construction and binds it, in ServiceScope, as
 * the Service for its component.
 */
package com.elterel.modules.di.module;

import android.app.Service;

import com.elterel.modules.di.scope.ServiceScope;

import dagger.Module;
import dagger.Provides;

/**
 * Service 内的 Module
 */
@Module
public class ServiceModule {
    private Service mService;

    public ServiceModule(Service service) {
        mService = service;
    }

    @ServiceScope
    @Provides
    public Service provideService() {
        return mService;
    }
}
