/*
 * Fills in the presenter of a ChooseStuFragment from the stored provider. create builds an
 * injector around a provider. injectMembers throws NullPointerException for a null fragment, then
 * delegates to BaseFragment_MembersInjector.injectMPresenter.
 */
package com.elterel.modules.ui.leavemessage.fragment;

import com.elterel.modules.base.BaseFragment_MembersInjector;
import com.elterel.modules.presenter.leavemessage.ChooseStuPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseStuFragment_MembersInjector implements MembersInjector<ChooseStuFragment> {
  private final Provider<ChooseStuPresenter> mPresenterProvider;

  public ChooseStuFragment_MembersInjector(Provider<ChooseStuPresenter> mPresenterProvider) {
    // This assert runs only when assertions are enabled, so a null provider can otherwise get
    // through.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ChooseStuFragment> create(
      Provider<ChooseStuPresenter> mPresenterProvider) {
    return new ChooseStuFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ChooseStuFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
