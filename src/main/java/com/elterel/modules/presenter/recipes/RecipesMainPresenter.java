/*
 * Drives the recipes main screen: it supplies the teacher and student selection lists, loads
 * recipes for a school and user, and asks the server whether the user may publish. The selection
 * lists come from DataManager's cache when present and are fetched and then cached otherwise, so
 * once the cache holds a bean no further request is made for them. Each network stream is bound to
 * the activity's DESTROY event, and results go to RecipesMainContract.View.
 */
package com.elterel.modules.presenter.recipes;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.recipes.RecipesMainContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ClassAndStuListBean;
import com.elterel.modules.model.bean.RecipesListBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class RecipesMainPresenter extends RxPresenter<RecipesMainContract.View> implements RecipesMainContract.Presenter {

    /**
     * Holds the types value sent with the recipes request; it persists between calls to
     * getRecipesData.
     */
    private String mType;

    private DataManager mDataManager;

    @Inject
    public RecipesMainPresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;
    }

    @SuppressLint("CheckResult")
    @Override
    public void getSchAndChildList() {

        ClassAndStuListBean classAndStuListBean = mDataManager.getSchAndStuListCache();
        if (classAndStuListBean != null) {

            // A cached bean short-circuits the request, and the view receives its tea and stu
            // lists directly on the calling thread.
            mView.showSelect(classAndStuListBean.getTea(), classAndStuListBean.getStu());

        } else {

            mDataManager.getSchAndStuList()
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleMyResult())
                    .compose(getActivityLifecycleProvider().<ClassAndStuListBean>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<ClassAndStuListBean>(mView,true) {
                        @Override
                        public void onNext(ClassAndStuListBean classAndStuListBean) {

                            // Storing the bean here is what makes later calls take the cached
                            // branch above.
                            mDataManager.putSchAndStuListCache(classAndStuListBean);

                            mView.showSelect(classAndStuListBean.getTea(), classAndStuListBean.getStu());

                        }
                    });

        }

    }

    /**
     * 根据学校ID、用户ID及用户类型获取食谱列表
     */
    @SuppressLint("CheckResult")
    @Override
    public void getRecipesData(String schserid, String userid, String userType) {

        // userType "1" maps to SignAllClass and "3" to SignAllChildren; for any other value mType
        // keeps what an earlier call set, or stays null on the first call, and that value is sent
        // as the types parameter.
        if ("1".equals(userType)) {

            mType = "SignAllClass";

        } else if ("3".equals(userType)) {

            mType = "SignAllChildren";
        }

        Map<String, String> params = new HashMap<>();
        params.put("schserid",schserid);
        params.put("userid",userid);
        params.put("types",mType);

        mDataManager.getRecipesList(params)
                .compose(RxUtil.<List<RecipesListBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<RecipesListBean>>handleMyResult())
                .compose(this.<List<RecipesListBean>>getActivityLifecycleProvider().<List<RecipesListBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<RecipesListBean>>(mView,100,true) {
                    @Override
                    public void onNext(List<RecipesListBean> recipesListBeans) {

                        mView.showContent(recipesListBeans);

                    }
                });

    }

    /**
     * 获取发布权限
     */
    @SuppressLint("CheckResult")
    @Override
    public void getRecipesAddAnthority(String userid) {

        mDataManager.getRecipesAddAnthority(userid)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String anthority) {
                        // Only an exact "1" from the server grants permission; any other string,
                        // or null, gives false.
                        mView.onAddAnthority(TextUtils.equals(anthority,"1"));
                    }
                });

    }

}
