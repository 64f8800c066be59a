/*
 * Drives the leave-message list for one sender. It pages through that sender's messages, posts a
 * new text or file message as a multipart upload through DHttp, and reports a changed message
 * status back to the view by row. A refresh in getListData sets the sender id that later page
 * loads and publish reuse. currentPage and the DHttp client are state shared across calls.
 */
package com.elterel.modules.presenter.leavemessage;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.leavemessage.MessageContract;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.LeaveMessageBean;
import com.elterel.modules.util.NetWorkUtils;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.util.UserUtil;
import com.elterel.utils.BschResponse;
import com.elterel.utils.MobiApiReq;
import com.elterel.utils.http.DHttp;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

public class MessagePresenter extends RxPresenter<MessageContract.View> implements MessageContract.Presenter {
    private static final int NUM_OF_PAGE = 10;

    /**
     * Next page to request: it starts at 1, goes back to 1 on a refresh, and rises after each page
     * that arrives.
     */
    private int currentPage = 1;
    private DataManager mDataManager;
    /**
     * Set only by a refresh. It is used for later pages, as receiveId in publish, and for the view
     * refresh after a post.
     */
    private int mSenderId;
    private DHttp mDHttp;

    @Inject
    public MessagePresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    @Override
    public void cancelUploadHttp() {
        // Does nothing before the first publish, because the client is only made there.
        if (mDHttp != null) {
            mDHttp.cancel();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void getListData(final boolean isRefresh, int senderId) {
        // Load-more calls ignore senderId and keep the stored one. For example, a refresh for
        // sender 7 asks for page 1, its result moves currentPage to 2, and the next non-refresh
        // call asks for sender 7, page 2.
        if (isRefresh) {
            mSenderId = senderId;
            currentPage = 1;
        }
        mDataManager.getLeaveMsgList(mSenderId, currentPage, NUM_OF_PAGE)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribeWith(new CommonSubscriber<List<LeaveMessageBean>>(mView, true) {
                    @Override
                    public void onNext(List<LeaveMessageBean> classActivityListBean) {
                        // Raised only when a page arrives, so a failed load asks for the same page
                        // again.
                        currentPage++;
                        mView.showContent(isRefresh, classActivityListBean, NUM_OF_PAGE);
                    }

                });
    }

    @Override
    public void publish(List<String> path, String contentType, String content,String contentTime) {
        String url = RetrofitUrlManager.getInstance().fetchDomain("leavemessage").toString() +
                "/mobiapi/UploadLeaveMessage";
        MobiApiReq apiReq = new MobiApiReq(1, false);
        apiReq.appendHead("ticket", UserUtil.getTicket());
        if (path != null) {
            // Type "2" sends every path as its own part, named Pic0, Pic1 and so on.
            if (TextUtils.equals(contentType,"2")){//图片 上传多个图片
                for (int i = 0; i < path.size(); i++) {//多文件上传
                    apiReq.appendStreamParamFromFile("Pic"+i,path.get(i));
                }

            }else {//视频 音频 只接受上传单个
                // Any other type sends only the first path, which must exist, plus its file name;
                // type "1" also carries contentTime.
                apiReq.appendStreamParamFromFile("files", path.get(0));
                apiReq.appendStreamParam("fileName",new File(path.get(0)).getName());
                if (TextUtils.equals(contentType,"1")){
                    apiReq.appendStreamParam("contentTime", contentTime);
                }
            }

        } else {//文字
            apiReq.appendStreamParam("content", content);
        }
        apiReq.appendStreamParam("receiveId", mSenderId);
        apiReq.appendStreamParam("type", contentType);
        // A single client is kept so that cancelUploadHttp can reach the latest post.
        if (mDHttp == null) {
            mDHttp = new DHttp();
        }
        mDHttp.post(url, apiReq, new DHttp.DHttpMobiApiCallBack() {
            @Override
            public void onFinished(BschResponse response) {
                try {
                    // Code 0 makes the view reload the same sender's messages; any other code
                    // shows the server's message.
                    if (response.getCode() == 0) {//返回成功
                        mView.refresh(mSenderId);
                    } else {
                        mView.showErrorMsg(response.getMsg());
                        mView.stateError(100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while reading the response, such as a null response, lands
                    // here. When the device is offline, the user sees a connection hint instead of
                    // the exception text.
                    if (!NetWorkUtils.isConnectedByState(ApplicationEnum.instance.getApplication())) {
                        mView.showErrorMsg("网络未连接，请前往设置");
                    } else {
                        mView.showErrorMsg(e.getMessage());
                    }
                    mView.stateError(100);
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void updateLeaveMsgStatus(int id,int pos) {
        // The ticket goes with the message id. pos is never sent; it only tells the view which row
        // to update on success.
        mDataManager.updateLeaveMsgStatus(UserUtil.getTicket(), id)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribeWith(new CommonSubscriber<Integer>(mView) {
                    @Override
                    public void onNext(Integer s) {
                        mView.updateLeaveMsgStatusSuccess(pos);
                    }

                });
    }
}
