/*
 * Form for publishing homework: text, up to nine images, one or more target classes, exactly one
 * subject and an optional SMS flag. On start the presenter loads the classes and answers through
 * setSelectList. That method uses the first class to request the subjects (onGetSubject) and the
 * SMS switch (setSmsVisibility). Submitting checks the inputs, then either publishes at once or
 * first uploads the images, and uploadFileSuccess publishes with the returned file data. A
 * successful publish sets RESULT_OK and closes the screen.
 */
package com.elterel.modules.ui.homework.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.homework.HomeWorkPublishContract;
import com.elterel.modules.component.GlideEngine;
import com.elterel.modules.component.GridSpacingItemDecoration;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.HomeWorkListBean;
import com.elterel.modules.model.bean.SubjectBean;
import com.elterel.modules.presenter.homework.HomeWorkPublishPresenter;
import com.elterel.modules.ui.homework.adapter.SelectSubjectAdapter;
import com.elterel.modules.ui.publics.adapter.FileSelectedAdapter;
import com.elterel.modules.ui.publics.adapter.SelectStuClassAdapter;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkPublishActivity extends BaseActivity<HomeWorkPublishPresenter>
        implements HomeWorkPublishContract.View, View.OnClickListener {

    private EditText mIdEdtContent;
    private LinearLayout mIdLLayoutClass;
    private RecyclerView mIdRvListClass;
    private LinearLayout mIdLLayoutSubject;
    private RecyclerView mIdRvListSubject;
    private Button mIdBtnSubmit;
    private LinearLayout mIdLLayoutBottom;
    private CheckBox mIdChkMsg;
    private LinearLayout mIdLLayoutMsm;
    private RecyclerView mIdRvListSelected;
    private SelectStuClassAdapter mClassAdapter;
    private SelectSubjectAdapter mSubjectAdapter;
    /**
     * Rebuilt from the checked classes on each submit. uploadFileSuccess reuses it after the
     * upload, so it must keep the same contents until then.
     */
    private List<ClassAndStuBean> mSelectClassBeanList = new ArrayList<>(); // 选中的班级列表
    /**
     * Name of the chosen subject. It is preset to the first subject on load and replaced on each
     * tap. If it is still empty, submit is blocked.
     */
    private String mSelectSubject;
    private FileSelectedAdapter mFileSelectedAdapter;
    /**
     * Images picked in the gallery. The file adapter is built on this list, and each gallery
     * result replaces it with a new list.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_homework_publish;
    }

    @Override
    protected void initEventAndData() {
        initView();
        setTitleBar();
        initClassRvList();
        initSubjectRvList();
        initSelectedRvList();
        // Starts the loading chain: class list, then setSelectList, then the subject and SMS
        // requests.
        mPresenter.getClassAndChildList();
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdEdtContent = (EditText) findViewById(R.id.id_edt_content);
        mIdLLayoutClass = (LinearLayout) findViewById(R.id.id_lLayout_class);
        mIdRvListClass = (RecyclerView) findViewById(R.id.id_rv_list_class);
        mIdLLayoutSubject = (LinearLayout) findViewById(R.id.id_lLayout_subject);
        mIdRvListSubject = (RecyclerView) findViewById(R.id.id_rv_list_subject);
        mIdBtnSubmit = (Button) findViewById(R.id.id_btn_submit);
        mIdLLayoutBottom = (LinearLayout) findViewById(R.id.id_lLayout_bottom);
        mIdChkMsg = (CheckBox) findViewById(R.id.id_chk_msg);
        mIdLLayoutMsm = (LinearLayout) findViewById(R.id.id_lLayout_msm);
        mIdRvListSelected = (RecyclerView) findViewById(R.id.id_rv_list_selected);
        mIdBtnSubmit.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with CHOOSE_REQUEST is handled. Cancelling the gallery keeps the previous
        // selection.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case PictureConfig.CHOOSE_REQUEST: //相册选择回调
                        // The gallery opens with selectionMedia(selectList), so its result
                        // replaces the list rather than adding to it.
                        selectList = PictureSelector.obtainMultipleResult(data);
                        mFileSelectedAdapter.setNewData(selectList);
                        break;
                }
                break;
        }
    }

    private void publish() {
        // 检测内容
        String content = String.valueOf(mIdEdtContent.getText()).trim();
        // Text or at least one image is required. For example, empty text with 2 images passes.
        if (StringUtils.isEmpty(content) && selectList.size() == 0) {
            ToastUtil.show(getString(R.string.leu_hint_publish));
            return;
        }
        // 检测班级
        mSelectClassBeanList.clear();
        for (ClassAndStuBean classAndStuBean : mClassAdapter.getData()) {
            if (classAndStuBean.isSelect()) {
                mSelectClassBeanList.add(classAndStuBean);
            }
        }
        if (mSelectClassBeanList.size() == 0) {
            ToastUtil.show(getString(R.string.leu_hint_publish_object));
            return;
        }
        // 检测科目
        if (TextUtils.isEmpty(mSelectSubject)) {
            ToastUtil.show(getString(R.string.leu_hint_publish_subject));
            return;
        }
        // 检测文件
        showProgressDialog(mPresenter);
        if (selectList.size() == 0) {
            // With no images, the file URL, width and height are sent as empty strings.
            mPresenter.publish(mIdChkMsg.isChecked(), mSelectClassBeanList, content, "", "", "", mSelectSubject);
        } else { // 如果有文件先上传
            // With images, publishing waits for uploadFileSuccess.
            mPresenter.uploadFile(selectList);
        }
    }

    private void initSelectedRvList() {
        mFileSelectedAdapter = new FileSelectedAdapter(selectList);
        // The adapter caps the selection at 9, matching maxSelectNum(9) in the gallery.
        mFileSelectedAdapter.setSelectMax(9);
        mFileSelectedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens a full-screen preview at the tapped index, but only when there are images
                // to show.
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
                // The fiv tile opens the gallery: images only, compressed, no GIFs, with the
                // current picks pre-checked. The result comes back in onActivityResult under
                // CHOOSE_REQUEST.
                if (view.getId() == R.id.fiv) {
                    PictureSelector.create(mActivity)
                            .openGallery(PictureMimeType.ofImage())
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 竖屏
                            .isOriginalImageControl(true) //是否显示原图操作按钮图
                            .maxSelectNum(9)
                            .compress(true)
                            .isGif(false)
                            .selectionMedia(selectList)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }
            }
        });
        mIdRvListSelected.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListSelected.setNestedScrollingEnabled(false);
        // Three columns with 3dp spacing, against 35dp and 15dp in the class and subject grids.
        mIdRvListSelected.addItemDecoration(new GridSpacingItemDecoration(3,
                DensityUtil.dip2px(mActivity, 3), DensityUtil.dip2px(mActivity, 3), false));
        mIdRvListSelected.setAdapter(mFileSelectedAdapter);
    }

    private void initClassRvList() {
        mClassAdapter = new SelectStuClassAdapter(R.layout.leu_item_grid_class_stu_select);
        mIdRvListClass.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListClass.setNestedScrollingEnabled(false);
        mIdRvListClass.addItemDecoration(new GridSpacingItemDecoration(3,
                DensityUtil.dip2px(mActivity, 35), DensityUtil.dip2px(mActivity, 15), false));
        mClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ClassAndStuBean classAndStuBean = mClassAdapter.getData().get(position);
                // A tap toggles only this class, so several classes can be checked at once.
                if (classAndStuBean.isSelect()) {
                    classAndStuBean.setSelect(false);
                } else {
                    classAndStuBean.setSelect(true);
                }
                mClassAdapter.notifyItemChanged(position);
            }
        });
        mIdRvListClass.setAdapter(mClassAdapter);
    }

    private void initSubjectRvList() {
        mSubjectAdapter = new SelectSubjectAdapter(R.layout.leu_item_grid_class_stu_select);
        mIdRvListSubject.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListSubject.setNestedScrollingEnabled(false);
        mIdRvListSubject.addItemDecoration(new GridSpacingItemDecoration(3,
                DensityUtil.dip2px(mActivity, 35), DensityUtil.dip2px(mActivity, 15), false));
        mSubjectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<SubjectBean> subjectBeenList = mSubjectAdapter.getData();
                SubjectBean subjectBean = subjectBeenList.get(position);
                // All subjects are cleared before the tapped one is set, so exactly one stays
                // selected. The whole list is refreshed because the previously selected row could
                // be anywhere.
                for (SubjectBean bean : subjectBeenList) {
                    bean.setSelect(false);
                }
                subjectBean.setSelect(true);
                mSelectSubject = subjectBean.getSubName();
                mSubjectAdapter.notifyDataSetChanged();
            }
        });
        mIdRvListSubject.setAdapter(mSubjectAdapter);
    }

    @Override
    public void onPublishSucess(List<HomeWorkListBean.ResultBean> resultBeanList) {
        dismissProgressDialog();
        Intent intent = new Intent();
        // RESULT_OK lets the list screen reload for request code 200.
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    @Override
    public void setSelectList(List<ClassAndStuBean> classAndStuBeanList) {
        // A lone class is checked ahead of time, so a one-class user can submit without tapping
        // it.
        if (classAndStuBeanList.size() == 1) {
            ClassAndStuBean classAndStuBean = classAndStuBeanList.get(0);
            classAndStuBean.setSelect(true);
        }
        if (classAndStuBeanList.size() != 0) {
            // The subject and SMS lookups use the first class's user and school IDs, even when
            // there are several classes.
            mPresenter.getSubject(classAndStuBeanList.get(0).getUserID());
            mPresenter.isOpenSms(classAndStuBeanList.get(0).getSchSerID());
        }
        // With an empty list no class is shown and no subject or SMS request is made, so submit
        // stays blocked.
        mClassAdapter.setNewData(classAndStuBeanList);
    }

    @Override
    public void uploadFileSuccess(String fileUrl, String wide, String height) {
        // The text is read again here, so edits made during the upload go into the publish.
        String content = String.valueOf(mIdEdtContent.getText()).trim();
        mPresenter.publish(mIdChkMsg.isChecked(), mSelectClassBeanList, content, fileUrl, wide, height, mSelectSubject);
    }

    @Override
    public void onGetSubject(List<SubjectBean> subjectBeans) {
        // Preselects the first subject. An empty list leaves mSelectSubject unchanged.
        if (subjectBeans.size() != 0) {
            SubjectBean subjectBean = subjectBeans.get(0);
            subjectBean.setSelect(true);
            mSelectSubject = subjectBean.getSubName();
        }
        mSubjectAdapter.setNewData(subjectBeans);
    }

    @Override
    public void setSmsVisibility(boolean isOpen) {
        // Shows or hides the SMS row according to the school setting.
        mIdLLayoutMsm.setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_btn_submit) {
            publish();
        }
    }
}
