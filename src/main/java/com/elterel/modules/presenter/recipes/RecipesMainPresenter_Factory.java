/*
 * Supplies RecipesMainPresenter instances to Dagger by constructing each one with a DataManager
 * from the stored provider and then applying the members injector, returning a new presenter on
 * every get() call.
 */
package com.elterel.modules.presenter.recipes;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RecipesMainPresenter_Factory implements Factory<RecipesMainPresenter> {
  private final MembersInjector<RecipesMainPresenter> recipesMainPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public RecipesMainPresenter_Factory(
      MembersInjector<RecipesMainPresenter> recipesMainPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // These null checks depend on assertions being enabled at runtime; without them a null
    // provider is only noticed when get() dereferences it.
    assert recipesMainPresenterMembersInjector != null;
    this.recipesMainPresenterMembersInjector = recipesMainPresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public RecipesMainPresenter get() {
    return MembersInjectors.injectMembers(
        recipesMainPresenterMembersInjector, new RecipesMainPresenter(mDataManagerProvider.get()));
  }

  /**
   * Static entry point that wraps the constructor with the same two arguments.
   */
  public static Factory<RecipesMainPresenter> create(
      MembersInjector<RecipesMainPresenter> recipesMainPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new RecipesMainPresenter_Factory(recipesMainPresenterMembersInjector, mDataManagerProvider);
  }
}
