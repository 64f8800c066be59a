package com.elterel.modules.di.module;

import android.app.Application;
import android.text.TextUtils;

import com.elterel.bschautho.BschAutho;
import com.elterel.modules.model.http.api.MyApis;

import dagger.Module;
import dagger.Provides;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The HTTP client of the modules: requests carry the user's ticket header as the app's other
 * HTTP code does, RetrofitUrlManager points them at the home-school host (or the host a
 * "Domain-Name" header names), Gson reads the replies and RxJava2 returns them.
 */
@Module
public class HttpModule {
    /** Replaced per request by RetrofitUrlManager with the host from the dynamic config. */
    private static final String BASE_URL = "http://homesch.invalid/";

    @Singleton
    @Provides
    Retrofit.Builder provideRetrofitBuilder() {
        return new Retrofit.Builder();
    }

    @Singleton
    @Provides
    OkHttpClient.Builder provideOkHttpBuilder() {
        // Wraps the builder with RetrofitUrlManager's host-switching interceptor. This must happen
        // before build, and that interceptor runs ahead of the ticket interceptor added later.
        return RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder());
    }

    @Singleton
    @Provides
    OkHttpClient provideClient(OkHttpClient.Builder builder, Application context) {
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Read on every request, so a new login ticket applies without rebuilding the
                // client.
                String ticket = BschAutho.Inst.getTicket();
                // A ticket header already set on the call wins. An empty or null ticket sends the
                // request unchanged.
                if (!TextUtils.isEmpty(ticket) && request.header("ticket") == null) {
                    request = request.newBuilder().header("ticket", ticket).build();
                }
                return chain.proceed(request);
            }
        });
        // These timeouts apply to every call made through MyApis.
        return builder.connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    @Singleton
    @Provides
    Retrofit provideMyRetrofit(Retrofit.Builder builder, OkHttpClient client) {
        // Gson parses reply bodies, and the RxJava2 adapter lets MyApis methods return RxJava2
        // types.
        return builder.baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    @Singleton
    @Provides
    MyApis provideMyService(Retrofit retrofit) {
        // Singleton, so the service proxy is created once and shared.
        return retrofit.create(MyApis.class);
    }
}
