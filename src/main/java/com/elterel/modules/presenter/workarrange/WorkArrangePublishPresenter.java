/*
 * Creates and edits work plans and uploads their attachments. publish and updateWorkPlan build the
 * same field map, with updateWorkPlan adding the id, send it through DataManager, and report
 * success through the same view callback; both register their subscription with addSubscribe and
 * also bind it to DESTROY. uploadFile works outside the Rx pipeline through a DHttp instance that
 * is created lazily. cancelUpload stops the request that instance is running, and detachView calls
 * cancelUpload.
 */
package com.elterel.modules.presenter.workarrange;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.workarrange.WorkArrangePublishContract;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.util.NetWorkUtils;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.UserUtil;
import com.elterel.utils.BschResponse;
import com.elterel.utils.MobiApiReq;
import com.elterel.utils.http.DHttp;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

public class WorkArrangePublishPresenter extends RxPresenter<WorkArrangePublishContract.View>
        implements WorkArrangePublishContract.Presenter {

    /**
     * Null until the first upload, then reused, so cancelUpload and detachView can reach the
     * request that is running.
     */
    private DHttp mUploadHttp;
    private DataManager mDataManager;

    @Inject
    public WorkArrangePublishPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    @Override
    public void publish(String content, String startDate,
                        String endDate, String remindTime,
                        String workType, String place,
                        String memberId, String memberName,
                        String wholeDay, String url) {
        // The map keys are the request's field names, not the parameter names; for example,
        // memberId is sent as memberIds and wholeDay as isWholeDay.
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        map.put("remindTime", remindTime);
        map.put("workType", workType);
        map.put("place", place);
        map.put("memberIds", memberId);
        map.put("memberNames", memberName);
        map.put("isWholeDay", wholeDay);
        map.put("urls", url);
        // Besides the DESTROY binding, the subscription is registered with the base presenter
        // through addSubscribe.
        addSubscribe(mDataManager.addWorkPlan(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String s) {
                        mView.onPublishSucess();
                    }
                }));
    }

    @Override
    public void uploadFile(List<String> fileList) {
        // The endpoint is the base URL registered under the "workarrange" domain with
        // /mobiapi/FileUpload appended.
        String url = RetrofitUrlManager.getInstance().fetchDomain("workarrange").toString() + "/mobiapi/FileUpload";
        MobiApiReq apiReq = new MobiApiReq(1, false);
        // Sends the current user's ticket as a request header.
        apiReq.appendHead("ticket", UserUtil.getTicket());
        for (int i = 0; i < fileList.size(); i++) {
            // Each file becomes a stream part named by its index, so two paths give the parts Pic0
            // and Pic1 in list order. An empty list sends a request with no file parts.
            apiReq.appendStreamParamFromFile("Pic" + i, fileList.get(i));
        }
        // The instance is created once and reused for later uploads rather than rebuilt on each
        // call.
        if (this.mUploadHttp == null) {
            this.mUploadHttp = new DHttp();
        }
        this.mUploadHttp.post(url, apiReq, new DHttp.DHttpMobiApiCallBack() {
            public void onFinished(BschResponse response) {
                try {
                    // A code of 0 means success; any other code shows the message returned with
                    // the response.
                    if (response.getCode() == 0) {
                        List<String> pics = response.getArrayData(String.class);
                        StringBuilder imgUrl = new StringBuilder();
                        for (String s : pics) {
                            // Joins the returned file URLs into one string, using "|" as the
                            // divider, through addStringWithDivision.
                            StringUtils.addStringWithDivision(imgUrl, "|", String.valueOf(s));
                        }
                        mView.uploadFileSuccess(String.valueOf(imgUrl));
                    } else {
                        WorkArrangePublishPresenter.this.mView.showErrorMsg(response.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while the response is handled is reported to the user: if the
                    // device has no network connection, a fixed message asks them to check the
                    // network settings; otherwise the exception's own message is shown.
                    if (!NetWorkUtils.isConnectedByState(ApplicationEnum.instance.getApplication())) {
                        mView.showErrorMsg("网络未连接，请前往设置");
                    } else {
                        mView.showErrorMsg(e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void cancelUpload() {
        // Does nothing if no upload has been started yet.
        if (this.mUploadHttp != null) {
            this.mUploadHttp.cancel();
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // Cancelling on detach stops the upload so that its callback does not reach a view that
        // has been detached.
        this.cancelUpload();
    }

    @Override
    public void updateWorkPlan(String id, String content,
                               String startDate, String endDate,
                               String remind, String workType,
                               String place, String memId,
                               String memName, String wholeDay,
                               String url) {
        Map<String, String> map = new HashMap<>();
        // Same keys as publish, plus id, which selects the plan to update.
        map.put("id", id);
        map.put("content", content);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        map.put("remindTime", remind);
        map.put("workType", workType);
        map.put("place", place);
        map.put("memberIds", memId);
        map.put("memberNames", memName);
        map.put("isWholeDay", wholeDay);
        map.put("urls", url);
        addSubscribe(mDataManager.updateWorkPlan(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String s) {
                        // Edits use the same success callback as publishing, so the view handles
                        // both the same way.
                        mView.onPublishSucess();
                    }
                }));
    }

    @Override
    public void getWorkPlanType() {
        mDataManager.getWorkPlanType()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<String>>(mView, true) {
                    @Override
                    public void onNext(List<String> stringList) {
                        // The type list is forwarded as received for the view to offer as choices.
                        mView.onGetWorkPlanType(stringList);
                    }
                });
    }
}
