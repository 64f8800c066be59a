/*
 * Injects ClassInformDetailsActivity by passing its presenter provider to BaseActivity's injector,
 * which fills the mPresenter field.
 */
package com.elterel.modules.ui.classinform.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.classinform.ClassInformdetailsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClassInformDetailsActivity_MembersInjector implements MembersInjector<ClassInformDetailsActivity> {
    private final Provider<ClassInformdetailsPresenter> mPresenterProvider;

    public ClassInformDetailsActivity_MembersInjector(Provider<ClassInformdetailsPresenter> mPresenterProvider) {
        // A null provider fails here, at construction, only when Java assertions are enabled.
        assert mPresenterProvider != null;
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<ClassInformDetailsActivity> create(
            Provider<ClassInformdetailsPresenter> mPresenterProvider) {
        return new ClassInformDetailsActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(ClassInformDetailsActivity instance) {
        // Injecting into a null activity fails at once with a descriptive exception.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider itself is handed over; the presenter instance comes from the provider.
        BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
    }
}
