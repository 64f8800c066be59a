/*
 * Injects the presenter into a StatisticsTeachListActivity from a Dagger provider, handing the
 * actual field assignment to the base activity's injector.
 */
package com.elterel.modules.ui.statistics.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.statistics.StatisticsTeachListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StatisticsTeachListActivity_MembersInjector
        implements MembersInjector<StatisticsTeachListActivity> {
    private final Provider<StatisticsTeachListPresenter> mPresenterProvider;

    public StatisticsTeachListActivity_MembersInjector(
            Provider<StatisticsTeachListPresenter> mPresenterProvider) {
        // This check runs only when Java assertions are enabled.
        assert mPresenterProvider != null;
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<StatisticsTeachListActivity> create(
            Provider<StatisticsTeachListPresenter> mPresenterProvider) {
        return new StatisticsTeachListActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(StatisticsTeachListActivity instance) {
        // A null target is rejected with an exception before any injection happens.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The presenter is the only member injected here.
        BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
    }
}
