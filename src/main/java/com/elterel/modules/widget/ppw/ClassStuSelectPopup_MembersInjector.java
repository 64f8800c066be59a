/*
 * Fills the popup's presenter field from a provider so that the injection component can set it in
 * one call. An instance wraps the provider, and the static helper does the same assignment without
 * one.
 */
package com.elterel.modules.widget.ppw;

import com.elterel.modules.presenter.publics.ClassStuSelectPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClassStuSelectPopup_MembersInjector implements MembersInjector<ClassStuSelectPopup> {
  private final Provider<ClassStuSelectPresenter> mPresenterProvider;

  public ClassStuSelectPopup_MembersInjector(Provider<ClassStuSelectPresenter> mPresenterProvider) {
    // A Java assert runs only when assertions are enabled, so a null provider may otherwise pass
    // until get() is called.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ClassStuSelectPopup> create(
      Provider<ClassStuSelectPresenter> mPresenterProvider) {
    return new ClassStuSelectPopup_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ClassStuSelectPopup instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() on every injection; whether that yields a new presenter depends on the
    // provider's scope.
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Static form that needs no injector instance, and it has no null check on instance.
   */
  public static void injectMPresenter(ClassStuSelectPopup instance, Provider<ClassStuSelectPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
