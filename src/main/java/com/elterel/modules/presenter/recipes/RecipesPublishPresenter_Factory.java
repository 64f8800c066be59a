/*
 * Creates RecipesPublishPresenter instances for Dagger, keeping a members injector and a
 * DataManager provider that every get() call uses to build and then inject a new presenter.
 */
package com.elterel.modules.presenter.recipes;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RecipesPublishPresenter_Factory implements Factory<RecipesPublishPresenter> {
  private final MembersInjector<RecipesPublishPresenter> recipesPublishPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public RecipesPublishPresenter_Factory(
      MembersInjector<RecipesPublishPresenter> recipesPublishPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // These asserts are skipped unless assertions are enabled, so they do not guarantee non-null
    // fields in normal runs.
    assert recipesPublishPresenterMembersInjector != null;
    this.recipesPublishPresenterMembersInjector = recipesPublishPresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public RecipesPublishPresenter get() {
    // Members injection runs after construction, so anything it sets is not yet available inside
    // the constructor.
    return MembersInjectors.injectMembers(
        recipesPublishPresenterMembersInjector, new RecipesPublishPresenter(mDataManagerProvider.get()));
  }

  public static Factory<RecipesPublishPresenter> create(
      MembersInjector<RecipesPublishPresenter> recipesPublishPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new RecipesPublishPresenter_Factory(recipesPublishPresenterMembersInjector, mDataManagerProvider);
  }
}
