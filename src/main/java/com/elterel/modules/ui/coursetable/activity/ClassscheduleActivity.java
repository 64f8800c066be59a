/*
 * Shows one course-table image for a class or student picked from a popup under the title bar, and
 * lets permitted users replace it with a gallery photo. The popup loads the class and student
 * lists, and its selection drives the presenter: getListData fetches the image, and for user type
 * "1" getClassschedulePermissions decides through onIsPublish whether the commit button shows. A
 * gallery result with request code 188 goes to uploadPic with the current selection, and
 * onPublishSucess then shows the new image. mPicUrl holds the shown image's URL, is null whenever
 * the placeholder is loaded for lack of data, and gates the full-screen preview.
 */
package com.elterel.modules.ui.coursetable.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.app.Constants;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.coursetable.ClassscheduleContract;
import com.elterel.modules.component.GlideEngine;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassscheduleBean;
import com.elterel.modules.presenter.coursetable.ClassschedulePresenter;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.widget.ppw.ClassStuSelectPopup;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 课程表
 */

public class ClassscheduleActivity extends BaseActivity<ClassschedulePresenter> implements ClassscheduleContract.View, View.OnClickListener {

	private RelativeLayout mIdLLayoutContent;
	private ImageView mIdImgClassschedule;
	private Button mIdBtnCommit;
	private ClassStuSelectPopup mSelectPop;
	/**
	 * The last non-null selection from the popup, which is passed to the presenter both for
	 * loading and for uploading.
	 */
	private ClassAndStuBean mSelectBean;
	/**
	 * A null value means the placeholder is shown and tapping the image does nothing.
	 */
	private String mPicUrl;

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, ClassscheduleActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void initInject() {
		getActivityComponent().inject(this);
	}

	@Override
	protected void clickTitleCtv() {
		super.clickTitleCtv();
		// Tapping the title text opens the class and student picker.
		showSelectPpw();
	}

	@Override
	protected int getLayout() {
		return R.layout.leu_activity_classschedule_pic;
	}

	@Override
	protected void initEventAndData() {
		// initView must run first because the popup set up in initPopWin uses the title bar and
		// content layout found there.
		initView();
		setTitleBar();
		initPopWin();
	}

	private void initView() {
		mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
		mIdLLayoutContent = (RelativeLayout) findViewById(R.id.id_lLayout_content);
		mIdImgClassschedule = (ImageView) findViewById(R.id.id_img_classschedule);
		mIdBtnCommit = (Button) findViewById(R.id.id_btn_commit);

		mIdImgClassschedule.setOnClickListener(this);
		mIdBtnCommit.setOnClickListener(this);
	}

	private void initPopWin() {
		// The guard makes the popup and its listeners be built only once.
		if (mSelectPop == null) {
			mSelectPop = (ClassStuSelectPopup) new ClassStuSelectPopup(mActivity, false, 1)
					.setDimView(mIdLLayoutContent)
					.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							// Clears the title's selected state that showSelectPpw set, so the
							// title only looks active while the popup is open.
							mIdTitlebar.getTitleCtv().setSelected(false);
						}
					});
			mSelectPop.setOnDataChangedListener(new ClassStuSelectPopup.onDataChangedListener() {
				@Override
				public void onGetDataSuccess(List<ClassAndStuBean> classList, List<ClassAndStuBean> stuList) {
					// Passes the combined count of entries, for example 2 classes and 3 students
					// give 5.
					setTitleState(classList.size() + stuList.size());
				}

				@Override
				public void onGetDataError(int code) {
					// On a load error the placeholder is shown and the URL is cleared, which
					// disables the preview.
					ImageLoader.loadWithPlaceholder(mActivity, null, mIdImgClassschedule,
							R.drawable.leu_def_coursetable);
					mPicUrl = null;
				}

				@Override
				public void onSelectChanged(ClassAndStuBean bean, String finalSelectName) {
					// A null selection is treated like having no data.
					if (bean == null) {
						ImageLoader.loadWithPlaceholder(mActivity, null, mIdImgClassschedule,
								R.drawable.leu_def_coursetable);
						mPicUrl = null;
					} else {
						mSelectBean = bean;
						setTitleText(finalSelectName);
						// Only user type "1" asks the presenter for publish permission, with the
						// answer arriving in onIsPublish, and any other type hides the commit
						// button at once.
						if (TextUtils.equals(mSelectBean.getUserType(), "1")) {
							mPresenter.getClassschedulePermissions(mSelectBean.getUserID(), mSelectBean.getClassID());
						} else {
							mIdBtnCommit.setVisibility(View.GONE);
						}
						// The image for the new selection is loaded whatever the user type.
						mPresenter.getListData(mSelectBean);
					}
				}
			});
			mSelectPop.createPopup();
		}
	}

	private void showSelectPpw() {
		mSelectPop.showAtAnchorView(mIdTitlebar, 2, 0, 0, 0);
		// Marked selected here and cleared in the dismiss listener.
		mIdTitlebar.getTitleCtv().setSelected(true);
	}

	@Override
	public void showContent(List<ClassscheduleBean> classscheduleBeanList) {
		// Only the first entry of the list is shown, and an empty list falls back to the
		// placeholder.
		if (classscheduleBeanList.size() > 0) {
			ClassscheduleBean classscheduleBean = classscheduleBeanList.get(0);
			mPicUrl = classscheduleBean.getImgUrl();
			ImageLoader.loadWithPlaceholder(mActivity, mPicUrl, mIdImgClassschedule,
					R.drawable.leu_def_coursetable);
		} else {
			ImageLoader.loadWithPlaceholder(mActivity, null, mIdImgClassschedule, R.drawable.leu_def_coursetable);
			mPicUrl = null;
		}
	}

	@Override
	public void onPublishSucess(ClassscheduleBean classscheduleBean) {
		mPicUrl = classscheduleBean.getImgUrl();
		ImageLoader.loadWithPlaceholder(mActivity, mPicUrl, mIdImgClassschedule,
				R.drawable.leu_def_coursetable);
		// Closes the progress dialog opened when the picked image was handed to uploadPic.
		dismissProgressDialog();
	}

	@Override
	public void onIsPublish(boolean isPublish) {
		if (isPublish) {
			mIdBtnCommit.setVisibility(View.VISIBLE);
		} else {
			mIdBtnCommit.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The code 188 matches the forResult request in onClick, and cancelled picks are ignored.
		if (resultCode == Activity.RESULT_OK && requestCode == 188) {
			showProgressDialog(mPresenter);
			List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
			// The list comes from single-selection mode, so it holds at most one image.
			mPresenter.uploadPic(selectList, mSelectBean);
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.id_btn_commit) {
			// The gallery opens for a single, compressed, non-GIF image in portrait, and the
			// result returns through onActivityResult.
			PictureSelector.create(mActivity).openGallery(PictureMimeType.ofImage())
					.loadImageEngine(GlideEngine.createGlideEngine())
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
					.isOriginalImageControl(true)
					.selectionMode(PictureConfig.SINGLE)
					.compress(true)
					.isGif(false)
					.forResult(188);
		} else if (id == R.id.id_img_classschedule) {
			if (mPicUrl != null) {
				// A relative path is made absolute, for example "../../a/b.jpg" becomes
				// Constants.homeSchFileURL followed by "a/b.jpg".
				String newUrl = mPicUrl.replace("../../", Constants.homeSchFileURL);
				MyUtil.previewPhoto(mActivity, newUrl);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the popup's own presenter when the activity is torn down.
		mSelectPop.detachPresenter();
	}
}
