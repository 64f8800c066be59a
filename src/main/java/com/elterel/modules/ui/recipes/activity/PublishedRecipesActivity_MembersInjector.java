/*
 * Fills a PublishedRecipesActivity's presenter field from the provider it holds. The field write
 * is delegated to the base activity's injector, and create is a static factory that builds the
 * same injector.
 */
package com.elterel.modules.ui.recipes.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.recipes.PublishedRecipesPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublishedRecipesActivity_MembersInjector implements MembersInjector<PublishedRecipesActivity> {
  private final Provider<PublishedRecipesPresenter> mPresenterProvider;

  public PublishedRecipesActivity_MembersInjector(
      Provider<PublishedRecipesPresenter> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<PublishedRecipesActivity> create(
      Provider<PublishedRecipesPresenter> mPresenterProvider) {
    return new PublishedRecipesActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(PublishedRecipesActivity instance) {
    // A null target is rejected before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // mPresenter is injected through BaseActivity's injector, so the field belongs to that
    // ancestor class.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
