/*
 * Loads the published recipes shown in PublishedRecipesContract.View and deletes single recipes,
 * each through a DataManager call whose stream passes RxUtil's transformers and is bound to the
 * activity lifecycle. Results reach the screen only through mView, which RxPresenter supplies, so
 * both methods rely on a view being attached before they are called.
 */
package com.elterel.modules.presenter.recipes;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.recipes.PublishedRecipesContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.PublishedRecipesListBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

import javax.inject.Inject;

public class PublishedRecipesPresenter extends RxPresenter<PublishedRecipesContract.View> implements PublishedRecipesContract.Presenter {

    private DataManager mDataManager;

    @Inject
    public PublishedRecipesPresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;
    }

    @Override
    public void getPublishedRecipesList() {

        // The stream completes when the activity emits DESTROY, so a response that arrives after
        // the screen is gone never reaches showContent.
        mDataManager.getPublishedRecipes()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().<List<PublishedRecipesListBean>>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<List<PublishedRecipesListBean>>(mView,100,true) {
                        @Override
                        public void onNext(List<PublishedRecipesListBean> recipesListBeans) {
                            mView.showContent(recipesListBeans);
                        }
                    });

    }

    @Override
    public void deleteRecipe(String serid, final int pos) {

        // On success only the position is handed back and the server's String reply is ignored, so
        // pos must still match the item the caller asked to delete.
        mDataManager.deleteRecipe(serid)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String s) {
                        mView.onDelete(pos);
                    }
                });
    }
}
