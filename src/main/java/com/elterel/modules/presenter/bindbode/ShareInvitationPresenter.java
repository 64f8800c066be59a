/*
 * Backs the share-invitation screen. getListData loads the family-binding list for one class and
 * passes it to showContent. getShareInviteUrl fetches the invitation link and passes it to
 * onGetAppUrl. The two requests share no state and can run in either order; each goes through
 * RxUtil's transformers and stops delivering once the activity is destroyed.
 */
package com.elterel.modules.presenter.bindbode;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.bindcode.ShareInvitationContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.BindFamListBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ShareInvitationPresenter extends RxPresenter<ShareInvitationContract.View> implements ShareInvitationContract.Presenter {
    private DataManager mDataManager;

    @Inject
    public ShareInvitationPresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;
    }

    /**
     * The three arguments go in lowercase keys, and types is always "SignAllChildren" whatever the
     * caller passes. The request goes to getStuAttentionRate, and its result is read as a list of
     * BindFamListBean.
     */
    public void getListData(String schserid, String classid, String userid) {
        Map<String, String> params = new HashMap<>();
        params.put("schserid", schserid);
        params.put("classid", classid);
        params.put("userid", userid);
        params.put("types", "SignAllChildren");
        mDataManager.getStuAttentionRate(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().<List<BindFamListBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<BindFamListBean>>(mView,100,true) {
                    @Override
                    public void onNext(List<BindFamListBean> listBeans) {
                        mView.showContent(listBeans);
                    }
                });
    }

    /**
     * Takes no parameters; the unwrapped String result goes to the view unchanged.
     */
    public void getShareInviteUrl() {
        mDataManager.getShareInviteUrl()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String url) {
                        mView.onGetAppUrl(url);
                    }
                });
    }
}
