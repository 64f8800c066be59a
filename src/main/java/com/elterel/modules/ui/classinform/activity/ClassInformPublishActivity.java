/*
 * Screen for writing a class notice with a title, a content text, up to 9 images, target classes
 * and an optional SMS flag. On start the presenter loads the classes and returns them to
 * setSelectList, which can preselect a class and asks whether SMS is open, answered through
 * setSmsVisibility. The debounced submit button leads to publish, which validates the input and
 * collects the ticked classes. It then publishes directly or uploads the images first, and
 * uploadFileSuccess finishes the publish. onPublishSucess returns RESULT_OK and closes the screen.
 */
package com.elterel.modules.ui.classinform.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.classinform.ClassInformPublishContract;
import com.elterel.modules.component.GlideEngine;
import com.elterel.modules.component.GridSpacingItemDecoration;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassInformListBean;
import com.elterel.modules.presenter.classinform.ClassInformPublishPresenter;
import com.elterel.modules.ui.publics.adapter.FileSelectedAdapter;
import com.elterel.modules.ui.publics.adapter.SelectStuClassAdapter;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.util.singleclick.ViewClickUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ClassInformPublishActivity extends BaseActivity<ClassInformPublishPresenter> implements ClassInformPublishContract.View, View.OnClickListener {

    private EditText mIdEdtTitle;
    private EditText mIdEdtContent;
    private RelativeLayout mIdRLayoutVideo;
    private ImageView mIdImgVideo;
    private LinearLayout mIdLLayoutClass;
    private RecyclerView mIdRvListClass;
    private RecyclerView mIdRvListSelected;
    private LinearLayout mIdLLayoutBottom;
    private CheckBox mIdChkMsg;
    private LinearLayout mIdLLayoutMsm;
    private Button mIdBtnSubmit;
    private SelectStuClassAdapter mClassAdapter;
    /**
     * Classes ticked at submit time. publish refills it, and uploadFileSuccess reads it later, so
     * it must be filled before the upload starts.
     */
    private List<ClassAndStuBean> mSelectClassBeanList =new ArrayList<>();

    private FileSelectedAdapter mFileSelectedAdapter;
    /**
     * Picked images. onActivityResult replaces this reference and the adapter's data together; an
     * empty list means text-only publishing.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_classinform_publish;
    }

    @Override
    protected void initEventAndData() {
        initView();
        setTitleBar();
        initClassRvList();
        initSelectedRvList();
        // Called after the adapters exist, because the result arrives in setSelectList, which
        // fills mClassAdapter.
        mPresenter.getClassAndChildList();
    }

    private void initView(){
        mIdTitlebar = findViewById(R.id.id_titlebar);
        mIdEdtTitle = findViewById(R.id.id_edt_title);
        mIdEdtContent = findViewById(R.id.id_edt_content);
        mIdRLayoutVideo = findViewById(R.id.id_rLayout_video);
        mIdImgVideo = findViewById(R.id.id_img_video);
        mIdLLayoutClass = findViewById(R.id.id_lLayout_class);
        mIdRvListClass = findViewById(R.id.id_rv_list_class);
        mIdLLayoutBottom = findViewById(R.id.id_lLayout_bottom);
        mIdChkMsg = findViewById(R.id.id_chk_msg);
        mIdLLayoutMsm = findViewById(R.id.id_lLayout_msm);
        mIdBtnSubmit = findViewById(R.id.id_btn_submit);
        mIdRvListSelected = findViewById(R.id.id_rv_list_selected);
        // Debounce clicks on the submit button
        new ViewClickUtil.Builder().setSkipDuration(500L).setTimeUnit(TimeUnit.MILLISECONDS)
                .setType(ViewClickUtil.Type.RX_VIEW).build().clicks(this, mIdBtnSubmit);
    }

    private void publish(){
        final String activityContent =  String.valueOf(mIdEdtContent.getText()).trim();
        final String title = String.valueOf(mIdEdtTitle.getText()).trim();
        // Refuses to submit only when title, content and images are all empty; a title alone is
        // enough.
        if(StringUtils.isEmpty(activityContent) && StringUtils.isEmpty(title) && selectList.size() ==0){
            ToastUtil.show(getString(R.string.leu_hint_publish));
            return;
        }
        // Cleared first so that repeated submits do not gather duplicate classes.
        mSelectClassBeanList.clear();

        for(ClassAndStuBean bean:mClassAdapter.getData()){
            if(bean.isSelect()){
                mSelectClassBeanList.add(bean);
            }
        }
        // At least one target class must be ticked.
        if(mSelectClassBeanList.size()==0){
            ToastUtil.show(getString(R.string.leu_hint_publish_object));
            return;
        }

        // The dialog stays up through the upload and publish until onPublishSucess dismisses it.
        showProgressDialog((RxPresenter) mPresenter);
        // Without images, publish runs at once with an empty URL and empty width and height.
        // Otherwise the upload runs first, and uploadFileSuccess supplies those three values.
        if(selectList.size() ==0) {
            mPresenter.publish(mIdChkMsg.isChecked(),mSelectClassBeanList, activityContent, "", title, "", "");
        }else{
            mPresenter.uploadFile(selectList);
        }
    }



    private void initSelectedRvList() {
        mFileSelectedAdapter = new FileSelectedAdapter(selectList);
        // Limits the adapter to 9 images, matching maxSelectNum in the picker below.
        mFileSelectedAdapter.setSelectMax(9);
        mFileSelectedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Previews the picked images starting at the tapped position; nothing happens
                // while the list is empty.
                if (selectList.size() > 0) {
                    PictureSelector.create(mActivity).themeStyle(R.style.picture_default_style)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position, selectList);
                }
            }
        });
        mFileSelectedAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The fiv child opens the gallery with the current images preselected. Request
                // code 188 is matched in onActivityResult.
                if (view.getId() == R.id.fiv) {
                        PictureSelector.create(mActivity)
                                .openGallery(PictureMimeType.ofImage())
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                .isOriginalImageControl(true)
                                .maxSelectNum(9)
                                .compress(true)
                                .isGif(false)
                                .selectionMedia(selectList)
                                .forResult(188);
                }
            }
        });
        mIdRvListSelected.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListSelected.setNestedScrollingEnabled(false);
        // Three columns with 3dp spacing, the same column count as the layout manager.
        mIdRvListSelected.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mActivity, 3),
                DensityUtil.dip2px(mActivity, 3), false));
        mIdRvListSelected.setAdapter(mFileSelectedAdapter);
    }

    private void initClassRvList(){
        mClassAdapter = new SelectStuClassAdapter(R.layout.leu_item_grid_class_stu_select);
        mIdRvListClass.setLayoutManager(new GridLayoutManager(this,3));
        mIdRvListClass.setNestedScrollingEnabled(false);
        mIdRvListClass.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mActivity, 35),
                DensityUtil.dip2px(mActivity, 15), false));
        mClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles the selection flag stored on the bean itself; publish later reads these
                // flags from the adapter's data.
                final ClassAndStuBean classAndStuBean = mClassAdapter.getData().get(position);
                if(classAndStuBean.isSelect()){
                    classAndStuBean.setSelect(false);
                }else{
                    classAndStuBean.setSelect(true);
                }
                mClassAdapter.notifyItemChanged(position);
            }
        });
        mIdRvListClass.setAdapter(mClassAdapter);
    }

    @Override
    public void onPublishSucess(List<ClassInformListBean.ResultBean> classInformList) {
        dismissProgressDialog();
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK,intent);
        // Sets RESULT_OK before closing, so the list screen that started this one reloads.
        onBackPressed();
    }

    @Override
    public void setSelectList(List<ClassAndStuBean> sList) {
        // A lone class is ticked in advance. SMS availability is checked with the first class's
        // school id, and an empty list skips that check.
        if (sList.size() == 1) {
            ClassAndStuBean classAndStuBean = sList.get(0);
            classAndStuBean.setSelect(true);
        }
        if(sList.size() !=0) {
            mPresenter.isOpenSms(sList.get(0).getSchSerID());
        }
        mClassAdapter.setNewData(sList);
    }

    @Override
    public void uploadFileSuccess(String serverUrl,String wide,String high) {
        final String activityContent =  String.valueOf(mIdEdtContent.getText()).trim();
        final String title  = String.valueOf(mIdEdtTitle.getText()).trim();
        // Reads title and content again when the upload ends, so text edited during the upload is
        // what gets sent.
        mPresenter.publish(mIdChkMsg.isChecked(),mSelectClassBeanList, activityContent,serverUrl,title,wide,high);
    }

    @Override
    public void setSmsVisibility(boolean schSMSIsOpen) {
        // GONE hides the SMS option and also frees its layout space.
        mIdLLayoutMsm.setVisibility(schSMSIsOpen?(LinearLayout.VISIBLE):(LinearLayout.GONE));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.id_btn_submit) {
                publish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 188 replaces the picked images; a cancelled picker
        // keeps the earlier ones.
        if (resultCode == Activity.RESULT_OK && requestCode==188) {
            selectList = PictureSelector.obtainMultipleResult(data);
            mFileSelectedAdapter.setNewData(selectList);
        }
    }
}
