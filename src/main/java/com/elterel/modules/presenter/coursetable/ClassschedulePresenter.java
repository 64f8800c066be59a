/*
 * Drives a class-schedule screen: it asks the server whether the schedule for a user and class is
 * shown, loads the class's schedule list, and publishes a new schedule by uploading one image and
 * then registering its URL. Each request builds a string parameter map and goes through RxUtil's
 * scheduler and result-unwrapping transformers. Each request is also bound to the activity's
 * DESTROY event, so it ends with the screen. Results go to mView from the RxPresenter base, and
 * the injected DataManager serves all three requests.
 */
package com.elterel.modules.presenter.coursetable;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.elterel.modules.R;
import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.coursetable.ClassscheduleContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassscheduleBean;
import com.elterel.modules.model.bean.ClassscheduleCheckBean;
import com.elterel.modules.model.http.response.MyHttpResponse;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.RxUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ClassschedulePresenter extends RxPresenter<ClassscheduleContract.View> implements ClassscheduleContract.Presenter {

    private DataManager mDataManager;

    @Inject
    public ClassschedulePresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    /**
     * Sends UserID and ClassID and tells the view whether the returned check entry has isshow
     * equal to "1". TextUtils.equals treats a null isshow as not equal instead of throwing.
     */
    @SuppressLint("CheckResult")
    public void getClassschedulePermissions(String userid, String classid) {
        Map<String, String> params = new HashMap<>();
        params.put("UserID", userid);
        params.put("ClassID", classid);
        mDataManager.getClassschedulePermissions(params).compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ClassscheduleCheckBean>>(mView) {
                    @Override
                    public void onNext(List<ClassscheduleCheckBean> o) {
                        // Expects at least one entry; only the first one decides the flag.
                        mView.onIsPublish(TextUtils.equals(o.get(0).getIsshow(), "1"));
                    }
                });
    }


    /**
     * Requests the schedule list for the bean's class and school service, with the user type sign
     * sent as "types", and hands the list to showContent unchanged.
     */
    @SuppressLint("CheckResult")
    public void getListData(ClassAndStuBean mClassAndStuBean) {
        String type = mClassAndStuBean.getUserTypeSign();
        Map<String, String> params = new HashMap<>();
        params.put("classid", mClassAndStuBean.getClassID());
        params.put("schserid", mClassAndStuBean.getSchSerID());
        params.put("types", type);
        mDataManager.getClassscheduleList(params).compose(RxUtil.<List<ClassscheduleBean>>rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ClassscheduleBean>>(mView) {
                    @Override
                    public void onNext(List<ClassscheduleBean> classscheduleBeans) {
                        mView.showContent(classscheduleBeans);
                    }
                });

    }

    /**
     * Publishes a schedule from the first selected media only. That file is sent as multipart
     * field "file" with upload type "5", and the first URL the upload returns becomes ImgUrl of an
     * add-schedule request. The first schedule in that reply goes to onPublishSucess, and
     * filePaths must not be empty.
     */
    public void uploadPic(List<LocalMedia> filePaths, final ClassAndStuBean classAndStuBean) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        String path = MyUtil.getLocalMediaPath(filePaths.get(0));
        File file = new File(path);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        parts.add(part);
        // Both network calls run on the io scheduler, and observeOn comes after flatMap, so only
        // the unwrapped add-schedule result and the view callbacks reach the main thread.
        // handleMyResult is applied twice: first to turn the upload reply into its URL list, then
        // to unwrap the add-schedule reply.
        Disposable subscribe = mDataManager.uploadFile("5", parts).subscribeOn(Schedulers.io())
                .compose(RxUtil.<List<String>>handleMyResult())
                .flatMap(new Function<List<String>, Flowable<MyHttpResponse<List<ClassscheduleBean>>>>() {
                    @Override
                    public Flowable<MyHttpResponse<List<ClassscheduleBean>>> apply(List<String> strings) {
                        Map<String, String> params = new HashMap<>();
                        params.put("ClassID", classAndStuBean.getClassID());
                        params.put("SchSerID", classAndStuBean.getSchSerID());
                        params.put("ImgUrl", strings.get(0));
                        params.put("UserID", classAndStuBean.getUserID());
                        params.put("ClassName", classAndStuBean.getSubClassName());
                        return mDataManager.addClassschedule(params);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.<List<ClassscheduleBean>>handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ClassscheduleBean>>(mView, R.string.leu_hint_upload_error) {
                    @Override
                    public void onNext(List<ClassscheduleBean> classscheduleBeans) {
                        mView.onPublishSucess(classscheduleBeans.get(0));
                    }
                });
        addSubscribe(subscribe);
    }
}
