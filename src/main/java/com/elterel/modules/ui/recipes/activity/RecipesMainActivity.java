/*
 * Shows the weekly recipe for a chosen school or class as a date range plus a grid of up to nine
 * images, with a title popup for switching the selection. Startup binds the views, builds the
 * popup, shows loading, and asks the presenter for the selection lists and for whether the current
 * user may add recipes. When the popup reports a selection it is stored and loadData runs, and the
 * result arrives in showContent. Users who have permission get an add icon that opens
 * RecipesPublishActivity and a button that opens PublishedRecipesActivity. Both screens use
 * request code 200, and a RESULT_OK return reloads the current selection.
 */
package com.elterel.modules.ui.recipes.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.recipes.RecipesMainContract;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.RecipesListBean;
import com.elterel.modules.presenter.recipes.RecipesMainPresenter;
import com.elterel.modules.ui.publics.adapter.NineGridAdapter;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.UserUtil;
import com.elterel.modules.widget.ppw.SchStuSelectPopup;
import com.classic.common.MultipleStatusView;
import com.jaeger.ninegridimageview.NineGridImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 每周食谱
 *
 */
public class RecipesMainActivity extends BaseActivity<RecipesMainPresenter> implements RecipesMainContract.View,
        View.OnClickListener{
    private LinearLayout mIdLLayoutContent;
    private MultipleStatusView mIdMultipleStatusView;
    private NineGridImageView mIdNineGrid;
    private TextView mIdTxtTime;
    private Button mIdBtnPublishedRecipes;

    public static void actionStart(Context mContext) {
        Intent intent = new Intent(mContext, RecipesMainActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Null until the popup reports a non-null selection; loadData and onActivityResult do nothing
     * while it is null, and clickRightCtv reads its school id.
     */
    private ClassAndStuBean mSelectBean;
    private SchStuSelectPopup mSelectPop;

    @Override
    protected void clickTitleCtv() {
        super.clickTitleCtv();
        // Marks the title as selected while the popup is open; the popup's dismiss listener clears
        // the mark.
        mSelectPop.showAtAnchorView(mIdTitlebar, 2, 0, 0, 0);
        mIdTitlebar.getTitleCtv().setSelected(true);
    }

    @Override
    protected void clickRightCtv() {
        super.clickRightCtv();
        Intent intent = new Intent(mActivity, RecipesPublishActivity.class);
        // The school serial id goes under the key that RecipesPublishActivity reads, and request
        // code 200 matches the check in onActivityResult.
        intent.putExtra("recipes_schserid",mSelectBean.getSchSerID());
        mActivity.startActivityForResult(intent,200);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_recipes_main;
    }

    @Override
    @SuppressLint("CheckResult")
    protected void initEventAndData() {
        initView();
        setTitleBar();
        initPopWin();

        // Loading stays on screen until showContent, the empty view or an error state replaces it.
        mIdMultipleStatusView.showLoading();

        // 获取筛选数据
        mPresenter.getSchAndChildList();
        // 获取添加权限
        mPresenter.getRecipesAddAnthority(String.valueOf(UserUtil.getUserBaseInfo().getId()));
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdLLayoutContent = (LinearLayout) findViewById(R.id.id_lLayout_content);
        mIdNineGrid = (NineGridImageView) findViewById(R.id.id_nine_grid);
        mIdTxtTime = (TextView) findViewById(R.id.id_txt_time);
        mIdBtnPublishedRecipes = (Button) findViewById(R.id.id_btn_published_recipes);
        mIdMultipleStatusView = (MultipleStatusView) findViewById(R.id.id_multiple_status_view);

        mIdBtnPublishedRecipes.setOnClickListener(this);
        // Retry goes through loadData, so it does nothing until a selection exists.
        mIdMultipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    // 学校班级名称下拉
    private void initPopWin() {
        // The guard means the popup and its listeners are built only once.
        if (mSelectPop == null) {
            mSelectPop = (SchStuSelectPopup) new SchStuSelectPopup(mActivity)
                    .setDimView(mIdLLayoutContent)
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mIdTitlebar.getTitleCtv().setSelected(false);
                        }
                    });
            mSelectPop.setOnDataChangedListener(new SchStuSelectPopup.onDataChangedListener() {
                @Override
                public void onSelectChanged(ClassAndStuBean selectBean, String titleName) {
                    // The title follows every change, but only a non-null selection replaces
                    // mSelectBean and reloads.
                    setTitleText(titleName);
                    if (selectBean != null) {
                        mSelectBean = selectBean;
                        loadData();
                    }
                }
            });
            // Called after both listeners are attached.
            mSelectPop.createPopup();
        }
    }

    private void loadData() {
        // With no selection yet no request is made and the status view is left as it is.
        if (mSelectBean != null) {
            mIdMultipleStatusView.showLoading();
            mPresenter.getRecipesData(mSelectBean.getSchSerID(), mSelectBean.getUserID(),
                    mSelectBean.getUserType());
        }
    }

    @Override
    public void onAddAnthority(boolean isEdit) {
        // One flag controls both the add icon in the title bar and the published-recipes button.
        if (isEdit){
            mIdTitlebar.setRightDrawable(getResources().getDrawable(R.mipmap.leu_ic_add_circle));
            mIdBtnPublishedRecipes.setVisibility(View.VISIBLE);
        }else {
            mIdTitlebar.setRightDrawable(null);
            mIdBtnPublishedRecipes.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showContent(List<RecipesListBean> resultBeans) {
        // A null or empty result shows the empty view.
        if ((resultBeans == null ? 0 : resultBeans.size()) == 0){
            mIdMultipleStatusView.showEmpty();
        }else {
            mIdMultipleStatusView.showContent();
            // Only the first entry is shown; any further entries are ignored. Its start and end
            // dates are shortened by subDate and joined with a long dash.
            final RecipesListBean bean = resultBeans.get(0);
            mIdTxtTime.setText(DateUtil.subDate(bean.getStartDate())+"————"+
                               DateUtil.subDate(bean.getEndDate()));
            // The image field is turned into a list of URLs for the grid, and a new adapter is set
            // on each call.
            final ArrayList<String> photos = MyUtil.orderUrl(bean.getImgUrl());
            mIdNineGrid.setAdapter(new NineGridAdapter());
            mIdNineGrid.setImagesData(photos);
        }
    }

    /**
     * Sets the title state from the combined count of both lists, then fills the popup; both lists
     * must be non-null because their sizes are read.
     */
    @Override
    public void showSelect(List<ClassAndStuBean> schList, List<ClassAndStuBean> stuList) {
        // 设置标题
        setTitleState(schList.size() + stuList.size());
        // 初始化数据
        mSelectPop.setNewData(schList, stuList);
    }

    @Override
    public void stateError(int type) {
        super.stateError(type);
        // The base handling runs first and then the status view shows its error page.
        mIdMultipleStatusView.showError();
    }

    @Override
    public void stateNoNetWork() {
        super.stateNoNetWork();
        mIdMultipleStatusView.showNoNetwork();
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 200 is shared by the publish screen and the published list, so a RESULT_OK from
        // either one reloads, as long as a selection exists.
        if (resultCode == RESULT_OK && requestCode == 200 && mSelectBean != null){
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_btn_published_recipes){
            // Deletions on the published list set RESULT_OK, so this week's view is refreshed on
            // return.
            mActivity.startActivityForResult(new Intent(this, PublishedRecipesActivity.class), 200);
        }
    }
}
