/*
 * Requests an EZ key and token, signed with a timestamp to the minute, and passes the result to
 * the view's preparePlay. A response whose code is "1" is cached and used. Any other code, or a
 * failed request, falls back to the last cached token, and if none is cached the view gets
 * nothing. The subscription is tied to the activity lifecycle and ends on DESTROY.
 */
package com.elterel.modules.presenter.publics;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.publics.EZPlayContract;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.EZBean;
import com.ezviz.stream.MD5Util;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.ResourceSubscriber;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

/**
 * @Package com.elterel.modules.presenter.publics
 * @class EZPlayPresenter
 * @describe ezviz 播放
 */

public class EZPlayPresenter extends RxPresenter<EZPlayContract.View> implements EZPlayContract.Presenter {
    private DataManager mDataManager;

    @Inject
    public EZPlayPresenter(DataManager dataManager) {
        this.mDataManager = dataManager;
    }

    /**
     * The returned subscriber is not kept, so the lint warning is suppressed; bindUntilEvent is
     * what ends the subscription.
     */
    @SuppressLint("CheckResult")
    public void getEZKeyAndToken() {
        // The pattern gives a 12-digit string from year down to minute, and the same ts is sent
        // together with valiCode.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
        String ts = formatter.format(new Date());
        String token = "YOUR_EZ_SALT" + ts;
        // valiCode is the upper-cased MD5 hex of the fixed prefix plus ts, and only ts and this
        // hash are passed to the request, not the prefix.
        String valiCode = MD5Util.getMD5String(token).toUpperCase();

        mDataManager.getEZKeyAndToken(ts, valiCode)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResourceSubscriber<EZBean>() {
                    @Override
                    public void onNext(EZBean ezBean) {
                        if (TextUtils.equals("1", ezBean.getCode())) {
                            //请求succeed
                            mDataManager.putEzTokenCache(ezBean);
                            mView.preparePlay(ezBean);
                        } else {
                            // A non-success code is treated like a failure, reusing the cached
                            // bean if there is one.
                            EZBean cacheBean = mDataManager.getEzTokenCache();
                            if (cacheBean != null) {
                                mView.preparePlay(cacheBean);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        //如果请求失败，读取缓存
                        EZBean cacheBean = mDataManager.getEzTokenCache();
                        if (cacheBean != null) {
                            mView.preparePlay(cacheBean);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
