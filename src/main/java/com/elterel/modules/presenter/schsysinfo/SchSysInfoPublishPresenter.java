/*
 * Backs the publish screen: it loads the selectable grades, uploads the chosen media and sends the
 * new school information item. uploadFile gives the view the uploaded paths plus comma-divided
 * widths and heights. publish accepts images, coverWidth and coverHeight as strings of that form.
 * Upload and publish subscriptions are registered with addSubscribe and are also bound to the
 * activity's DESTROY event. The grade list request is only lifecycle-bound.
 */
package com.elterel.modules.presenter.schsysinfo;

import android.text.TextUtils;

import com.elterel.modules.R;
import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.schsysinfo.SchSysInfoPublishContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.GradeBean;
import com.elterel.modules.model.bean.SchSysInfoListBean;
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

/**
 * description:校园信息发布
 */

public class SchSysInfoPublishPresenter extends RxPresenter<SchSysInfoPublishContract.View> implements SchSysInfoPublishContract.Presenter {

    private DataManager mDataManager;

    @Inject
    public SchSysInfoPublishPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    /**
     * Returns the grade list to the view through setSelectList. The list is not filtered here.
     */
    public void getGradeList() {
        mDataManager.getGradeList()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<GradeBean>>(mView) {
                    @Override
                    public void onNext(List<GradeBean> listBeans) {
                        mView.setSelectList(listBeans);
                    }
                });
    }

    @Override
    public void publish(boolean isAll, List<GradeBean> selectList, int size, String contents, String images, String link,
                        String title, String coverWidth, String coverHeight, String schoolSysInformType) {
        // Stays null when the type is neither "1" nor "2", and is then put into the request map as
        // null.
        String sendToUser = null;
        // 根据模块类型确定接收对象
        if (TextUtils.equals(schoolSysInformType, "1")) {
            // Type 1 sends "all" when isAll is set or every one of size options is selected; for
            // example, 3 of 3 selected gives "all". Otherwise each selected codeSerID is added to
            // classes through StringUtils with "," as the division. Because of short-circuiting,
            // selectList is not read when isAll is true.
            if (isAll || selectList.size() == size) {
                sendToUser = "all";
            } else {
                StringBuilder classes = new StringBuilder();
                for (GradeBean gradeBean : selectList) {
                    StringUtils.addStringWithDivision(classes, ",", String.valueOf(gradeBean.getCodeSerID()));
                }
                sendToUser = classes.toString();
            }
        } else if (TextUtils.equals(schoolSysInformType, "2")) {
            // Type 2: more than one selection counts as "all". With exactly one, its id is sent,
            // and with none, SendToUser stays null.
            if (selectList.size() > 1) {
                sendToUser = "all";
            } else if (!selectList.isEmpty()) {
                sendToUser = String.valueOf(selectList.get(0).getCodeSerID());
            }
        }
        // Keys and casing must match what the server reads. Null values are stored as they are.
        Map<String, String> params = new HashMap<>();
        params.put("SendToUser", sendToUser);
        params.put("title", title);
        params.put("Contents", contents);
        params.put("ImgUrl", images);
        params.put("ImgWidth", coverWidth);
        params.put("ImgHeight", coverHeight);
        params.put("Links", link);
        params.put("MTypes", schoolSysInformType);
        addSubscribe(mDataManager.createSchoolSysInform(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<SchSysInfoListBean.ResultBean>>(mView) {

                    @Override
                    public void onNext(List<SchSysInfoListBean.ResultBean> resultBeans) {
                        mView.onPublishSucess(resultBeans);
                    }
                }));
    }

    /**
     * Each media item becomes a form part named "file", carrying its file name and typed
     * multipart/form-data. The file is found through MyUtil.getLocalMediaPath.
     */
    public void uploadFile(List<LocalMedia> localMediaList, String type) {
        List<MultipartBody.Part> mediaList = new ArrayList<>();
        for (LocalMedia localMedia : localMediaList) {
            File file = new File(MyUtil.getLocalMediaPath(localMedia));
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                    RequestBody.create(MediaType.parse("multipart/form-data"), file));
            mediaList.add(part);
        }
        String modetype;
        // Type "1" uploads with mode "11"; any other value, including null, uses "12".
        if (TextUtils.equals("1", type)) {
            modetype = "11";
        } else {
            modetype = "12";
        }
        addSubscribe(mDataManager.uploadFile(modetype, mediaList)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<String>>(mView, R.string.leu_hint_upload_error) {
                    @Override
                    public void onNext(List<String> list) {
                        // Returned paths are added with "|" as the division, in the order the
                        // server lists them.
                        StringBuilder picPaths = new StringBuilder();
                        for (String path : list) {
                            StringUtils.addStringWithDivision(picPaths, "|", String.valueOf(path));
                        }
                        StringBuilder coverWidth = new StringBuilder();
                        StringBuilder coverHeight = new StringBuilder();

                        // Widths and heights come from the selected media, not from the response.
                        // Their order is therefore the order of localMediaList.
                        for (LocalMedia localMedia : localMediaList) {
                            StringUtils.addStringWithDivision(coverWidth, ",", String.valueOf(localMedia.getWidth()));
                            StringUtils.addStringWithDivision(coverHeight, ",", String.valueOf(localMedia.getHeight()));
                        }
                        // String.valueOf on the builder gives the same text as calling its
                        // toString.
                        mView.uploadFileSuccess(String.valueOf(picPaths), coverWidth.toString(), coverHeight.toString());
                    }
                }));
    }
}
