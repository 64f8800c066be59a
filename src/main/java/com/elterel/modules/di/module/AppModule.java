/*
 * Binds the application and each model-layer interface to one concrete helper. The implementation
 * reaches each @Provides method as a parameter from elsewhere in the graph. Every binding is
 * @Singleton, so the component keeps one instance of each.
 */
package com.elterel.modules.di.module;

import android.app.Application;

import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.cache.CacheHelper;
import com.elterel.modules.model.cache.ImplCacheHelper;
import com.elterel.modules.model.db.DBHelper;
import com.elterel.modules.model.db.ImplDBHelper;
import com.elterel.modules.model.http.HttpHelper;
import com.elterel.modules.model.http.RetrofitHelper;
import com.elterel.modules.model.prefs.ImplPreferencesHelper;
import com.elterel.modules.model.prefs.PreferencesHelper;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * The application and the model layer: HTTP, database, preferences and cache helpers, and the
 * DataManager over them.
 */
@Module
public class AppModule {
    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    Application provideApplicationContext() {
        return application;
    }

    /**
     * Callers that ask for HttpHelper get the RetrofitHelper instance the graph supplies, and no
     * second object is made.
     */
    @Provides
    @Singleton
    HttpHelper provideHttpHelper(RetrofitHelper retrofitHelper) {
        return retrofitHelper;
    }

    /**
     * Same pattern as provideHttpHelper: the database interface resolves to the ImplDBHelper
     * instance.
     */
    @Provides
    @Singleton
    DBHelper provideDBHelper(ImplDBHelper implDBHelper) {
        return implDBHelper;
    }

    @Provides
    @Singleton
    PreferencesHelper providePreferencesHelper(ImplPreferencesHelper implPreferencesHelper) {
        return implPreferencesHelper;
    }

    @Provides
    @Singleton
    CacheHelper provideACache(ImplCacheHelper implCacheHelper) {
        return implCacheHelper;
    }

    /**
     * Because all four parameters are singletons, the one DataManager wraps the same helpers that
     * any other class injected with them sees.
     */
    @Provides
    @Singleton
    DataManager provideDataManager(HttpHelper httpHelper, DBHelper dbHelper,
                                   PreferencesHelper preferencesHelper, CacheHelper cacheHelper) {
        return new DataManager(httpHelper, dbHelper, preferencesHelper, cacheHelper);
    }
}
