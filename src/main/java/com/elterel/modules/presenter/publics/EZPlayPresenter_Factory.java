/*
 * Dagger factory for EZPlayPresenter. Each get constructs a presenter with the current
 * DataManager, then runs the members injector on that same instance. This fills any injected
 * fields of the presenter or its RxPresenter base before the instance is returned.
 */
package com.elterel.modules.presenter.publics;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * @Package com.elterel.modules.presenter.publics
 * @class EZPlayPresenter_Factory
 */

public final class EZPlayPresenter_Factory implements Factory<EZPlayPresenter> {
    private final MembersInjector<EZPlayPresenter> eZPlayPresenterMembersInjector;

    private final Provider<DataManager> mDataManagerProvider;

    public EZPlayPresenter_Factory(
            MembersInjector<EZPlayPresenter> eZPlayPresenterMembersInjector,
            Provider<DataManager> mDataManagerProvider) {
        // Both asserts only run with JVM assertions enabled, so neither null check applies in a
        // normal build.
        assert eZPlayPresenterMembersInjector != null;
        this.eZPlayPresenterMembersInjector = eZPlayPresenterMembersInjector;
        assert mDataManagerProvider != null;
        this.mDataManagerProvider = mDataManagerProvider;
    }

    @Override
    public EZPlayPresenter get() {
        // Construction must come first because member injection needs an existing instance;
        // injectMembers returns that same instance.
        return MembersInjectors.injectMembers(
                eZPlayPresenterMembersInjector, new EZPlayPresenter(mDataManagerProvider.get()));
    }

    public static Factory<EZPlayPresenter> create(
            MembersInjector<EZPlayPresenter> eZPlayPresenterMembersInjector,
            Provider<DataManager> mDataManagerProvider) {
        return new EZPlayPresenter_Factory(eZPlayPresenterMembersInjector, mDataManagerProvider);
    }
}
