/*
 * Screen for writing and sending a post with text, up to nine pictures or one video, an optional
 * single tag, and recipients that are either individual children or students of one chosen class.
 * initEventAndData reads the media type, builds the views and grids, then asks the presenter for
 * tags and for class and child lists, which come back through onGetTagList, setSelectList and
 * onGetStuList. Selection lives in each bean's select flag plus iSClass, which the class, child
 * and student click handlers keep consistent so only one recipient mode is active. On submit,
 * publish validates and collects recipients, then either publishes at once or uploads the media
 * first and publishes from uploadFileSuccess; onPublishSucess returns RESULT_OK and closes the
 * screen.
 */
package com.elterel.modules.ui.growthrecord.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.growthrecord.GrowthRecordPublishContract;
import com.elterel.modules.component.GlideEngine;
import com.elterel.modules.component.GridSpacingItemDecoration;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.GrowthRecordListBean;
import com.elterel.modules.model.bean.GrowthRecordStuBean;
import com.elterel.modules.model.bean.TagBean;
import com.elterel.modules.presenter.growthrecord.GrowthRecordPublishPresenter;
import com.elterel.modules.ui.growthrecord.adapter.GrowthRecordStuAdapter;
import com.elterel.modules.ui.growthrecord.adapter.TagAdapter;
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

/**
 * Describe：成长记录--发布
 */

