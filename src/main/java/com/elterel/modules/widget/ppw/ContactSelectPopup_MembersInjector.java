/*
 * Dagger members injector that sets ContactSelectPopup's presenter field from a provider, asking
 * the provider again on each injection.
 */
package com.elterel.modules.widget.ppw;

import com.elterel.modules.presenter.publics.ClassStuSelectPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactSelectPopup_MembersInjector implements MembersInjector<ContactSelectPopup> {
  private final Provider<ClassStuSelectPresenter> mPresenterProvider;

  public ContactSelectPopup_MembersInjector(
      Provider<ClassStuSelectPresenter> mPresenterProvider) {
    // Rejects a null provider only when assertions are enabled.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ContactSelectPopup> create(
      Provider<ClassStuSelectPresenter> mPresenterProvider) {
    return new ContactSelectPopup_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ContactSelectPopup instance) {
    // A null popup fails with a NullPointerException before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Static form for one instance, with no null check on the popup.
   */
  public static void injectMPresenter(
      ContactSelectPopup instance, Provider<ClassStuSelectPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
