/*
 * Holds process-wide state in a single-constant enum. init stores the Application, sets up logging
 * and injects mDataManager through a component built on top of the lazily created AppComponent.
 * The setters point RetrofitUrlManager at the global host and at the workarrange and leavemessage
 * domains, and initSocialShare builds the SocialHelper. init has to run before any other call to
 * getAppComponent, because that method hands mApplication to AppModule and caches the result.
 */
package com.elterel.modules.component;

import android.app.Application;

import com.elterel.modules.app.Constants;
import com.elterel.modules.di.component.AppComponent;
import com.elterel.modules.di.component.DaggerAppComponent;
import com.elterel.modules.di.component.DaggerPublicComponent;
import com.elterel.modules.di.module.AppModule;
import com.elterel.modules.di.module.HttpModule;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.util.LogUtil;
import com.elterel.modules.util.socialhelper.SocialHelper;

import javax.inject.Inject;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.HttpUrl;

public enum  ApplicationEnum {
    /**
     * The sole constant, so enum semantics provide one shared instance without any locking code.
     */
    instance;

    /**
     * Public and non-final so the members injector can assign it; it stays null until init runs.
     */
    @Inject
    public DataManager mDataManager;
    private Application mApplication;
    private AppComponent appComponent;
    public SocialHelper socialHelper;

    public Application getApplication(){
        return this.mApplication;
    }

    public void init(Application application){
        this.mApplication = application;
        LogUtil.init();
        DaggerPublicComponent.builder().appComponent(getAppComponent()).build().inject(this);
    }

    public AppComponent getAppComponent() {
        // Built once and cached; later calls return the same component even if mApplication
        // changes afterwards.
        if (appComponent == null) {
            appComponent = DaggerAppComponent.builder()
                    .appModule(new AppModule(mApplication))
                    .httpModule(new HttpModule())
                    .build();
        }

        return appComponent;
    }

    public void initSocialShare(String qqAppId, String wxAppId) {
        socialHelper = new SocialHelper.Builder()
                .setQqAppId(qqAppId)
                .setWxAppId(wxAppId)
                .build();
    }

    /**
     * HttpUrl.parse returns null for text it cannot parse, such as a string without a scheme, and
     * then a fixed fallback host replaces the input; valid input is returned unchanged.
     */
    private String checkBaseUrl(String baseUrl) {
        HttpUrl httpUrl = HttpUrl.parse(baseUrl);
        if (httpUrl == null) {
            baseUrl = "http://jandan.net";
        }

        return baseUrl;
    }

    public void setHomeSchHost(String baseUrl) {
        HttpUrl httpUrl = RetrofitUrlManager.getInstance().getGlobalDomain();
        // Skips the update when the current global domain, in HttpUrl's string form, already
        // equals the raw input.
        if (httpUrl == null || !httpUrl.toString().equals(baseUrl)) {
            String url = checkBaseUrl(baseUrl);
            Constants.homeSchFileURL = baseUrl + "/homesch/";
            RetrofitUrlManager.getInstance().setGlobalDomain(url);
        }
    }

    public void setWorkArrangeHost(String baseUrl) {
        // Same check-then-put as the global host, but stored under the domain name workarrange,
        // which requests use to select this host.
        HttpUrl httpUrl = RetrofitUrlManager.getInstance().fetchDomain("workarrange");
        if (httpUrl == null || !httpUrl.toString().equals(baseUrl)) {
            String url = checkBaseUrl(baseUrl);
            RetrofitUrlManager.getInstance().putDomain("workarrange", url);
        }
    }

    public void setLeaveMessageHost(String baseUrl) {
        HttpUrl httpUrl = RetrofitUrlManager.getInstance().fetchDomain("leavemessage");
        if (httpUrl == null || !httpUrl.toString().equals(baseUrl)) {
            String url = checkBaseUrl(baseUrl);
            RetrofitUrlManager.getInstance().putDomain("leavemessage", url);
        }
    }
}
