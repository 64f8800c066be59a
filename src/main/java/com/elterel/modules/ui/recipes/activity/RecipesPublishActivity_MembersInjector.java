/*
 * Supplies a RecipesPublishActivity with its presenter: the injector keeps a Provider of
 * RecipesPublishPresenter, create wraps a given provider in a new injector, and injectMembers
 * hands the activity and provider to BaseActivity_MembersInjector.injectMPresenter.
 */
package com.elterel.modules.ui.recipes.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.recipes.RecipesPublishPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecipesPublishActivity_MembersInjector implements MembersInjector<RecipesPublishActivity> {
  private final Provider<RecipesPublishPresenter> mPresenterProvider;

  public RecipesPublishActivity_MembersInjector(
      Provider<RecipesPublishPresenter> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<RecipesPublishActivity> create(
      Provider<RecipesPublishPresenter> mPresenterProvider) {
    return new RecipesPublishActivity_MembersInjector(mPresenterProvider);
  }

  /**
   * A null activity is rejected with NullPointerException before any injection. The presenter step
   * is delegated because the mPresenter field it fills is declared in BaseActivity.
   */
  @Override
  public void injectMembers(RecipesPublishActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
