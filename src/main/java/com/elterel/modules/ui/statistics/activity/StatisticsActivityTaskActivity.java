/*
 * Shows one small-activity or small-task entry as a header above a paged list that is requested by
 * the entry's serial ID, with pull-to-refresh and load-more. The entry bean and a module type (1
 * for activity, 2 for task) arrive as intent extras. initEventAndData reads them, titles the bar,
 * builds the list with its header and then fills that header. The presenter hands back the first
 * page through showContent and later pages through showMoreContent. A row's video image opens the
 * video player, and shared audio playback is stopped when the screen is destroyed.
 */
package com.elterel.modules.ui.statistics.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.StateActivity;
import com.elterel.modules.base.contract.statistics.StatisticsActivityTaskContract;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.StatisticsDetailListBean;
import com.elterel.modules.presenter.statistics.StatisticsActivityTaskPresenter;
import com.elterel.modules.ui.publics.activity.VideoPlayActivity;
import com.elterel.modules.ui.publics.adapter.NineGridAdapter;
import com.elterel.modules.ui.statistics.adapter.StatisticsActivityTaskAdapter;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.UserUtil;
import com.elterel.modules.widget.audio.AudioPlayManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.ninegridimageview.NineGridImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级空间 - 小活动、小任务详情 统一详情
 */
