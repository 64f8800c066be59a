/*
 * Shows a refreshable list of recipes already published and lets the user delete one after
 * confirming in a dialog. Startup binds the title bar, wires the swipe-refresh control and the
 * adapter, then asks the presenter for the list. The presenter answers through showContent, which
 * either fills the adapter or shows the empty state. A confirmed delete sends the recipe's serial
 * id and list position to the presenter, and onDelete removes that row and marks the result as OK
 * so the calling screen can reload.
 */
package com.elterel.modules.ui.recipes.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.modules.R;
import com.elterel.modules.base.StateActivity;
import com.elterel.modules.base.contract.recipes.PublishedRecipesContract;
import com.elterel.modules.model.bean.PublishedRecipesListBean;
import com.elterel.modules.presenter.recipes.PublishedRecipesPresenter;
import com.elterel.modules.ui.recipes.adapter.PublishedRecipesAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * Describe: 已发布食谱
 *
 */
public class PublishedRecipesActivity extends StateActivity<PublishedRecipesPresenter, PublishedRecipesAdapter>
        implements PublishedRecipesContract.View{

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_published_recipes;
    }

    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        initView();
        setTitleBar();
        initRvList();
        // Runs last because showContent writes into mMainAdapter, which initRvList must have
        // created first.
        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The list arrives later through the presenter's call to showContent, not as a return
        // value.
        mPresenter.getPublishedRecipesList();
    }

    private void initRvList() {
        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));
        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // mMainAdapter must be non-null before the first showContent or onDelete call.
        mMainAdapter = new PublishedRecipesAdapter();
        mMainAdapter.setHeaderAndEmpty(true);
        mMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // The item and its position are captured at tap time, and the dialog callback uses
                // both later, so the position must still point at the same row when onDelete
                // removes it.
                final PublishedRecipesListBean entity = mMainAdapter.getItem(position);
                int id = view.getId();
                if (id == R.id.id_img_delete){
                    new MaterialDialog.Builder(mActivity)
                            .content(R.string.leu_dialog_delect)
                            .positiveText(R.string.leu_dialog_agree)
                            .negativeText(R.string.leu_dialog_disagree)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // The position travels with the request so that onDelete can
                                    // drop the matching row.
                                    mPresenter.deleteRecipe(String.valueOf(entity.getSerID()),position);
                                }
                            })
                            .show();
                }
            }
        });
        mIdRvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // With no item animator, the notifyItemRemoved call in onDelete removes the row without
        // animation.
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    /**
     * Shows the spinner and turns load-more off while the whole list is fetched again; the new
     * data replaces the old one in showContent.
     */
    protected void refresh() {
        mIdSwipeRefresh.setRefreshing(true);
        mMainAdapter.setEnableLoadMore(false);
        mPresenter.getPublishedRecipesList();
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    public void showContent(List<PublishedRecipesListBean> resultBeans) {
        // A null list and an empty list both count as zero and show the empty state.
        if ((resultBeans == null ? 0 : resultBeans.size()) == 0){
            stateEmpty();
        }else {
            mMainAdapter.setNewData(resultBeans);
            // The whole list comes in one response, so load-more is ended at once, and the true
            // argument hides the end footer.
            mMainAdapter.loadMoreEnd(true);
            stateMain();
        }
    }

    @Override
    public void onDelete(int pos) {
        // The backing list is changed first, and then the adapter is told which row went, so the
        // view stays in step with the data.
        mMainAdapter.getData().remove(pos);
        mMainAdapter.notifyItemRemoved(pos);
        // Deleting the last row switches to the empty state.
        if (mMainAdapter.getData().size() == 0){
            stateEmpty();
        }
        Intent intent = new Intent();
        // Each delete sets RESULT_OK; RecipesMainActivity opens this screen with request code 200
        // and reloads when it gets that result.
        setResult(RESULT_OK,intent);
    }

    private void initView() {
        // Bound before setTitleBar runs in initEventAndData.
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
    }
}
