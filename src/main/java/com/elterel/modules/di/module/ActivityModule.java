/*
 * Puts into the dependency graph the Activity given at construction, and keeps it per activity
 * scope.
 */
package com.elterel.modules.di.module;

import android.app.Activity;

import com.elterel.modules.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

/**
 * The screen an ActivityComponent serves.
 */
@Module
public class ActivityModule {
    private Activity mActivity;

    public ActivityModule(Activity activity) {
        this.mActivity = activity;
    }

    @Provides
    @ActivityScope
    public Activity provideActivity() {
        return mActivity;
    }
}
