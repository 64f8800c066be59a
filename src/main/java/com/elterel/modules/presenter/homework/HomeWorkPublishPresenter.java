/*
 * Supports publishing homework: it offers the teacher class entries to choose from, the user's
 * subjects and whether an SMS option is shown, then uploads chosen images and publishes the
 * homework. uploadFile sends the images and reports to the view a '|'-joined string of returned
 * URLs plus ','-joined widths and heights. publish takes image URL, width and height strings
 * together with the selected entries. The class list uses the same DataManager cache that
 * HomeWorkDetailsPresenter reads: a cached bean is used as it is, otherwise the list is fetched
 * and stored.
 */
package com.elterel.modules.presenter.homework;

import android.text.TextUtils;

import com.elterel.modules.R;
import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.homework.HomeWorkPublishContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassAndStuListBean;
import com.elterel.modules.model.bean.HomeWorkListBean;
import com.elterel.modules.model.bean.SubjectBean;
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

public class HomeWorkPublishPresenter extends RxPresenter<HomeWorkPublishContract.View>
        implements HomeWorkPublishContract.Presenter {

    private DataManager mDataManager;

    @Inject
    public HomeWorkPublishPresenter(DataManager dataManager) {
        this.mDataManager = dataManager;
    }

    /**
     * Only the teacher entries are offered for selection; student entries are not used here.
     */
    public void getClassAndChildList() {
        ClassAndStuListBean classAndStuListBean = mDataManager.getClassAndStuListCache();
        if (classAndStuListBean != null) {
            mView.setSelectList(classAndStuListBean.getTea());
        } else {
            mDataManager.fetchClassAndStuList()
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleMyResult())
                    .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<ClassAndStuListBean>(mView) {
                        @Override
                        public void onNext(ClassAndStuListBean classAndStuListBean) {
                            // Storing the fetched bean lets later calls skip the network.
                            mDataManager.putClassAndStuListCache(classAndStuListBean);
                            mView.setSelectList(classAndStuListBean.getTea());
                        }
                    });
        }
    }

    /**
     * Passes the subject list straight to the view.
     */
    public void getSubject(String userid) {
        mDataManager.getSubject(userid)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<SubjectBean>>(mView) {
                    @Override
                    public void onNext(List<SubjectBean> subjectBeen) {
                        mView.onGetSubject(subjectBeen);
                    }
                });

    }

    public void isOpenSms(String schserid) {
        // The second argument is a fixed code passed through unchanged.
        mDataManager.isOpenSms(schserid, "2004")
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String isOpen) {
                        boolean visible;
                        // Only the exact string "1" shows the SMS option; null or any other value
                        // hides it.
                        if (TextUtils.equals(isOpen, "1")) {
                            visible = true;
                        } else {
                            visible = false;
                        }
                        mView.setSmsVisibility(visible);
                    }
                });
    }

    /**
     * In one loop, every selected entry adds its user ID, user name, school ID, class ID, class
     * name and school name to six builders, each with ',' as the divider, so the values for all
     * entries keep the same order across the fields.
     */
    @Override
    public void publish(boolean isSendMsg, List<ClassAndStuBean> list, String contents, String imgUrl,
                        String imgWidth, String imgHeight, String subject) {
        StringBuilder userid = new StringBuilder();
        StringBuilder UserName = new StringBuilder();
        StringBuilder SchSerID = new StringBuilder();
        StringBuilder ClassID = new StringBuilder();
        StringBuilder ClassName = new StringBuilder();
        StringBuilder SchName = new StringBuilder();
        // An empty selection sends all six fields as empty strings.
        for (ClassAndStuBean bean : list) {
            StringUtils.addStringWithDivision(userid, ",", bean.getUserID());
            StringUtils.addStringWithDivision(UserName, ",", bean.getUserName());
            StringUtils.addStringWithDivision(SchSerID, ",", bean.getSchSerID());
            StringUtils.addStringWithDivision(ClassID, ",", bean.getClassID());
            StringUtils.addStringWithDivision(ClassName, ",", bean.getSubClassName());
            StringUtils.addStringWithDivision(SchName, ",", bean.getSchName());
        }
        Map<String, String> map = new HashMap<>();
        map.put("UserID", userid.toString());
        map.put("Contents", contents);
        map.put("SchSerID", SchSerID.toString());
        map.put("ClassID", ClassID.toString());
        map.put("UserName", UserName.toString());
        map.put("ClassName", ClassName.toString());
        map.put("ImgUrl", imgUrl);
        // FileType is always "1" here, whatever the image arguments hold.
        map.put("FileType", "1");
        map.put("ImgWidth", imgWidth);
        map.put("ImgHeight", imgHeight);
        map.put("SchName", SchName.toString());
        map.put("Subject", subject);

        String isSend;
        // The SMS choice is sent as "1" or "0", separately from the form map.
        if (isSendMsg) {
            isSend = "1";
        } else {
            isSend = "0";
        }

        addSubscribe(mDataManager.addHomeWork(isSend, map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<HomeWorkListBean.ResultBean>>(mView) {
                    @Override
                    public void onNext(List<HomeWorkListBean.ResultBean> resultBeen) {
                        mView.onPublishSucess(resultBeen);
                    }
                }));
    }

    /**
     * files is final because the callback reads it again for the image sizes.
     */
    public void uploadFile(final List<LocalMedia> files) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (LocalMedia media : files) {
            // Each image becomes a form part named file that carries the file's own name, read
            // from the local media path.
            File file = new File(MyUtil.getLocalMediaPath(media));
            MultipartBody.Part part =
                    MultipartBody.Part.createFormData("file", file.getName(),
                            RequestBody.create(MediaType.parse("multipart/form-data"), file));
            parts.add(part);
        }
        // The first argument is a fixed code; failures pass the upload-error string resource to
        // the subscriber.
        addSubscribe(mDataManager.uploadFile("4", parts)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<String>>(mView, R.string.leu_hint_upload_error) {
                    @Override
                    public void onNext(List<String> imgList) {
                        StringBuilder imgUrl = new StringBuilder();
                        // URLs are joined with '|' in the order the server returns them, while
                        // widths and heights come from the local files in input order and are
                        // joined with ','.
                        for (String s : imgList) {
                            StringUtils.addStringWithDivision(imgUrl, "|", String.valueOf(s));
                        }
                        StringBuilder wide = new StringBuilder();
                        StringBuilder height = new StringBuilder();
                        for (LocalMedia media : files) {
                            StringUtils.addStringWithDivision(wide, ",", String.valueOf(media.getWidth()));
                            StringUtils.addStringWithDivision(height, ",", String.valueOf(media.getHeight()));
                        }
                        mView.uploadFileSuccess(String.valueOf(imgUrl), wide.toString(), height.toString());
                    }
                }));
    }
}
