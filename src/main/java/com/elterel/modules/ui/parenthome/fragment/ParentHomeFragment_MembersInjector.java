/*
 * Dagger members injector for ParentHomeFragment: it holds a provider of the presenter and, when
 * injectMembers is called, sets the fragment's presenter through the base fragment's injector.
 */
package com.elterel.modules.ui.parenthome.fragment;

import com.elterel.modules.base.BaseFragment_MembersInjector;
import com.elterel.modules.presenter.parenthome.ParentHomePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ParentHomeFragment_MembersInjector
    implements MembersInjector<ParentHomeFragment> {
  private final Provider<ParentHomePresenter> mPresenterProvider;

  public ParentHomeFragment_MembersInjector(Provider<ParentHomePresenter> mPresenterProvider) {
    // The assert runs only when assertions are enabled; otherwise a null provider is stored.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ParentHomeFragment> create(
      Provider<ParentHomePresenter> mPresenterProvider) {
    return new ParentHomeFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ParentHomeFragment instance) {
    // A null fragment fails at once with a clear message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
