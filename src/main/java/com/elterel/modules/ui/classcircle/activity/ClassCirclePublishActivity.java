/*
 * Lets the user write a class-circle post, choose its recipients and submit it through the
 * presenter. A post has text plus up to nine images when the media type is 1, or a single video
 * when it is 2. Recipients are either classes or individual children. On startup the activity
 * wires its views and adapters, then asks the presenter for recipients, which come back through
 * setSelectList. Submitting checks the input, then either publishes at once or uploads the media
 * first and finishes in uploadFileSuccess. Class and child selections exclude each other, and
 * mSelectAdapter records which list holds the current one.
 */
package com.elterel.modules.ui.classcircle.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.classcircle.ClassCirclePublishContract;
import com.elterel.modules.component.GlideEngine;
import com.elterel.modules.component.GridSpacingItemDecoration;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassCircleListBean;
import com.elterel.modules.presenter.classcircle.ClassCirclePublishPresenter;
import com.elterel.modules.ui.publics.activity.VideoPlayActivity;
import com.elterel.modules.ui.publics.adapter.FileSelectedAdapter;
import com.elterel.modules.ui.publics.adapter.SelectStuClassAdapter;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.widget.ppw.BottomVideoPopup;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class ClassCirclePublishActivity extends BaseActivity<ClassCirclePublishPresenter> implements ClassCirclePublishContract.View, View.OnClickListener {

    private EditText mIdEdtContent;
    private LinearLayout mIdLLayoutClass;
    private RecyclerView mIdRvListClass;
    private LinearLayout mIdLLayoutChlid;
    private RecyclerView mIdRvListChlid;
    private Button mIdBtnSubmit;
    private RecyclerView mIdRvListSelected;
    private BottomVideoPopup mVideoPop;
    private FileSelectedAdapter mFileSelectedAdapter;
    private SelectStuClassAdapter mClassAdapter;
    private SelectStuClassAdapter mChildAdapter;
    //当前选中对象所在的列表(班级或个人)
    private SelectStuClassAdapter mSelectAdapter;
    /**
     * Recipients gathered by publish(). It is kept in a field because uploadFileSuccess reuses it
     * after the upload returns, so nothing may change it between those two calls.
     */
    private List<ClassAndStuBean> mSelectClassAndStuBeanList = new ArrayList<>();
    /**
     * Chosen media, passed to mFileSelectedAdapter at creation. onActivityResult replaces the
     * whole list and hands the new one to the adapter, so the field and the adapter must always be
     * updated together.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * 1 for text and image posts, 2 for video posts. It is read once from the media_type extra,
     * defaulting to 1. It decides the picker, the grid's selection limit, the checks in publish
     * and the type sent with the post.
     */
    private int mMediaType;


    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_classcircle_publish;
    }

    @Override
    protected void initEventAndData() {
        mMediaType = getIntent().getIntExtra("media_type", 1);
        initView();
        setTitleBar();
        initSelectedRvList();
        initClassRvList();
        initChildRvList();
        initPopWin();
        // Recipients arrive through setSelectList, which fills mClassAdapter and mChildAdapter.
        // Those adapters are created by the init calls above, so this request must come after
        // them.
        mPresenter.getClassAndChildList();
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdEdtContent = (EditText) findViewById(R.id.id_edt_content);
        mIdLLayoutClass = (LinearLayout) findViewById(R.id.id_lLayout_class);
        mIdRvListClass = (RecyclerView) findViewById(R.id.id_rv_list_class);
        mIdLLayoutChlid = (LinearLayout) findViewById(R.id.id_lLayout_chlid);
        mIdRvListChlid = (RecyclerView) findViewById(R.id.id_rv_list_chlid);
        mIdBtnSubmit = (Button) findViewById(R.id.id_btn_submit);
        mIdRvListSelected = (RecyclerView) findViewById(R.id.id_rv_list_selected);
        mIdBtnSubmit.setOnClickListener(ClassCirclePublishActivity.this);
    }

    private void initPopWin() {
        // The popup and its listener are created only once; later calls keep the existing popup.
        if (mVideoPop == null) {
            mVideoPop = (BottomVideoPopup) new BottomVideoPopup(mActivity).createPopup();
            mVideoPop.setOnItemClickListener(new BottomVideoPopup.onItemClickListener() {
                @Override
                public void onRecordClick() {
                    MyUtil.recordVideo(mActivity);
                }

                @Override
                public void onSelectClick() {
                    // Gallery picker limited to selecting a single video. Its result comes back
                    // through onActivityResult under CHOOSE_REQUEST.
                    PictureSelector.create(mActivity)
                            .openGallery(PictureMimeType.ofVideo())
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .maxSelectNum(1)
                            .isCamera(false)
                            .videoMaxSecond(31)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }
            });
        }
    }

    /**
     * Checks run in order: content first, then recipients. For type 1, text alone or media alone
     * is enough, and only empty text with no media is rejected. For type 2, a file is required
     * whatever the text says.
     */
    private void publish() {
        String content = String.valueOf(mIdEdtContent.getText()).trim();
        if (mMediaType == 1) {
            if (StringUtils.isEmpty(content) && selectList.size() == 0) {
                ToastUtil.show(getString(R.string.leu_hint_publish));
                return;
            }
        } else if (mMediaType == 2) {
            if (selectList.size() == 0) {
                ToastUtil.show(getString(R.string.leu_hint_publish_video));
                return;
            }
        }
        //校验选中的班级或个人
        mSelectClassAndStuBeanList.clear();
        // Null when no list has ever received a selection, for example when both lists have
        // several entries and nothing was tapped.
        if (mSelectAdapter == null) {
            ToastUtil.show(getString(R.string.leu_hint_publish_object));
            return;
        }
        // Only the list that last received a selection is scanned. Items in the other list were
        // deselected when this one was chosen.
        for (ClassAndStuBean bean : mSelectAdapter.getData()) {
            if (bean.isSelect()) {
                mSelectClassAndStuBeanList.add(bean);
            }
        }
        // Reached when the user deselects every item after choosing one, because deselecting does
        // not reset mSelectAdapter.
        if (mSelectClassAndStuBeanList.size() == 0) {
            ToastUtil.show(getString(R.string.leu_hint_publish_object));
            return;
        }
        // The progress dialog stays up until onPublishSucess dismisses it.
        showProgressDialog(mPresenter);
        if (mMediaType == 1) {
            if (selectList.size() == 0) {
                // Text-only post: empty file URL, width and height, with type "1".
                mPresenter.publish(mSelectClassAndStuBeanList, content, "", "1", "", "");
            } else {
                // Media is uploaded first. uploadFileSuccess then publishes with the returned URL
                // and dimensions.
                mPresenter.uploadFile(selectList);
            }
        } else if (mMediaType == 2) {
            mPresenter.uploadFile(selectList);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            // Replaces the whole selection. The image picker is seeded with the current list
            // through selectionMedia, so earlier picks stay checked unless the user unticks them.
            selectList = PictureSelector.obtainMultipleResult(data);
            mFileSelectedAdapter.setNewData(selectList);
        } else if (requestCode == 100) {
            // 录制视频返回, 103 为相机打开失败
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra("path");
                // A finished recording replaces any earlier selection with one video item.
                selectList = new ArrayList<>();
                selectList.add(MyUtil.createLocalMedia(mActivity, path, PictureMimeType.ofVideo()));
                mFileSelectedAdapter.setNewData(selectList);
            } else if (resultCode == 103) {
                ToastUtil.show("请检查相机权限~");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_btn_submit) {
            publish();
        }
    }

    @Override
    public void uploadFileSuccess(String fileUrl, String wide, String height) {
        // Content is read again from the text field rather than passed from publish, so it
        // reflects the field at the moment the upload succeeds.
        String content = String.valueOf(mIdEdtContent.getText()).trim();
        mPresenter.publish(mSelectClassAndStuBeanList, content, fileUrl, String.valueOf(mMediaType), wide, height);
    }

    @Override
    public void onPublishSucess(List<ClassCircleListBean.ResultEntity> list) {
        dismissProgressDialog();
        Intent intent = new Intent();
        // RESULT_OK tells the opening screen that a post was created. The returned list is not
        // used here.
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    @Override
    public void setSelectList(List<ClassAndStuBean> classList, List<ClassAndStuBean> stuList) {
        // Preselects the recipient when there is exactly one choice overall. For example, one
        // class and no children marks that class selected and points mSelectAdapter at the class
        // list, so publish works without a tap.
        if (classList.size() == 1 && stuList.size() == 0) {
            ClassAndStuBean bean = classList.get(0);
            bean.setSelect(true);
            mSelectAdapter = mClassAdapter;
        }
        if (classList.size() == 0 && stuList.size() == 1) {
            ClassAndStuBean bean = stuList.get(0);
            bean.setSelect(true);
            mSelectAdapter = mChildAdapter;
        }

        // Empty sections are hidden, and a list is handed to its adapter only when it is
        // non-empty.
        if (classList.size() == 0) {
            mIdLLayoutClass.setVisibility(View.GONE);
        } else {
            mIdLLayoutClass.setVisibility(View.VISIBLE);
            mClassAdapter.setNewData(classList);
        }
        if (stuList.size() == 0) {
            mIdLLayoutChlid.setVisibility(View.GONE);
        } else {
            mIdLLayoutChlid.setVisibility(View.VISIBLE);
            mChildAdapter.setNewData(stuList);
        }
    }

    private void initSelectedRvList() {
        mFileSelectedAdapter = new FileSelectedAdapter(selectList);
        // Most items the grid allows: nine for images, one for a video.
        mFileSelectedAdapter.setSelectMax(mMediaType == 1 ? 9 : 1);
        mFileSelectedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position is used directly as an index into selectList, so an empty
                // list is skipped here.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String mimeType = media.getMimeType();
                    // Videos open in VideoPlayActivity. Anything else opens the picker's image
                    // preview, starting at the tapped item.
                    if (PictureMimeType.getMimeType(mimeType) == PictureConfig.TYPE_VIDEO) {
                        VideoPlayActivity.actionStart(mActivity, MyUtil.getLocalMediaPath(media));
                    } else {
                        // 预览图片
                        PictureSelector.create(mActivity)
                                .themeStyle(R.style.picture_default_style)
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(position, selectList);
                    }
                }
            }
        });
        mFileSelectedAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // A tap on the fiv child opens the image picker for type 1, or the
                // record-or-select popup otherwise.
                if (id == R.id.fiv) {
                    if (mMediaType == 1) {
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
                    } else {
                        mVideoPop.showAtLocation(mIdTitlebar, Gravity.BOTTOM, 0, 0);
                    }
                }
            }
        });
        mIdRvListSelected.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListSelected.setNestedScrollingEnabled(false);
        // Three columns with 3dp spacing.
        mIdRvListSelected.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mActivity, 3), DensityUtil.dip2px(mActivity, 3), false));
        mIdRvListSelected.setAdapter(mFileSelectedAdapter);
    }

    private void initClassRvList() {
        mClassAdapter = new SelectStuClassAdapter(R.layout.leu_item_grid_class_stu_select);
        mIdRvListClass.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListClass.setNestedScrollingEnabled(false);
        mIdRvListClass.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mActivity, 35), DensityUtil.dip2px(mActivity, 15), false));
        mClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles the tapped class. Selecting it clears every child and makes the class
                // list current, so recipients never mix classes and children. Deselecting leaves
                // mSelectAdapter pointing at this list.
                final ClassAndStuBean classAndStuBean = mClassAdapter.getData().get(position);
                if (classAndStuBean.isSelect()) {
                    classAndStuBean.setSelect(false);
                } else {
                    classAndStuBean.setSelect(true);
                    for (ClassAndStuBean bean : mChildAdapter.getData()) {
                        bean.setSelect(false);
                    }
                    mChildAdapter.notifyDataSetChanged();
                    mSelectAdapter = mClassAdapter;
                }
                mClassAdapter.notifyItemChanged(position);
            }
        });
        mIdRvListClass.setAdapter(mClassAdapter);
    }

    private void initChildRvList() {
        mChildAdapter = new SelectStuClassAdapter(R.layout.leu_item_grid_class_stu_select);
        mIdRvListChlid.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListChlid.setNestedScrollingEnabled(false);
        mIdRvListChlid.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mActivity, 35), DensityUtil.dip2px(mActivity, 15), false));
        mChildAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same logic as the class click handler with the roles swapped: selecting a child
                // clears every class and makes the child list current.
                final ClassAndStuBean classAndStuBean = mChildAdapter.getData().get(position);
                if (classAndStuBean.isSelect()) {
                    classAndStuBean.setSelect(false);
                } else {
                    classAndStuBean.setSelect(true);
                    for (ClassAndStuBean bean : mClassAdapter.getData()) {
                        bean.setSelect(false);
                    }
                    mClassAdapter.notifyDataSetChanged();
                    mSelectAdapter = mChildAdapter;
                }
                mChildAdapter.notifyItemChanged(position);
            }
        });
        mIdRvListChlid.setAdapter(mChildAdapter);
    }
}