public class GrowthRecordPublishActivity extends BaseActivity<GrowthRecordPublishPresenter>
        implements GrowthRecordPublishContract.View, View.OnClickListener {


    private EditText mIdEdtContent;
    private LinearLayout mIdLLayoutChlid;
    private Button mIdBtnSubmit;
    private RecyclerView mIdRvListChlid;
    private LinearLayout mIdLLayoutBottom;
    /**
     * Its value is sent only when it is both checked and enabled; selecting a class disables it
     * and selecting a child re-enables it, so a class post sends false while it stays disabled.
     */
    private CheckBox mIdChkShare;
    //选择标签
    private RecyclerView mIdRvListTag;
    //班级
    private LinearLayout mIdLLayoutClass;
    private RecyclerView mIdRvListClass;
    //学生列表
    private RecyclerView mIdRvListsStuOfClass;
    private LinearLayout mIdLLayoutShare;
    //图片选择
    private RecyclerView mIdRvListSelected;

    /**
     * Hands this activity to the activity component so mPresenter can be injected; every presenter
     * call below depends on it.
     */
    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_growthrecord_publish;
    }

    @Override
    protected void initEventAndData() {
        // 1：图片，2：视频
        mMediaType = getIntent().getIntExtra("media_type", 1);
        // mMediaType must already be read here because initSelectedRvList sizes the picker by it,
        // and every adapter must exist before the two presenter requests whose callbacks fill
        // them.
        initView();
        setTitleBar();
        initSelectedRvList();
        initTagRvList();
        initChildRvList();
        initClassRvList();
        initStuSelectRvList();
        initPopWin();
        mPresenter.getTagList();
        mPresenter.getClassAndChildList();
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdEdtContent = (EditText) findViewById(R.id.id_edt_content);
        mIdLLayoutChlid = (LinearLayout) findViewById(R.id.id_lLayout_chlid);
        mIdRvListChlid = (RecyclerView) findViewById(R.id.id_rv_list_chlid);
        mIdLLayoutBottom = (LinearLayout) findViewById(R.id.id_lLayout_bottom);
        mIdChkShare = (CheckBox) findViewById(R.id.id_chk_share);
        mIdBtnSubmit = (Button) findViewById(R.id.id_btn_submit);
        mIdRvListTag = (RecyclerView) findViewById(R.id.id_rv_list_tag);
        mIdLLayoutClass = (LinearLayout) findViewById(R.id.id_lLayout_class);
        mIdRvListClass = (RecyclerView) findViewById(R.id.id_rv_list_class);
        mIdRvListsStuOfClass = (RecyclerView) findViewById(R.id.id_rv_lists_stu_of_class);
        mIdLLayoutShare = (LinearLayout) findViewById(R.id.id_lLayout_share);
        mIdRvListSelected = (RecyclerView) findViewById(R.id.id_rv_list_selected);
        mIdBtnSubmit.setOnClickListener(this);
    }

    /**
     * Builds the video source popup once; the null check keeps a repeated call from creating a
     * second popup. A gallery pick returns through onActivityResult under CHOOSE_REQUEST, limited
     * to one video.
     */
    private void initPopWin() {
        if (mVideoPop == null) {
            mVideoPop = (BottomVideoPopup) new BottomVideoPopup(mActivity).createPopup();
            mVideoPop.setOnItemClickListener(new BottomVideoPopup.onItemClickListener() {

                @Override
                public void onRecordClick() {
                    //拍摄视频
                    MyUtil.recordVideo(mActivity);
                }

                @Override
                public void onSelectClick() {
                    PictureSelector.create(mActivity)
                            .openGallery(PictureMimeType.ofVideo())
                            .loadImageEngine(GlideEngine.createGlideEngine())//显示和加载图片
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//横竖屏控制
                            .maxSelectNum(1)// 最大图片选择数量
                            .isCamera(false)
                            .videoMaxSecond(31)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }
            });
        }
    }

    /**
     * Name of the one selected tag, or empty when no tag is chosen; passed with every publish
     * call.
     */
    private String mTag = "";

    /**
     * Picture mode needs text or at least one picture, while video mode needs a video whatever the
     * text; for example type 1 with blank text and no pictures shows the hint and stops before any
     * recipient check.
     */
    private void publish() {
        //提交内容
        String content = String.valueOf(mIdEdtContent.getText()).trim();
        if (mMediaType == 1 && StringUtils.isEmpty(content) && selectList.size() == 0) {
            ToastUtil.show(getString(R.string.leu_hint_publish));
            return;
        }
        if (mMediaType == 2 && selectList.size() == 0) {
            ToastUtil.show(getString(R.string.leu_hint_publish_video));
            return;
        }
        // Both lists are emptied first so an earlier attempt leaves no stale recipients;
        // uploadFileSuccess later reads whichever list this run filled.
        mSelectChildBeanList.clear();
        mSelectStuBeanList.clear();
        //是否是给班级发送
        if (iSClass) {
            //班级的学生是否被选
            List<GrowthRecordStuBean> data = mStuSelectAdapter.getData();
            for (GrowthRecordStuBean item : data) {
                if (item.isSelect()) {
                    mSelectStuBeanList.add(item);
                }
            }
            if (mSelectStuBeanList.size() == 0) {
                ToastUtil.show(getString(R.string.leu_hint_publish_object));
                return;
            }
        } else {
            List<ClassAndStuBean> data = mChildAdapter.getData();
            for (ClassAndStuBean item : data) {
                if (item.isSelect()) {
                    mSelectChildBeanList.add(item);
                }
            }
            if (mSelectChildBeanList.size() == 0) {
                ToastUtil.show(getString(R.string.leu_hint_publish_object));
                return;
            }
        }
        //上传
        showProgressDialog((RxPresenter) mPresenter);
        if (mMediaType == 1) {
            // With no pictures the post is sent at once with empty file url, width and height and
            // type "1"; otherwise the upload runs first and the post is sent from
            // uploadFileSuccess.
            if (selectList.size() == 0) {
                //无图片选择
                if (iSClass) {
                    mPresenter.publishStu(mSelectStuBeanList, content, "", "1", "", "", mIdChkShare.isChecked() && mIdChkShare.isEnabled(), mTag);
                } else {
                    mPresenter.publishChild(mSelectChildBeanList, content, "", "1", "", "", mIdChkShare.isChecked() && mIdChkShare.isEnabled(), mTag);
                }
            } else {
                mPresenter.uploadFile(selectList);
            }
        } else if (mMediaType == 2) {
            // A video always goes through upload, since the check above already ensured one is
            // selected.
            mPresenter.uploadFile(selectList);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker result replaces selectList as a whole rather than being merged, and the
        // adapter is given the new list so both share it again.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            selectList = PictureSelector.obtainMultipleResult(data);
            mFileSelectedAdapter.setNewData(selectList);
        } else if (requestCode == 100) { //视频返回
            if (resultCode == RESULT_OK) {
                // A recorded video replaces any earlier selection with a single LocalMedia built
                // from the returned path.
                String path = data.getStringExtra("path");
                selectList = new ArrayList<>();
                selectList.add(MyUtil.createLocalMedia(mActivity, path, PictureMimeType.ofVideo()));
                mFileSelectedAdapter.setNewData(selectList);
            } else if (resultCode == 103) { //权限授予失败
                ToastUtil.show("请检查相机权限~");
            }
        }
    }

    @Override
    public void onPublishSucess(List<GrowthRecordListBean.ResultBean> list) {
        // Closes the dialog opened in publish, reports RESULT_OK with an empty intent to the
        // caller, then leaves through back navigation.
        dismissProgressDialog();
        Intent intent = new Intent();
        this.setResult(RESULT_OK, intent);
        onBackPressed();
    }


    /**
     * True when recipients are students of the chosen class, false when they are individual
     * children; set by the click handlers and read by publish and uploadFileSuccess to pick the
     * list and presenter call.
     */
    private boolean iSClass;
    /**
     * Read once from the intent and fixed for the screen's life.
     */
    private int mMediaType;
    private BottomVideoPopup mVideoPop;

    @Override
    public void setSelectList(List<ClassAndStuBean> selectClassList, List<ClassAndStuBean> selectChildList) {

        // Both lists must be non-null since size() is called on each; an empty class list also
        // hides the student grid, which depends on a chosen class.
        if (selectClassList.size() == 0) {
            mIdLLayoutClass.setVisibility(View.GONE);
            mIdRvListsStuOfClass.setVisibility(View.GONE);
        } else {
            mIdLLayoutClass.setVisibility(View.VISIBLE);
            mClassAdapter.setNewData(selectClassList);
        }
        if (selectChildList.size() == 0) {
            mIdLLayoutChlid.setVisibility(View.GONE);
        } else {
            mIdLLayoutChlid.setVisibility(View.VISIBLE);
            mChildAdapter.setNewData(selectChildList);
        }
    }

    //上传文件成功
    @Override
    public void uploadFileSuccess(String fileUrl, String dataWidth, String dataHeight) {
        //提交内容
        String content = String.valueOf(mIdEdtContent.getText()).trim();
        // The text is read again here, so edits made during the upload are sent; the returned url
        // and dimensions go with the media type as a string, e.g. "2" for a video, to the
        // recipients gathered by the last publish.
        if (iSClass) {
            mPresenter.publishStu(mSelectStuBeanList, content, fileUrl, String.valueOf(mMediaType), dataWidth, dataHeight, mIdChkShare.isChecked() && mIdChkShare.isEnabled(), mTag);
        } else {
            mPresenter.publishChild(mSelectChildBeanList, content, fileUrl, String.valueOf(mMediaType), dataWidth, dataHeight, mIdChkShare.isChecked() && mIdChkShare.isEnabled(), mTag);
        }
    }


    //班级学生列表
    @Override
    public void onGetStuList(List<GrowthRecordStuBean> data) {
        // Null or empty hides the grid and clears the adapter, so students of a previously chosen
        // class are not left selectable.
        if (data == null || data.size() <= 0) {
            mIdRvListsStuOfClass.setVisibility(View.GONE);
            mStuSelectAdapter.setNewData(null);
        } else {
            mIdRvListsStuOfClass.setVisibility(View.VISIBLE);
            mStuSelectAdapter.setNewData(data);
        }
    }

    @Override
    public void onGetTagList(List<TagBean> data) {
        // A null result leaves the tags already shown in place.
        if (data != null) {
            mTagAdapter.setNewData(data);
        }
    }


    private FileSelectedAdapter mFileSelectedAdapter;
    /**
     * Shared with the adapter and passed to the picker as preselection; results replace it instead
     * of mutating it.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    private void initSelectedRvList() {
        mFileSelectedAdapter = new FileSelectedAdapter(selectList);
        // Picture mode allows nine items, video mode one.
        mFileSelectedAdapter.setSelectMax(mMediaType == 1 ? 9 : 1);
        mFileSelectedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards the lookup below so a click is ignored while nothing is selected.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getMimeType();
                    int mediaType = PictureMimeType.getMimeType(pictureType);
                    switch (mediaType) {
                        case 2:
                            // 预览视频
                            VideoPlayActivity.actionStart(mActivity, MyUtil.getLocalMediaPath(media));
                            break;
                        default:
                            // 预览图片
                            PictureSelector.create(mActivity)
                                    .themeStyle(R.style.picture_default_style)
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .openExternalPreview(position, selectList);
                            break;
                    }
                }
            }
        });
        mFileSelectedAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.fiv) {
                    if (mMediaType == 1) {
                        PictureSelector.create(mActivity)
                                .openGallery(PictureMimeType.ofImage())
                                .loadImageEngine(GlideEngine.createGlideEngine())//显示和加载图片
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//横竖屏控制
                                .isOriginalImageControl(true)// 是否显示原图
                                .maxSelectNum(9)// 最大图片选择数量
                                .compress(true)// 是否压缩
                                .isGif(false)
                                .selectionMedia(selectList)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    } else {
                        // Video mode asks for the source through the popup instead of opening the
                        // gallery directly.
                        mVideoPop.showAtLocation(mIdTitlebar, Gravity.BOTTOM, 0, 0);
                    }
                }
            }
        });
        mIdRvListSelected.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListSelected.setNestedScrollingEnabled(false);
        // Three columns with 3dp spacing both ways, converted to pixels for the decoration.
        mIdRvListSelected.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mActivity, 3), DensityUtil.dip2px(mActivity, 3), false));
        mIdRvListSelected.setAdapter(mFileSelectedAdapter);
    }

    //选择数据列表-标签
    private SelectStuClassAdapter mChildAdapter;
    private TagAdapter mTagAdapter;

    /**
     * Tags act as single choice: tapping the selected tag clears it and mTag, while tapping
     * another clears all, selects that one and stores its name; with A selected, tapping B leaves
     * only B selected and mTag set to B's name.
     */
    private void initTagRvList() {
        mTagAdapter = new TagAdapter(R.layout.leu_item_grid_class_stu_select);
        mIdRvListTag.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListTag.setNestedScrollingEnabled(false);
        mIdRvListTag.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mActivity, 35), DensityUtil.dip2px(mActivity, 15), false));
        mTagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TagBean item = mTagAdapter.getItem(position);
                if (item.isSelect()) {
                    item.setSelect(false);
                    mTag = "";
                    mTagAdapter.notifyItemChanged(position);
                } else {
                    List<TagBean> data = mTagAdapter.getData();
                    for (TagBean clasAndStuBean : data) {
                        clasAndStuBean.setSelect(false);
                    }
                    item.setSelect(true);
                    mTag = item.getName();
                    mTagAdapter.notifyDataSetChanged();
                }
            }
        });
        mIdRvListTag.setAdapter(mTagAdapter);
    }

    /**
     * Filled fresh in each publish from the select flags, never by the click handlers.
     */
    private List<ClassAndStuBean> mSelectChildBeanList = new ArrayList<>();
    private List<GrowthRecordStuBean> mSelectStuBeanList = new ArrayList<>();

    /**
     * Selecting a child switches to child mode: every class and child flag is cleared so only this
     * one child stays selected, the student grid is hidden and sharing is enabled again.
     * Deselecting only clears that child, so publish then finds no recipient and shows the hint.
     */
    private void initChildRvList() {
        mChildAdapter = new SelectStuClassAdapter(R.layout.leu_item_grid_class_stu_select);
        mIdRvListChlid.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListChlid.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mActivity, 35), DensityUtil.dip2px(mActivity, 15), false));
        mChildAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ClassAndStuBean item = mChildAdapter.getItem(position);
                if (item.isSelect()) {
                    item.setSelect(false);
                    mChildAdapter.notifyItemChanged(position);
                } else {
                    iSClass = false;
                    List<ClassAndStuBean> data = mClassAdapter.getData();
                    for (ClassAndStuBean clasAndStuBean : data) {
                        clasAndStuBean.setSelect(false);
                    }
                    List<ClassAndStuBean> data1 = mChildAdapter.getData();
                    for (ClassAndStuBean clasAndStuBean : data1) {
                        clasAndStuBean.setSelect(false);
                    }
                    item.setSelect(true);
                    mClassAdapter.notifyDataSetChanged();
                    mChildAdapter.notifyDataSetChanged();
                    mIdRvListsStuOfClass.setVisibility(View.GONE);
                    mIdChkShare.setEnabled(true);
                }
            }
        });
        mIdRvListChlid.setAdapter(mChildAdapter);
    }

    //班级
    private SelectStuClassAdapter mClassAdapter;

    /**
     * Selecting a class switches to class mode: it records the position, requests that class's
     * students, keeps this class as the only selected one, clears every child and disables
     * sharing. Deselecting clears iSClass and every student flag, so a submit with no child chosen
     * then stops at the recipient hint.
     */
    private void initClassRvList() {
        mClassAdapter = new SelectStuClassAdapter(R.layout.leu_item_grid_class_stu_select);
        mIdRvListClass.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListClass.setNestedScrollingEnabled(false);
        mIdRvListClass.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mActivity, 35), DensityUtil.dip2px(mActivity, 15), false));
        mClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ClassAndStuBean item = mClassAdapter.getItem(position);
                if (item.isSelect()) {
                    iSClass = false;
                    item.setSelect(false);
                    mClassAdapter.notifyItemChanged(position);
                    List<GrowthRecordStuBean> data1 = mStuSelectAdapter.getData();
                    for (GrowthRecordStuBean item1 : data1) {
                        item1.setSelect(false);
                    }
                    mStuSelectAdapter.notifyDataSetChanged();
                } else {
                    iSClass = true;
                    mSelectClassPos = position;
                    mPresenter.getStuByCla(item.getSchSerID(), item.getClassID(), item.getSchName(), item.getSubClassName());
                    List<ClassAndStuBean> data = mClassAdapter.getData();
                    for (ClassAndStuBean clasAndStuBean : data) {
                        clasAndStuBean.setSelect(false);
                    }
                    item.setSelect(true);
                    List<ClassAndStuBean> data1 = mChildAdapter.getData();
                    for (ClassAndStuBean clasAndStuBean : data1) {
                        clasAndStuBean.setSelect(false);
                    }
                    mChildAdapter.notifyDataSetChanged();
                    mClassAdapter.notifyDataSetChanged();
                    mIdChkShare.setEnabled(false);
                }
            }
        });
        mIdRvListClass.setAdapter(mClassAdapter);
    }

    /**
     * Position of the last class chosen, used by the student handler to mark that class again.
     */
    private int mSelectClassPos;
    private GrowthRecordStuAdapter mStuSelectAdapter;

    /**
     * Students toggle independently, so several can be chosen. Selecting one re-marks the class at
     * mSelectClassPos and sets iSClass, which restores class mode after the class was deselected
     * while its student grid stayed visible; deselecting a student never clears the class.
     */
    private void initStuSelectRvList() {
        mStuSelectAdapter = new GrowthRecordStuAdapter(R.layout.leu_item_grid_stu_select);
        mIdRvListsStuOfClass.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListsStuOfClass.setNestedScrollingEnabled(false);
        mIdRvListsStuOfClass.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mActivity, 35), DensityUtil.dip2px(mActivity, 15), false));
        mStuSelectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GrowthRecordStuBean bean = mStuSelectAdapter.getData().get(position);
                if (bean.isSelect()) {
                    bean.setSelect(false);
                } else {
                    iSClass = true;
                    //班级选中
                    ClassAndStuBean item1 = mClassAdapter.getItem(mSelectClassPos);
                    item1.setSelect(true);
                    mClassAdapter.notifyItemChanged(mSelectClassPos);
                    bean.setSelect(true);
                }
                mStuSelectAdapter.notifyItemChanged(position);
            }
        });
        mIdRvListsStuOfClass.setAdapter(mStuSelectAdapter);
    }


    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener, so other ids do nothing.
        int i = v.getId();
        if (i == R.id.id_btn_submit) {
            publish();
        }
    }
}