public class StatisticsActivityTaskActivity extends StateActivity<StatisticsActivityTaskPresenter,
        StatisticsActivityTaskAdapter> implements StatisticsActivityTaskContract.View {

    private CircleImageView mIdImgAvatar;
    private TextView mIdTxtNickname;
    private TextView mIdTxtTime;
    private ImageView mIdImgLogo;
    private TextView mIdTxtContent;
    private NineGridImageView mIdNineGrid;
    private TextView mIdTxtEndTime;

    /**
     * Entry from the "classactivity_curinformbean" extra; its serial ID keys every list request,
     * and showDetail fills the header from it.
     */
    private StatisticsDetailListBean mBean;
    /**
     * 1 gives the activity title and a visible logo, 2 the task title with the logo hidden; -1
     * when the extra is missing, which matches neither branch.
     */
    private int mModuleType;

    @Override
    protected void initEventAndData() {
        super.initEventAndData();

        Intent intent = getIntent();
        mBean = intent.getParcelableExtra("classactivity_curinformbean");
        mModuleType = intent.getIntExtra("activity_task_module_type", -1);

        // initRvList creates the header views through getHeaderView, so showDetail has to run
        // after it; called earlier, its view fields would still be null.
        initView();
        setTitleBar();
        initRvList();
        showDetail();
    }

    /**
     * Starts the first-page request, then fills the header from mBean. Example nickname: class
     * "Class 3" and user "Lee" give "Class 3(Lee", then UserUtil.getIdentity's text for the user
     * type, then ")".
     */
    public void showDetail() {
        loadData();

        // 头像、姓名、角色
        ImageLoader.loadAvatar(mActivity, mBean.getUserPhoto(), mIdImgAvatar);

        String username = mBean.getClassName() + "(" + mBean.getUserName() + UserUtil.getIdentity(mBean.getUserType()) + ")";
        mIdTxtNickname.setText(username);
        mIdTxtTime.setText(DateUtil.formatTime(mBean.getCreateTime()));

        // 内容
        if (TextUtils.isEmpty(mBean.getContents())) {
            mIdTxtContent.setVisibility(View.GONE);
        } else {
            mIdTxtContent.setVisibility(View.VISIBLE);
            mIdTxtContent.setText(mBean.getContents());
        }

        // The end-time line is hidden for both types; a type other than 1 or 2 leaves the logo as
        // the header layout sets it.
        mIdTxtEndTime.setVisibility(View.GONE);
        if (1 == mModuleType) {
            mIdImgLogo.setVisibility(View.VISIBLE);
        } else if (2 == mModuleType) {
            mIdImgLogo.setVisibility(View.GONE);
        }

        initImg();
    }

    // 初始化图片
    private void initImg() {
        String url = mBean.getImgUrl();
        // An empty URL hides the grid; otherwise MyUtil.orderUrl builds the list of image URLs,
        // which is set on a fresh NineGridAdapter.
        if (StringUtils.isEmpty(url)) {
            mIdNineGrid.setVisibility(View.GONE);
        } else {
            mIdNineGrid.setVisibility(View.VISIBLE);
            ArrayList<String> imageList = MyUtil.orderUrl(url);
            mIdNineGrid.setAdapter(new NineGridAdapter());
            mIdNineGrid.setImagesData(imageList);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        mPresenter.getListData(mBean.getSerID(), true);
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        if (1 == mModuleType) {
            mIdTitlebar.setTitleText("查看活动");
        } else if (2 == mModuleType) {
            mIdTitlebar.setTitleText("查看任务");
        }
    }

    private void initRvList() {
        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));
        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mMainAdapter = new StatisticsActivityTaskAdapter();

        // Keeps the header shown while the list is empty, so the entry stays visible with no rows.
        mMainAdapter.setHeaderAndEmpty(true);
        mMainAdapter.addHeaderView(getHeaderView());

        mMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                StatisticsDetailListBean entity = mMainAdapter.getItem(position);
                int id = view.getId();
                if (id == R.id.id_img_video) {
                    VideoPlayActivity.actionStart(mActivity, entity.getImgUrl());
                }
            }
        });
        // Load-more fires when three rows remain below the visible end and requests the next page
        // with false, where loadData and refresh pass true.
        mMainAdapter.setPreLoadNumber(3);
        mMainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getListData(mBean.getSerID(), false);
            }
        }, mIdRvList);
        mIdRvList.setLayoutManager(new LinearLayoutManager(mActivity, OrientationHelper.VERTICAL, false));
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);

        mIdRvList.setHasFixedSize(true);
        mIdRvList.setNestedScrollingEnabled(false);
    }

    private View getHeaderView() {
        // Inflated against the list's parent to get layout params but not attached, because the
        // adapter adds it as the header. It also stores the child views that showDetail fills.
        View view = getLayoutInflater().inflate(R.layout.leu_header_activity_task_detail,
                (ViewGroup) mIdRvList.getParent(), false);
        mIdImgAvatar = (CircleImageView) view.findViewById(R.id.id_img_avatar);
        mIdTxtNickname = (TextView) view.findViewById(R.id.id_txt_nickname);
        mIdTxtTime = (TextView) view.findViewById(R.id.id_txt_time);
        mIdTxtContent = (TextView) view.findViewById(R.id.id_txt_content);
        mIdNineGrid = (NineGridImageView) view.findViewById(R.id.id_nine_grid);
        mIdTxtEndTime = (TextView) view.findViewById(R.id.id_txt_end_time);
        mIdImgLogo = (ImageView) view.findViewById(R.id.id_img_logo);
        return view;
    }

    /**
     * Shows the spinner and turns load-more off, so no next-page request runs while page one is
     * requested again.
     */
    private void refresh() {
        mIdSwipeRefresh.setRefreshing(true);
        mMainAdapter.setEnableLoadMore(false);
        mPresenter.getListData(mBean.getSerID(), true);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_statistics_detail_list;
    }

    @Override
    public void showContent(List<StatisticsDetailListBean> listBeans, int dataSize, int pagesize) {
        // Zero rows switch to the empty state, where the header still shows. A short first page
        // ends paging at once: 4 rows with a page size of 10 call loadMoreEnd(true), which hides
        // the load-more footer.
        if (dataSize == 0) {
            stateEmpty();
        } else {
            mMainAdapter.setNewData(listBeans);
            if (dataSize < pagesize) {
                mMainAdapter.loadMoreEnd(true);
            }
            stateMain();
        }
    }

    @Override
    public void showMoreContent(List<StatisticsDetailListBean> listBeans, int dataSize, int pagesize) {
        // Non-empty pages are appended. A short page, such as 0 or 6 of 10, ends paging with the
        // end footer shown (false); a full page of 10 marks this load done so the next one can
        // fire.
        if (dataSize > 0) {
            mMainAdapter.addData(listBeans);
        }
        if (dataSize < pagesize) {
            mMainAdapter.loadMoreEnd(false);
        } else {
            mMainAdapter.loadMoreComplete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops whatever the shared AudioPlayManager is playing, so sound does not go on after
        // this screen is gone.
        AudioPlayManager.getInstance().stopPlay();
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }
}
