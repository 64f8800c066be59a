/*
 * Shows a ranking of how many growth records each student has published for the class or student
 * picked in a title-bar popup. The popup's selection callback stores mSelectBean and triggers
 * loadData. Pull-to-refresh also uses mSelectBean to ask the presenter for the list. The presenter
 * answers through showContent with the board bean for the list body and a second list for the
 * three header slots. initEventAndData must run before any of this, because it binds the title
 * bar, builds the list and its header, and creates the popup. Tapping a child view in a row asks
 * the presenter to create a remind for that row's student.
 */
package com.elterel.modules.ui.growthrecord.activity;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.StateActivity;
import com.elterel.modules.base.contract.growthrecord.GrowthRecordBillboardContract;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.GrowthRecordBillboardBean;
import com.elterel.modules.presenter.growthrecord.GrowthRecordBillboardPresenter;
import com.elterel.modules.ui.growthrecord.adapter.GrowthRecordBillboardAdapter;
import com.elterel.modules.widget.ppw.ClassStuSelectPopup;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * description ：学生成长记录 -- 发布榜
 */
public class GrowthRecordBillboardActivity extends StateActivity<GrowthRecordBillboardPresenter, GrowthRecordBillboardAdapter>
        implements GrowthRecordBillboardContract.View {

    /**
     * 头部view
     */
    private ImageView mIdImgAvatarTwo;
    /**
     * Header slots are filled in showContent: slot One takes rank index 0, Two takes index 1 and
     * Three takes index 2.
     */
    private TextView mIdTextNameTwo;
    private TextView mIdTextNumPublishTwo;
    private ImageView mIdImgAvatarOne;
    private TextView mIdTextNameOne;
    private TextView mIdTextNumPublishOne;
    private ImageView mIdImgAvatarThree;
    private TextView mIdTextNameThree;
    private TextView mIdTextNumPublishThree;

    /**
     * 当前选中班级、学生的信息
     */
    private ClassAndStuBean mSelectBean;
    /**
     * Created once in initPopWin. Its selection callback is the only place in this class that
     * assigns mSelectBean.
     */
    private ClassStuSelectPopup mSelectPop;
    /**
     * Holds the last bean passed to showContent. Row clicks read the class ID and SchSerID from
     * it, so it stays null until the first result arrives.
     */
    private GrowthRecordBillboardBean mBillboradBean;

    @Override
    protected void clickTitleCtv() {
        super.clickTitleCtv();
        // Opens the class/student picker under the title bar and marks the title selected. The
        // popup's dismiss listener clears that state again.
        mSelectPop.showAtAnchorView(mIdTitlebar,
                2, 0, 0, 0);

        mIdTitlebar.getTitleCtv().setSelected(true);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_growthrecord_billboard;
    }

    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        initView();

        setTitleBar();

        initRvList();

        initPopWin();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Before the popup reports a selection, nothing is requested, so the list keeps whatever
        // state it had.
        if(mSelectBean!=null){
            mPresenter.getListData(mSelectBean.getUserID(), mSelectBean.getClassID());
        }
    }

    private void initView() {
        // Binds the title bar before setTitleBar and initPopWin run, since both use mIdTitlebar.
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
    }

    private void initRvList() {
        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));
        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        mMainAdapter = new GrowthRecordBillboardAdapter(R.layout.leu_item_list_growthrecord_billboard);
        // Lets the header stay visible while the adapter shows its empty view.
        mMainAdapter.setHeaderAndEmpty(true);
        mMainAdapter.addHeaderView(getHeaderView());

        mMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Takes the row's student from the adapter's current data at the clicked position.
                GrowthRecordBillboardBean.StuRankBean mStuRankBean = mMainAdapter.getItem(position);
                // The selected user is the sender and the row's student is the target. The class
                // and SchSerID come from the last loaded board, not from the current selection.
                mPresenter.createRemind(mSelectBean.getUserID(),mStuRankBean.getUserID(),mStuRankBean.getUserName(),mBillboradBean.getClassID(),mBillboradBean.getSchSerID());
            }
        });

        mIdRvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Replacing the data with setNewData therefore runs no item animations.
        mIdRvList.setItemAnimator(null);
        mIdRvList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mIdRvList.setAdapter(mMainAdapter);
    }

    private View getHeaderView() {
        // The list's parent is passed so the header gets layout params, but it is not attached
        // here; addHeaderView attaches it.
        View headerView = getLayoutInflater().inflate(R.layout.leu_header_growthrecord_billboard, (ViewGroup) mIdRvList.getParent(), false);
        mIdImgAvatarTwo = (ImageView) headerView.findViewById(R.id.id_img_avatar_two);
        mIdTextNameTwo = (TextView) headerView.findViewById(R.id.id_text_name_two);
        mIdTextNumPublishTwo = (TextView) headerView.findViewById(R.id.id_text_num_publish_two);
        mIdImgAvatarOne = (ImageView) headerView.findViewById(R.id.id_img_avatar_one);
        mIdTextNameOne = (TextView) headerView.findViewById(R.id.id_text_name_one);
        mIdTextNumPublishOne = (TextView) headerView.findViewById(R.id.id_text_num_publish_one);
        mIdImgAvatarThree = (ImageView) headerView.findViewById(R.id.id_img_avatar_three);
        mIdTextNameThree = (TextView) headerView.findViewById(R.id.id_text_name_three);
        mIdTextNumPublishThree = (TextView) headerView.findViewById(R.id.id_text_num_publish_three);
        return headerView;
    }

    private void initPopWin() {
        // The null check means repeated calls keep the existing popup and listeners.
        if (mSelectPop == null) {
            mSelectPop = (ClassStuSelectPopup) new ClassStuSelectPopup(mActivity, false, 2).setDimView(mIdRvList)
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mIdTitlebar.getTitleCtv().setSelected(false);
                        }
                    });
            mSelectPop.setmView(this);
            mSelectPop.setOnDataChangedListener(new ClassStuSelectPopup.onDataChangedListener() {
                @Override
                public void onGetDataSuccess(List<ClassAndStuBean> classBeanList, List<ClassAndStuBean> stuBeanList) {
                    // Title state depends on the total entry count, for example 2 classes and 30
                    // students gives 32.
                    setTitleState(classBeanList.size() + stuBeanList.size());
                }

                @Override
                public void onSelectChanged(ClassAndStuBean classAndStuBean,String titleName) {
                    setTitleText(titleName);
                    // mSelectBean must be set before loadData, which reads it to build the
                    // request.
                    mSelectBean = classAndStuBean;
                    loadData();
                }

                @Override
                public void onGetDataError(int errorCode) {
                    // Falls back to the interface's default error handling.
                    ClassStuSelectPopup.onDataChangedListener.super.onGetDataError(errorCode);
                }
            });
            mSelectPop.createPopup();
        }
    }

    private void refresh() {
        // With nothing selected there is nothing to fetch, so the view only switches to its main
        // state.
        if(mSelectBean==null){
            stateMain();
        }else{
            // The spinner is shown here and turned off in showContent once a non-empty list
            // arrives.
            mIdSwipeRefresh.setRefreshing(true);
            mPresenter.getListData(mSelectBean.getUserID(), mSelectBean.getClassID());
        }
    }

    @Override
    public void showContent(GrowthRecordBillboardBean dateBean,List<GrowthRecordBillboardBean.StuRankBean> stuRankBeanList) {
        // Kept so later row clicks can send a remind with this board's IDs.
        this.mBillboradBean = dateBean;
        /**
         * 榜主题内容 ---begin
         */
        List<GrowthRecordBillboardBean.StuRankBean> rankBeanList = dateBean.getStuRank();
        // A null rank list is treated the same as an empty one and shows the empty state.
        int mTitleListSize = rankBeanList == null ? 0 : rankBeanList.size();
        if (mTitleListSize == 0) {
            stateEmpty();
        } else {
            mMainAdapter.setNewData(rankBeanList);
            mIdSwipeRefresh.setRefreshing(false);
        }
        /**
         * 榜主题内容 ---end
         */

        /**
         * 榜的头部 ---begin
         */
        if (stuRankBeanList.size() == 0) {
            // The header is filled from the second argument, not from the body list. With no
            // entries, all three slots get an empty avatar source and blank text.
            ImageLoader.loadAvatar(mActivity, "", mIdImgAvatarOne);
            mIdTextNameOne.setText("");
            mIdTextNumPublishOne.setText("");
            ImageLoader.loadAvatar(mActivity, "", mIdImgAvatarTwo);
            mIdTextNameTwo.setText("");
            mIdTextNumPublishTwo.setText("");
            ImageLoader.loadAvatar(mActivity, "", mIdImgAvatarThree);
            mIdTextNameThree.setText("");
            mIdTextNumPublishThree.setText("");
        } else if (stuRankBeanList.size() == 1) {
            // With one entry, only slot One is filled and slots Two and Three are cleared.
            ImageLoader.loadAvatar(mActivity, stuRankBeanList.get(0).getUserPhoto(), mIdImgAvatarOne);
            mIdTextNameOne.setText(stuRankBeanList.get(0).getUserName());
            // The count is shown inside fixed text, for example stuNum 5 gives "发布5次".
            mIdTextNumPublishOne.setText("发布" + stuRankBeanList.get(0).getStuNum() + "次");
            ImageLoader.loadAvatar(mActivity, "", mIdImgAvatarTwo);
            mIdTextNameTwo.setText("");
            mIdTextNumPublishTwo.setText("");
            ImageLoader.loadAvatar(mActivity, "", mIdImgAvatarThree);
            mIdTextNameThree.setText("");
            mIdTextNumPublishThree.setText("");
        } else if (stuRankBeanList.size() == 2) {
            // With two entries, slots One and Two are filled from indices 0 and 1 and slot Three
            // is cleared.
            ImageLoader.loadAvatar(mActivity, stuRankBeanList.get(0).getUserPhoto(), mIdImgAvatarOne);
            mIdTextNameOne.setText(stuRankBeanList.get(0).getUserName());
            mIdTextNumPublishOne.setText("发布" + stuRankBeanList.get(0).getStuNum() + "次");
            ImageLoader.loadAvatar(mActivity, stuRankBeanList.get(1).getUserPhoto(), mIdImgAvatarTwo);
            mIdTextNameTwo.setText(stuRankBeanList.get(1).getUserName());
            mIdTextNumPublishTwo.setText("发布" + stuRankBeanList.get(1).getStuNum() + "次");
            ImageLoader.loadAvatar(mActivity, "", mIdImgAvatarThree);
            mIdTextNameThree.setText("");
            mIdTextNumPublishThree.setText("");
        } else if (stuRankBeanList.size() == 3) {
            // With three entries, all slots are filled in index order 0, 1, 2.
            ImageLoader.loadAvatar(mActivity, stuRankBeanList.get(0).getUserPhoto(), mIdImgAvatarOne);
            mIdTextNameOne.setText(stuRankBeanList.get(0).getUserName());
            mIdTextNumPublishOne.setText("发布" + stuRankBeanList.get(0).getStuNum() + "次");
            ImageLoader.loadAvatar(mActivity, stuRankBeanList.get(1).getUserPhoto(), mIdImgAvatarTwo);
            mIdTextNameTwo.setText(stuRankBeanList.get(1).getUserName());
            mIdTextNumPublishTwo.setText("发布" + stuRankBeanList.get(1).getStuNum() + "次");
            ImageLoader.loadAvatar(mActivity, stuRankBeanList.get(2).getUserPhoto(), mIdImgAvatarThree);
            mIdTextNameThree.setText(stuRankBeanList.get(2).getUserName());
            mIdTextNumPublishThree.setText("发布" + stuRankBeanList.get(2).getStuNum() + "次");
        }
        /**
         * 榜的头部 ---end
         */
    }

    @Override
    protected void initInject() {
        // Injects the presenter field through the activity component, using the members injector
        // for this activity.
        getActivityComponent().inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the popup's presenter link when the activity ends.
        mSelectPop.detachPresenter();
    }
}
