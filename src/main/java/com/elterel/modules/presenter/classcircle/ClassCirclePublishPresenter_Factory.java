/*
 * Builds ClassCirclePublishPresenter instances for Dagger. get() pulls a DataManager from its
 * provider, passes it to the presenter constructor, and then hands the new object to the members
 * injector so any injected fields are filled before it is returned. create() only wraps the two
 * dependencies in a new factory.
 */
package com.elterel.modules.presenter.classcircle;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ClassCirclePublishPresenter_Factory implements Factory<ClassCirclePublishPresenter> {
  private final MembersInjector<ClassCirclePublishPresenter>
      classCirclePublishPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public ClassCirclePublishPresenter_Factory(
      MembersInjector<ClassCirclePublishPresenter> classCirclePublishPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // The asserts run only when the JVM has assertions enabled; otherwise nothing checks these
    // arguments here.
    assert classCirclePublishPresenterMembersInjector != null;
    this.classCirclePublishPresenterMembersInjector = classCirclePublishPresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public ClassCirclePublishPresenter get() {
    return MembersInjectors.injectMembers(
        classCirclePublishPresenterMembersInjector,
        new ClassCirclePublishPresenter(mDataManagerProvider.get()));
  }

  public static Factory<ClassCirclePublishPresenter> create(
      MembersInjector<ClassCirclePublishPresenter> classCirclePublishPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new ClassCirclePublishPresenter_Factory(
        classCirclePublishPresenterMembersInjector, mDataManagerProvider);
  }
}
