/*
 * Drives the screen for publishing a new class-circle entry: it loads the list of classes and
 * students to pick from, uploads the chosen media and posts the entry. The target list is taken
 * from DataManager's cache when present and otherwise fetched and then cached. uploadFile gives
 * the view a "|"-separated URL string and ","-separated width and height strings, the same form
 * that publish accepts as imgUrl, imgWidth and imgHeight. publish turns the chosen targets into
 * parallel comma-separated fields and sends them with the content. Every request uses the same
 * scheduler, result-unwrapping and destroy-binding chain.
 */
package com.elterel.modules.presenter.classcircle;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import com.elterel.modules.R;
import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.classcircle.ClassCirclePublishContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassAndStuListBean;
import com.elterel.modules.model.bean.ClassCircleListBean;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.util.StringUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ClassCirclePublishPresenter extends RxPresenter<ClassCirclePublishContract.View> implements ClassCirclePublishContract.Presenter {
    private DataManager mDataManager;

    @Inject
    public ClassCirclePublishPresenter(DataManager dataManager) {
        this.mDataManager = dataManager;
    }

    /**
     * A cache hit fills the view at once without a request; otherwise the fetched list is put into
     * the cache before the view is filled, so later calls are served from the cache.
     */
    @SuppressLint("CheckResult")
    public void getClassAndChildList() {
        ClassAndStuListBean classAndStuListBean = mDataManager.getClassAndStuListCache();
        if (classAndStuListBean != null) {
            mView.setSelectList(classAndStuListBean.getTea(), classAndStuListBean.getStu());
        } else {
            mDataManager.fetchClassAndStuList()
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleMyResult())
                    .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<ClassAndStuListBean>(mView) {

                        @Override
                        public void onNext(ClassAndStuListBean classAndStuListBean) {
                            mDataManager.putClassAndStuListCache(classAndStuListBean);
                            mView.setSelectList(classAndStuListBean.getTea(), classAndStuListBean.getStu());
                        }
                    });
        }

    }

    /**
     * Every selected media item becomes its own part under the same form name "file", in selection
     * order, and all parts go in a single upload request.
     */
    public void uploadFile(final List<LocalMedia> files) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        File file;
        for (LocalMedia media :
                files) {
            file = new File(MyUtil.getLocalMediaPath(media));
            MultipartBody.Part part = MultipartBody.Part.createFormData
                    ("file", file.getName(), RequestBody.create
                            (MediaType.parse("multipart/form-data"), file));
            parts.add(part);
        }
        addSubscribe(mDataManager.uploadFile("1", parts)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<String>>(mView, R.string.leu_hint_upload_error) {
                    @Override
                    public void onNext(List<String> fileList) {
                        // URLs come from the response and are separated by "|", while widths and
                        // heights come from the local media list and are separated by ",".
                        StringBuilder imgUrl = new StringBuilder();
                        for (String s :
                                fileList) {
                            StringUtils.addStringWithDivision(imgUrl, "|", String.valueOf(s));
                        }
                        StringBuilder height = new StringBuilder();
                        StringBuilder wide = new StringBuilder();
                        // For two images of 1080x1920 and 720x1280, wide lists 1080 then 720 and
                        // height lists 1920 then 1280, in selection order.
                        for (LocalMedia media : files) {
                            StringUtils.addStringWithDivision(wide, ",", String.valueOf(media.getWidth()));
                            StringUtils.addStringWithDivision(height, ",", String.valueOf(media.getHeight()));
                        }
                        mView.uploadFileSuccess(String.valueOf(imgUrl), wide.toString(), height.toString());
                    }
                }));
    }

    /**
     * Each chosen target adds one value to every field, separated by commas, so the i-th value of
     * UserID, UserName, ClassID and the rest all describe the same target.
     */
    @Override
    public void publish(List<ClassAndStuBean> classAndStuBeans, String content, String imgUrl,
                        String fileType, String imgWidth, String imgHeight) {
        StringBuilder userid = new StringBuilder();
        StringBuilder UserName = new StringBuilder();
        StringBuilder UserType = new StringBuilder();
        StringBuilder SchSerID = new StringBuilder();
        StringBuilder ClassID = new StringBuilder();
        StringBuilder ClassName = new StringBuilder();
        StringBuilder SchName = new StringBuilder();
        StringBuilder UserPhoto = new StringBuilder();
        ClassAndStuBean bean;
        for (int i = 0; i < classAndStuBeans.size(); i++) {
            bean = classAndStuBeans.get(i);
            StringUtils.addStringWithDivision(userid, ",", bean.getUserID());
            StringUtils.addStringWithDivision(UserName, ",", bean.getUserName());
            StringUtils.addStringWithDivision(UserType, ",", bean.getUserType());
            StringUtils.addStringWithDivision(SchSerID, ",", bean.getSchSerID());
            StringUtils.addStringWithDivision(ClassID, ",", bean.getClassID());
            StringUtils.addStringWithDivision(ClassName, ",", bean.getSubClassName());
            StringUtils.addStringWithDivision(SchName, ",", bean.getSchName());
            // When the first target has no photo, a single space is appended instead, so the
            // builder is not empty when later photos are added; the trim() when the map is built
            // removes it again.
            if (i == 0 && TextUtils.isEmpty(bean.getUserPhoto())) {
                UserPhoto.append(" ");
            } else {
                StringUtils.addStringWithDivision(UserPhoto, ",", bean.getUserPhoto());
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("UserID", userid.toString());
        map.put("UserName", UserName.toString());
        map.put("UserType", UserType.toString());
        map.put("SchSerID", SchSerID.toString());
        map.put("ClassName", ClassName.toString());
        map.put("ClassID", ClassID.toString());
        map.put("SchName", SchName.toString());
        map.put("Contents", content);
        map.put("ImgUrl", imgUrl);
        map.put("FileType", fileType);
        map.put("ImgWidth", imgWidth);
        map.put("ImgHeight", imgHeight);
        map.put("UserPhoto", UserPhoto.toString().trim());
        // The device model from Build.MODEL is sent as Mobilename.
        map.put("Mobilename", Build.MODEL);
        addSubscribe(mDataManager.appendClassCircle(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ClassCircleListBean.ResultEntity>>(mView) {
                    @Override
                    public void onNext(List<ClassCircleListBean.ResultEntity> list) {
                        // The entries returned by the server are passed to the view once
                        // publishing succeeds.
                        mView.onPublishSucess(list);
                    }
                }));
    }
}
