/*
 * Supplies the Activity of the fragment given at construction, read when the binding is first
 * resolved.
 */
package com.elterel.modules.di.module;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.elterel.modules.di.scope.FragmentScope;

import dagger.Module;
import dagger.Provides;

/**
 * The fragment a FragmentComponent serves, and its activity.
 */
@Module
public class FragmentModule {
    private Fragment fragment;

    public FragmentModule(Fragment fragment) {
        this.fragment = fragment;
    }

    @Provides
    @FragmentScope
    public Activity provideActivity() {
        // Returns null if the fragment is not attached yet. The matching factory then throws.
        return fragment.getActivity();
    }
}
