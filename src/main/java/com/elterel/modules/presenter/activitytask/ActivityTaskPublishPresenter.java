/*
 * Drives the screen that publishes a class activity or task. It supplies the selectable classes
 * and children, reports whether the SMS option should be shown, uploads chosen media and sends the
 * final publish request. Uploading and publishing are separate calls: uploadFileSuccess hands the
 * view a URL string, a width string and a height string, which line up with the imgUrl,
 * imageViewWide and imageViewHeight arguments of publish. Every request passes through the RxUtil
 * scheduler and result transformers and is bound to activity destruction; publish and uploadFile
 * also register their subscriptions with addSubscribe.
 */
package com.elterel.modules.presenter.activitytask;

import android.text.TextUtils;

import com.elterel.modules.R;
import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.activitytask.ActivityTaskPublishContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ActivityTaskListBean;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassAndStuListBean;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.util.StringUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ActivityTaskPublishPresenter extends RxPresenter<ActivityTaskPublishContract.View>
    implements ActivityTaskPublishContract.Presenter {

  private DataManager mDataManager;

  @Inject public ActivityTaskPublishPresenter(DataManager dataManager) {
    this.mDataManager = dataManager;
  }

  /**
   * Uses the DataManager cache when present and fetches only on a miss. The fetched result is
   * stored in the cache before the view sees it, so later calls skip the network.
   */
  public void getClassAndChildList() {
    ClassAndStuListBean listBean = mDataManager.getClassAndStuListCache();
    if (listBean != null) {
      // Only the tea part of the cached list is offered for selection.
      mView.setSelectList(listBean.getTea());
    } else {
      mDataManager.fetchClassAndStuList()
          .compose(RxUtil.<ClassAndStuListBean>rxSchedulerHelper())
          .compose(RxUtil.<ClassAndStuListBean>handleMyResult())
          .compose(this.<ClassAndStuListBean>getActivityLifecycleProvider()
              .bindUntilEvent(ActivityEvent.DESTROY))
          .subscribeWith(new CommonSubscriber<ClassAndStuListBean>(mView) {
            @Override public void onNext(ClassAndStuListBean classAndStuListBean) {
              mDataManager.putClassAndStuListCache(classAndStuListBean);
              mView.setSelectList(classAndStuListBean.getTea());
            }
          });
    }
  }

  /**
   * mTypes "1" and "2" map to fixed modular codes; any other value sends a null modular.
   */
  public void isOpenSms(String schserid, String mTypes) {
    String modular = null;
    if ("1".equals(mTypes)) {
      modular = "2012";
    } else if ("2".equals(mTypes)) {
      modular = "2013";
    }
    mDataManager.isOpenSms(schserid, modular)
        .compose(RxUtil.<String>rxSchedulerHelper())
        .compose(RxUtil.<String>handleMyResult())
        .compose(this.<String>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
        .subscribeWith(new CommonSubscriber<String>(mView) {
          @Override public void onNext(String s) {
            // The SMS option is shown only when the response is exactly "1"; any other text,
            // including null, hides it.
            mView.setSmsVisibility(TextUtils.equals(s, "1"));
          }
        });
  }

  /**
   * Each field of the selected beans is joined into its own comma-divided string within one loop,
   * so the n-th item of UserID, UserType, UserName and the rest all describe the same selected
   * bean.
   */
  @Override public void publish(boolean isBroadCast, List<ClassAndStuBean> selectList, String contents,
      String imgUrl, String imageViewWide, String imageViewHeight, String endTime, String isPublic,
      String mTypes) {
    StringBuilder UserID = new StringBuilder();
    StringBuilder UserType = new StringBuilder();
    StringBuilder UserName = new StringBuilder();
    StringBuilder SchSerID = new StringBuilder();
    StringBuilder ClassID = new StringBuilder();
    StringBuilder ClassName = new StringBuilder();
    StringBuilder SchName = new StringBuilder();

    // An empty selection sends every joined field as an empty string.
    for (ClassAndStuBean bean : selectList) {
      StringUtils.addStringWithDivision(UserID, ",", bean.getUserID());
      StringUtils.addStringWithDivision(UserType, ",", bean.getUserType());
      StringUtils.addStringWithDivision(UserName, ",", bean.getUserName());
      StringUtils.addStringWithDivision(SchSerID, ",", bean.getSchSerID());
      StringUtils.addStringWithDivision(ClassID, ",", bean.getClassID());
      StringUtils.addStringWithDivision(ClassName, ",", bean.getSubClassName());
      StringUtils.addStringWithDivision(SchName, ",", bean.getSchName());
    }

    Map<String, String> params = new HashMap<>();
    params.put("UserID", UserID.toString());
    params.put("UserType", UserType.toString());
    params.put("Contents", contents);
    params.put("SchSerID", SchSerID.toString());
    params.put("ClassID", ClassID.toString());
    params.put("UserName", UserName.toString());
    params.put("ClassName", ClassName.toString());
    params.put("ImgUrl", imgUrl);
    params.put("ImgWidth", imageViewWide);
    params.put("ImgHeight", imageViewHeight);
    params.put("SchName", SchName.toString());
    params.put("EndTime", endTime);
    params.put("IsShow", isPublic);
    params.put("MTypes", mTypes);
    // isBroadCast is sent as "1" or "0"; on success the created entries go back to the view.
    addSubscribe(
        mDataManager.addClassActivity(isBroadCast ? "1" : "0", params)
            .compose(RxUtil.<List<ActivityTaskListBean.ResultBean>>rxSchedulerHelper())
            .compose(RxUtil.<List<ActivityTaskListBean.ResultBean>>handleMyResult())
            .compose(this.<List<ActivityTaskListBean.ResultBean>>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
            .subscribeWith(new CommonSubscriber<List<ActivityTaskListBean.ResultBean>>(mView) {
              @Override
              public void onNext(List<ActivityTaskListBean.ResultBean> resultBeen) {
                mView.onPublishSucess(resultBeen);
              }
            }));
  }

  /**
   * selectList is final because the success callback reads it again to collect image sizes.
   */
  public void uploadFile(final List<LocalMedia> selectList, String mTypes) {
    List<MultipartBody.Part> parts = new ArrayList<>();
    for (LocalMedia media : selectList) {
      // Each media item becomes one multipart part under the form name file, using the local path
      // MyUtil resolves for it and the file's own name.
      File file = new File(MyUtil.getLocalMediaPath(media));
      RequestBody requestBody =
          RequestBody.create(MediaType.parse("multipart/form-data"), file);
      MultipartBody.Part part =
          MultipartBody.Part.createFormData("file", file.getName(), requestBody);
      parts.add(part);
    }

    String mode;
    // mTypes "1" uploads with mode 9; every other value, including null, uploads with mode 10.
    if (TextUtils.equals("1", mTypes)) {
      mode = "9";
    } else {
      mode = "10";
    }

    // Failures are reported with the leu_hint_upload_error string resource.
    addSubscribe(mDataManager.uploadFile(mode, parts)
        .compose(RxUtil.<List<String>>rxSchedulerHelper())
        .compose(RxUtil.<List<String>>handleMyResult())
        .compose(this.<List<String>>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
        .subscribeWith(new CommonSubscriber<List<String>>(mView, R.string.leu_hint_upload_error) {
          @Override public void onNext(List<String> list) {
            // Returned URLs are joined with a vertical bar, in the order the response lists them.
            StringBuilder imgUrl = new StringBuilder();
            for (String url : list) {
              StringUtils.addStringWithDivision(imgUrl,"|",String.valueOf(url));
            }
            StringBuilder imageViewWide = new StringBuilder();
            StringBuilder imageViewHeigth = new StringBuilder();
            // Widths and heights come from the local media, not the response, and are joined with
            // commas in selection order.
            for (LocalMedia localMedia : selectList) {
              StringUtils.addStringWithDivision(imageViewWide,",",String.valueOf(localMedia.getWidth()));
              StringUtils.addStringWithDivision(imageViewHeigth, ",", String.valueOf(localMedia.getHeight()));
            }
            mView.uploadFileSuccess(imgUrl.toString(),imageViewWide.toString(),imageViewHeigth.toString());

          }
        }));
  }
}
