/*
 * Dagger members injector that supplies the activity's presenter from a Provider. The actual field
 * write is delegated to BaseActivity_MembersInjector.
 */
package com.elterel.modules.ui.growthrecord.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.growthrecord.GrowthRecordBillboardPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GrowthRecordBillboardActivity_MembersInjector
    implements MembersInjector<GrowthRecordBillboardActivity> {
  private final Provider<GrowthRecordBillboardPresenter> mPresenterProvider;

  public GrowthRecordBillboardActivity_MembersInjector(
      Provider<GrowthRecordBillboardPresenter> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<GrowthRecordBillboardActivity> create(
      Provider<GrowthRecordBillboardPresenter> mPresenterProvider) {
    return new GrowthRecordBillboardActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(GrowthRecordBillboardActivity instance) {
    // A null target is rejected with an explicit exception before anything is injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection reads from the provider, so scoping decides whether the same presenter
    // instance is shared.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
