/*
 * Sends a reply to a class activity task and uploads media for it. uploadFile turns the picked
 * media into multipart parts and hands the view one string that joins the returned entries with
 * "|". publish maps the reply fields to server form keys. Each request runs through RxUtil's
 * scheduler and result transformers, is bound to the activity's DESTROY event, and reports back
 * through the injected view. publish uploads nothing itself: any file references reach it only
 * through its ImgUrl argument.
 */
package com.elterel.modules.presenter.activitytask;

import com.elterel.modules.R;
import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.activitytask.ActivityTaskTakePartInContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ActivityTaskReplyListBean;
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

public class ActivityTaskTakePartInPresenter extends RxPresenter<ActivityTaskTakePartInContract.View> implements ActivityTaskTakePartInContract.Presenter {
    private DataManager mDataManager;

    @Inject
    public ActivityTaskTakePartInPresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;
    }

    /**
     * Each argument goes under the server's key, which often differs from its name: staticID
     * becomes MesID and audioTime becomes FileTimes. types is not put in the map; it goes to
     * addClassActivityReply as a separate argument.
     */
    public void publish(String staticID, String userID, String userName, String sendUserID, String contents, String classID, String SchSerID, String ImgUrl, String FileType, String types, String audioTime, String mTypes) {
        Map<String, String> params = new HashMap<>();
        params.put("MesID", staticID);
        params.put("UserID", userID);
        params.put("UserName", userName);
        // UserType is fixed here and does not depend on any argument.
        params.put("UserType", "3");
        params.put("SendUserID", sendUserID);
        params.put("Contents", contents);
        params.put("ClassID", classID);
        params.put("SchSerID", SchSerID);
        params.put("ImgUrl", ImgUrl);
        params.put("FileType", FileType);
        params.put("FileTimes", audioTime);
        params.put("MTypes", mTypes);
        // The lifecycle binding comes after handleMyResult, so the list type it declares is the
        // unwrapped result that onNext receives. Once the activity is destroyed, no reply reaches
        // the view.
        addSubscribe(mDataManager.addClassActivityReply(types,params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().<List<ActivityTaskReplyListBean.ResultBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ActivityTaskReplyListBean.ResultBean>>(mView) {
                    @Override
                    public void onNext(List<ActivityTaskReplyListBean.ResultBean> list) {
                        mView.onPublishSucess(list);
                    }
                }));
    }

    /**
     * Every part uses the form field name "file" and the file's own name, with the path resolved
     * by MyUtil.getLocalMediaPath. An empty list builds no parts but still sends the request.
     */
    public void uploadFile(List<LocalMedia> files) {
        List<MultipartBody.Part> list = new ArrayList<>();
        for(LocalMedia lm : files){
            File file = new File(MyUtil.getLocalMediaPath(lm));
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
            list.add(part);
        }
        addSubscribe(mDataManager.uploadFile("7", list)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().<List<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<String>>(mView,R.string.leu_hint_upload_error) {
                    @Override
                    public void onNext(List<String> fileList) {
                        // Each returned entry is appended to one builder, with "|" passed as the
                        // divider. String.valueOf turns a null entry into the text "null" rather
                        // than failing.
                        StringBuilder imgUrl = new StringBuilder();
                        for (String s : fileList){
                            StringUtils.addStringWithDivision(imgUrl,"|",String.valueOf(s));
                        }
                        mView.uploadFileSuccess(String.valueOf(imgUrl));
                    }
                }));
    }
}
