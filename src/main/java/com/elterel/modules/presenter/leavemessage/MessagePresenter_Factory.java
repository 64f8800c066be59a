/*
 * Creates MessagePresenter objects on demand. get() pulls a DataManager from its provider, builds
 * the presenter with it, and runs the members injector on the result, so each call yields a
 * separate instance. create wraps the constructor.
 */
package com.elterel.modules.presenter.leavemessage;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MessagePresenter_Factory implements Factory<MessagePresenter> {
  private final MembersInjector<MessagePresenter> messagePresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public MessagePresenter_Factory(
      MembersInjector<MessagePresenter> messagePresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // Checked only when assertions are on; with them off, a null shows up only once get() runs.
    assert messagePresenterMembersInjector != null;
    this.messagePresenterMembersInjector = messagePresenterMembersInjector;
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public MessagePresenter get() {
    return MembersInjectors.injectMembers(
        messagePresenterMembersInjector, new MessagePresenter(mDataManagerProvider.get()));
  }

  public static Factory<MessagePresenter> create(
      MembersInjector<MessagePresenter> messagePresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new MessagePresenter_Factory(messagePresenterMembersInjector, mDataManagerProvider);
  }
}
