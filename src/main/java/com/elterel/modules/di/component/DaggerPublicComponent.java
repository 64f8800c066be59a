/*
 * Builds the object graph for the public scope: DataManager is pulled from a supplied AppComponent
 * and fed into the ClassStuSelectPresenter factory. That presenter provider is then shared by the
 * injectors for both selection popups, while ApplicationEnum receives the DataManager directly.
 * Callers must go through builder(), set appComponent and call build() before any inject method.
 * Each inject call then fills the target's fields from these providers.
 */
package com.elterel.modules.di.component;

import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.component.ApplicationEnum_MembersInjector;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.presenter.publics.ClassStuSelectPresenter;
import com.elterel.modules.presenter.publics.ClassStuSelectPresenter_Factory;
import com.elterel.modules.widget.ppw.ClassStuSelectPopup;
import com.elterel.modules.widget.ppw.ClassStuSelectPopup_MembersInjector;
import com.elterel.modules.widget.ppw.ContactSelectPopup;
import com.elterel.modules.widget.ppw.ContactSelectPopup_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPublicComponent implements PublicComponent {
  private Provider<DataManager> getDataManagerProvider;

  private Provider<ClassStuSelectPresenter> classStuSelectPresenterProvider;

  private MembersInjector<ClassStuSelectPopup> classStuSelectPopupMembersInjector;

  private MembersInjector<ContactSelectPopup> contactSelectPopupMembersInjector;

  private MembersInjector<ApplicationEnum> applicationEnumMembersInjector;

  private DaggerPublicComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each provider is passed into the next create call, so moving the
   * DataManager line below its users would hand them a null provider.
   */
  private void initialize(final Builder builder) {
    this.getDataManagerProvider =
        new AppComponentDataManagerProvider(builder.appComponent);

    this.classStuSelectPresenterProvider =
        ClassStuSelectPresenter_Factory.create(getDataManagerProvider);

    // Both popup injectors share one presenter provider, and nothing here caches its result, so
    // whether they get the same presenter depends on that factory.
    this.classStuSelectPopupMembersInjector =
        ClassStuSelectPopup_MembersInjector.create(classStuSelectPresenterProvider);

    this.contactSelectPopupMembersInjector =
        ContactSelectPopup_MembersInjector.create(classStuSelectPresenterProvider);

    this.applicationEnumMembersInjector =
        ApplicationEnum_MembersInjector.create(getDataManagerProvider);
  }

  @Override
  public void inject(ClassStuSelectPopup classStuSelectPopup) {
    classStuSelectPopupMembersInjector.injectMembers(classStuSelectPopup);
  }

  @Override
  public void inject(ContactSelectPopup contactSelectPopup) {
    contactSelectPopupMembersInjector.injectMembers(contactSelectPopup);
  }

  @Override
  public void inject(ApplicationEnum applicationEnum) {
    applicationEnumMembersInjector.injectMembers(applicationEnum);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public PublicComponent build() {
      // Failing here keeps initialize from wrapping a null AppComponent, which would otherwise
      // only surface on the first DataManager lookup.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPublicComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  private static class AppComponentDataManagerProvider implements Provider<DataManager> {
    private final AppComponent appComponent;

    AppComponentDataManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * The AppComponent is asked on every call, and a null DataManager becomes a
     * NullPointerException with this message instead of a null field.
     */
    @Override
    public DataManager get() {
      return Preconditions.checkNotNull(
          appComponent.getDataManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
