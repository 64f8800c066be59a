/*
 * Builds PublishedRecipesPresenter instances for Dagger: get() pulls a DataManager from its
 * provider, constructs the presenter and then runs the members injector on it, so injected fields
 * are set after the constructor and each call returns a new presenter.
 */
package com.elterel.modules.presenter.recipes;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PublishedRecipesPresenter_Factory implements Factory<PublishedRecipesPresenter> {
  private final MembersInjector<PublishedRecipesPresenter> publishedRecipesPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public PublishedRecipesPresenter_Factory(
      MembersInjector<PublishedRecipesPresenter> publishedRecipesPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // These assert checks only run when the JVM has assertions enabled; otherwise a null argument
    // is stored and fails later in get().
    assert publishedRecipesPresenterMembersInjector != null;
    this.publishedRecipesPresenterMembersInjector = publishedRecipesPresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public PublishedRecipesPresenter get() {
    return MembersInjectors.injectMembers(
        publishedRecipesPresenterMembersInjector, new PublishedRecipesPresenter(mDataManagerProvider.get()));
  }

  public static Factory<PublishedRecipesPresenter> create(
      MembersInjector<PublishedRecipesPresenter> publishedRecipesPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new PublishedRecipesPresenter_Factory(publishedRecipesPresenterMembersInjector, mDataManagerProvider);
  }
}
