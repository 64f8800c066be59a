/*
 * Application-wide Dagger component built from AppModule and HttpModule, holding one instance of
 * each @Singleton binding per component.
 */
package com.elterel.modules.di.component;

import android.app.Application;

import com.elterel.modules.di.module.AppModule;
import com.elterel.modules.di.module.HttpModule;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.cache.ImplCacheHelper;
import com.elterel.modules.model.db.ImplDBHelper;
import com.elterel.modules.model.http.RetrofitHelper;
import com.elterel.modules.model.prefs.ImplPreferencesHelper;

import dagger.Component;

import javax.inject.Singleton;

/**
 * AppComponent聚合了所有的Model,包括网络请求(http)、数据库(db)、
 * sp存储(prefs)、文件缓存(cache)
 */
@Singleton
@Component(modules = {AppModule.class, HttpModule.class})
public interface AppComponent {
    // Only what is exposed here is visible to dependent components such as ActivityComponent; an
    // object provided by the modules but not listed cannot be injected there.
    Application getApplication();

    DataManager getDataManager();

    RetrofitHelper getRetrofitHelper();

    ImplDBHelper getDBHelper();

    ImplPreferencesHelper getPreferencesHelper();

    ImplCacheHelper getCacheHelper();
}
