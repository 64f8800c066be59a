/*
 * Fills a RecipesMainActivity's presenter field from the provider it holds. The field write is
 * delegated to the base activity's injector, and create is a static factory that builds the same
 * injector.
 */
package com.elterel.modules.ui.recipes.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.recipes.RecipesMainPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecipesMainActivity_MembersInjector implements MembersInjector<RecipesMainActivity> {
  private final Provider<RecipesMainPresenter> mPresenterProvider;

  public RecipesMainActivity_MembersInjector(Provider<RecipesMainPresenter> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<RecipesMainActivity> create(
      Provider<RecipesMainPresenter> mPresenterProvider) {
    return new RecipesMainActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(RecipesMainActivity instance) {
    // A null target is rejected before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // mPresenter is declared on BaseActivity, so its injector performs the write.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
