/*
 * Shows a growth-record ranking board for one class and sends remind requests. getListData fetches
 * the user's board list once and caches it in mBillboardData; later calls reuse that list,
 * whatever userid they pass, and send no request. On both paths, each entry whose ClassID matches
 * is deep-copied and its StuRank list split into the top three students and the rest, and both
 * parts go to showContent. createRemind posts a reminder and confirms with a toast.
 */
package com.elterel.modules.presenter.growthrecord;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.growthrecord.GrowthRecordBillboardContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.GrowthRecordBillboardBean;
import com.elterel.modules.model.http.response.MyHttpResponse;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.util.ToastUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class GrowthRecordBillboardPresenter extends RxPresenter<GrowthRecordBillboardContract.View> implements GrowthRecordBillboardContract.Presenter {

    private DataManager mDataManager;
    /**
     * Board list from the first successful fetch; null until then and only assigned in onNext.
     */
    private List<GrowthRecordBillboardBean> mBillboardData;

    @Inject
    public GrowthRecordBillboardPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    @Override
    public void getListData(String userid,final String classid) {
        // While the first fetch is still in flight the cache is still null, so another call sends
        // another request.
        if (mBillboardData == null) {
            mDataManager.getGrowthRecordBillboard(userid).compose(RxUtil.<List<GrowthRecordBillboardBean>>rxSchedulerHelper())
                    .compose(RxUtil.<List<GrowthRecordBillboardBean>>handleMyResult())
                    .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<List<GrowthRecordBillboardBean>>(mView, 100, true) {
                        @Override
                        public void onNext(List<GrowthRecordBillboardBean> growthRecordBillboardBeans) {
                            mBillboardData = growthRecordBillboardBeans;
                            for (int i = 0; i < mBillboardData.size(); i++) {
                                GrowthRecordBillboardBean billboardBean = mBillboardData.get(i);
                                if (billboardBean.getClassID().equals(classid)) {
                                    // The split below removes students from the list, so it works
                                    // on a deep copy to keep the cached entry's StuRank list whole
                                    // for later calls.
                                    GrowthRecordBillboardBean copyBillboardBean = MyUtil.deepCopy(billboardBean);
                                    List<GrowthRecordBillboardBean.StuRankBean> sub = new ArrayList<>();
                                    // Example: with 5 ranked students, sub gets positions 0 to 2
                                    // and the copy keeps 3 and 4; with 2 students, sub takes both
                                    // and the copy's list ends empty. The subList view is copied
                                    // into sub before removeAll changes its backing list.
                                    if (copyBillboardBean.getStuRank().size() > 3) {
                                        List<GrowthRecordBillboardBean.StuRankBean> beans = copyBillboardBean.getStuRank().subList(0, 3);
                                        sub.addAll(beans);
                                    }else{
                                        sub.addAll(copyBillboardBean.getStuRank());
                                    }
                                    copyBillboardBean.getStuRank().removeAll(sub);
                                    mView.showContent(copyBillboardBean,sub);
                                }
                            }
                        }
                    });
        } else {
            // Cached path: the same split runs right away on the caller's thread, with no request.
            for (int i = 0; i < mBillboardData.size(); i++) {
                GrowthRecordBillboardBean billboardBean = mBillboardData.get(i);
                if (billboardBean.getClassID().equals(classid)) {
                    GrowthRecordBillboardBean copyBillboardBean = MyUtil.deepCopy(billboardBean);
                    List<GrowthRecordBillboardBean.StuRankBean> sub = new ArrayList<>();
                    if (copyBillboardBean.getStuRank().size() > 3) {
                        List<GrowthRecordBillboardBean.StuRankBean> beans = copyBillboardBean.getStuRank().subList(0, 3);
                        sub.addAll(beans);
                    }else{
                        sub.addAll(copyBillboardBean.getStuRank());
                    }
                    copyBillboardBean.getStuRank().removeAll(sub);
                    mView.showContent(copyBillboardBean,sub);
                }
            }
        }
    }

    /**
     * Sends user, sender ID and name, class and school service to create a growth-record reminder;
     * the returned string is ignored and success shows a fixed toast.
     */
    public void createRemind(String userid, String sendUserID, String sendUserName, String classID, String schSerID) {
        Map<String,String> params = new HashMap<>();
        params.put("UserID",userid);
        params.put("SendUserID",sendUserID);
        params.put("SendUserName",sendUserName);
        params.put("ClassID",classID);
        params.put("SchSerID",schSerID);
        mDataManager.createGrowthRecordRemind(params).compose(RxUtil.<String>rxSchedulerHelper())
                .compose(RxUtil.<String>handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String s) {
                        ToastUtil.show("成功催一下！");
                    }
                });
    }
}
