/*
 * Creates ClassInformPublishPresenter objects for Dagger. get() first constructs the presenter
 * with the DataManager currently supplied by the provider, then lets the members injector fill its
 * injected members, and returns the result. create() is a static shortcut to the constructor,
 * which keeps both dependencies in final fields after asserting they are not null.
 */
package com.elterel.modules.presenter.classinform;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ClassInformPublishPresenter_Factory implements Factory<ClassInformPublishPresenter> {
  private final MembersInjector<ClassInformPublishPresenter>
      classInformPublishPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public ClassInformPublishPresenter_Factory(
      MembersInjector<ClassInformPublishPresenter> classInformPublishPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // These asserts are skipped unless assertions are enabled, so in normal runs a null argument
    // is not rejected here.
    assert classInformPublishPresenterMembersInjector != null;
    this.classInformPublishPresenterMembersInjector = classInformPublishPresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public ClassInformPublishPresenter get() {
    return MembersInjectors.injectMembers(
        classInformPublishPresenterMembersInjector,
        new ClassInformPublishPresenter(mDataManagerProvider.get()));
  }

  public static Factory<ClassInformPublishPresenter> create(
      MembersInjector<ClassInformPublishPresenter> classInformPublishPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new ClassInformPublishPresenter_Factory(
        classInformPublishPresenterMembersInjector, mDataManagerProvider);
  }
}
