/*
 * Screen for composing and publishing a post: the user enters a title, content and an optional
 * link, picks target grades or fixed audiences, and may attach up to nine images. The intent extra
 * picks the mode, and the mode decides where the target list comes from. Submitting validates the
 * input, then either publishes at once or uploads the images first and publishes from
 * uploadFileSuccess. The presenter calls back into setSelectList, uploadFileSuccess and
 * onPublishSucess. The click handlers keep the "all" flag and the per-grade selections from being
 * active together.
 */
package com.elterel.modules.ui.schsysinfo.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.schsysinfo.SchSysInfoPublishContract;
import com.elterel.modules.component.GlideEngine;
import com.elterel.modules.component.GridSpacingItemDecoration;
import com.elterel.modules.model.bean.GradeBean;
import com.elterel.modules.model.bean.SchSysInfoListBean;
import com.elterel.modules.presenter.schsysinfo.SchSysInfoPublishPresenter;
import com.elterel.modules.ui.publics.adapter.FileSelectedAdapter;
import com.elterel.modules.ui.publics.adapter.SelectGradeAdapter;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class SchSysInfoPublishActivity extends BaseActivity<SchSysInfoPublishPresenter> implements SchSysInfoPublishContract.View, View.OnClickListener {
    private EditText mIdEdtTitle;
    private EditText mIdEdtContent;
    private EditText mIdEdtLink;
    private LinearLayout mIdLLayoutGrade;
    private RecyclerView mIdRvListGrade;
    private Button mIdBtnSubmit;
    private SelectGradeAdapter mGradeAdapter;
    private String mModuleType;
    /**
     * Rebuilt from the adapter on each submit and reused by uploadFileSuccess, so it always holds
     * the targets of the last submit.
     */
    private List<GradeBean> mSelectGradeBeanList = new ArrayList<>();
    private LinearLayout mIdLLayoutAll;
    private Button mIdBtnAll;
    /**
     * True means every grade is targeted. The all button sets it, and picking any single grade
     * clears it.
     */
    private boolean mSelectAll;
    private FileSelectedAdapter mFileSelectedAdapter;
    private RecyclerView mIdRvListSelected;
    /**
     * Images currently chosen. onActivityResult replaces it with a new list, so the adapter has to
     * be handed the new data each time.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_sch_sys_info_publish;
    }

    @Override
    protected void initEventAndData() {
        mModuleType = getIntent().getStringExtra("sch_sys_info_module_type");
        initView();
        setTitleBar();
        initGradeRvList();
        initSelectedRvList();

        // Mode "1" asks the presenter for grades, which arrive later through setSelectList, and
        // shows the all-button row. Mode "2" uses the fixed two-entry list and hides that row. Any
        // other value loads no targets at all.
        if (TextUtils.equals(mModuleType, "1")) {
            mPresenter.getGradeList();
            mIdLLayoutAll.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(mModuleType, "2")) {
            List<GradeBean> listBeans = getSysBeans();
            mGradeAdapter.setNewData(listBeans);
            mIdLLayoutAll.setVisibility(View.GONE);
        }
    }

    @NonNull
    private List<GradeBean> getSysBeans() {
        List<GradeBean> listBeans = new ArrayList<>();
        GradeBean allParent = new GradeBean();
        allParent.setCodeName("所有家长");
        allParent.setCodeSerID(3);
        GradeBean allTea = new GradeBean();
        allTea.setCodeName("所有教师");
        allTea.setCodeSerID(1);
        listBeans.add(allParent);
        listBeans.add(allTea);
        return listBeans;
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);

        mIdEdtTitle = (EditText) findViewById(R.id.id_edt_title);
        mIdEdtContent = (EditText) findViewById(R.id.id_edt_content);
        mIdEdtLink = (EditText) findViewById(R.id.id_edt_link);
        mIdLLayoutGrade = (LinearLayout) findViewById(R.id.id_lLayout_grade);
        mIdRvListGrade = (RecyclerView) findViewById(R.id.id_rv_list_grade);
        mIdBtnSubmit = (Button) findViewById(R.id.id_btn_submit);

        mIdLLayoutAll = (LinearLayout) findViewById(R.id.id_lLayout_all);
        mIdBtnAll = (Button) findViewById(R.id.id_btn_all);
        mIdBtnAll.setOnClickListener(this);
        mIdRvListSelected = (RecyclerView) findViewById(R.id.id_rv_list_selected);
        mIdBtnSubmit.setOnClickListener(this);
    }

    /**
     * 发布
     */
    private void publish() {
        String title = String.valueOf(mIdEdtTitle.getText()).trim();
        String content = String.valueOf(mIdEdtContent.getText()).trim();
        String link = String.valueOf(mIdEdtLink.getText()).trim();
        // Checks run in order: a title is required; a link is checked with isHttpUrl only when it
        // is not empty; at least one target is needed.
        if (StringUtils.isEmpty(title)) {
            ToastUtil.show(getString(R.string.leu_hint_publish_title));
        } else if (!TextUtils.isEmpty(link) && !MyUtil.isHttpUrl(link)) {
            ToastUtil.show(getString(R.string.leu_hint_publish_link));
        } else {
            mSelectGradeBeanList.clear();
            for (GradeBean bean : mGradeAdapter.getData()) {
                if (bean.isSelect()) {
                    mSelectGradeBeanList.add(bean);
                }
            }
            // Example: no grade ticked but the all flag on passes; no grade ticked and the flag
            // off shows a toast and stops.
            if (mSelectGradeBeanList.size() == 0 && !mSelectAll) {
                ToastUtil.show(getString(R.string.leu_hint_publish_object));
            } else {
                showProgressDialog(mPresenter);
                // Without images it publishes at once with an empty image url, width and height.
                // Otherwise it uploads first and finishes in uploadFileSuccess. Either way the
                // progress dialog stays up until onPublishSucess dismisses it.
                if (selectList.size() == 0) {
                    mPresenter.publish(mSelectAll, mSelectGradeBeanList, mGradeAdapter.getData().size(), content, "", link, title, "", "", mModuleType);
                } else {
                    mPresenter.uploadFile(selectList, mModuleType);
                }
            }
        }
    }

    private void initSelectedRvList() {
        mFileSelectedAdapter = new FileSelectedAdapter(selectList);
        // This limit of 9 matches maxSelectNum(9) in the gallery call below.
        mFileSelectedAdapter.setSelectMax(9);
        mFileSelectedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping an image opens a preview of the whole list, starting at the tapped
                // position.
                if (selectList.size() > 0) {
                    PictureSelector.create(mActivity)
                            .themeStyle(R.style.picture_default_style)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position, selectList);
                }
            }
        });
        mFileSelectedAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // The fiv child opens the image gallery with the current picks preselected. The
                // result comes back in onActivityResult under CHOOSE_REQUEST.
                if (id == R.id.fiv) {
                    PictureSelector.create(mActivity)
                            .openGallery(PictureMimeType.ofImage())
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .isOriginalImageControl(true)
                            .maxSelectNum(9)
                            .compress(true)
                            .isGif(false)
                            .selectionMedia(selectList)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }
            }
        });
        // Three-column grid with the same 3dp horizontal and vertical spacing.
        mIdRvListSelected.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListSelected.setNestedScrollingEnabled(false);
        mIdRvListSelected.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mActivity, 3), DensityUtil.dip2px(mActivity, 3), false));
        mIdRvListSelected.setAdapter(mFileSelectedAdapter);
    }

    private void initGradeRvList() {
        mGradeAdapter = new SelectGradeAdapter(R.layout.leu_item_grid_class_stu_select);
        mIdRvListGrade.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListGrade.setNestedScrollingEnabled(false);
        mIdRvListGrade.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mActivity, 35), DensityUtil.dip2px(mActivity, 15), false));
        mGradeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles the tapped grade. Selecting it also clears the all flag, so the two
                // kinds of target never combine; deselecting leaves the flag as it is.
                GradeBean gradeBean = mGradeAdapter.getData().get(position);
                if (gradeBean.isSelect()) {
                    gradeBean.setSelect(false);
                } else {
                    gradeBean.setSelect(true);
                    mSelectAll = false;
                    changeAllBtn();
                }
                // Redraws only the changed cell instead of the whole grid.
                mGradeAdapter.notifyItemChanged(position);
            }
        });
        mIdRvListGrade.setAdapter(mGradeAdapter);
    }


    @Override
    public void onPublishSucess(List<SchSysInfoListBean.ResultBean> list) {
        dismissProgressDialog();
        Intent intent = new Intent();
        // Returns RESULT_OK with an empty intent to the caller, then onBackPressed closes the
        // screen.
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    @Override
    public void setSelectList(List<GradeBean> list) {
        // Presenter callback for mode "1". It replaces the grid contents with the loaded grades.
        mGradeAdapter.setNewData(list);
    }

    @Override
    public void uploadFileSuccess(String imgUrl, String wide, String height) {
        // Rereads the fields when the upload finishes, so any text edited during the upload is
        // what gets sent. The targets come from the list built in publish().
        String content = String.valueOf(mIdEdtContent.getText()).trim();
        String title = String.valueOf(mIdEdtTitle.getText()).trim();
        String link = String.valueOf(mIdEdtLink.getText()).trim();

        mPresenter.publish(mSelectAll, mSelectGradeBeanList, mGradeAdapter.getData().size(), content, imgUrl, link, title, wide, height, mModuleType);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_btn_submit) {
            publish();
        } else if (id == R.id.id_btn_all) {
            // Turning "all" on clears every grade selection and redraws the grid. Turning it off
            // leaves all grades unselected.
            if (mSelectAll) {
                mSelectAll = false;
            } else {
                mSelectAll = true;
                for (GradeBean gradeBean : mGradeAdapter.getData()) {
                    gradeBean.setSelect(false);
                }
                mGradeAdapter.notifyDataSetChanged();
            }
            // Updates the button style after either branch so it matches the new flag.
            changeAllBtn();
        }
    }

    private void changeAllBtn() {
        // Filled purple with white text while the flag is on, a grey outline with grey text
        // otherwise.
        if (mSelectAll) {
            mIdBtnAll.setBackgroundResource(R.drawable.leu_shape_corners_purple_3);
            mIdBtnAll.setTextColor(getResources().getColor(R.color.leu_text_white));
        } else {
            mIdBtnAll.setBackgroundResource(R.drawable.leu_shape_stroke_gary99_white);
            mIdBtnAll.setTextColor(getResources().getColor(R.color.leu_grey_999));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled gallery leaves the current selection untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // The result replaces the selectList reference, so the adapter is given the
                    // new list to stay in sync. Later previews and uploads read this same list.
                    mFileSelectedAdapter.setNewData(selectList);
                    break;
            }
        }
    }
}
