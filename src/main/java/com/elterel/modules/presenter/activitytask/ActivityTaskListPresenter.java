/*
 * Loads a paged list of class activities or tasks for one selected class or child, and lets the
 * view delete entries, mark them read and test whether an entry belongs to the current user.
 * getListData is the entry point. It records the user id, user type sign and user name from the
 * chosen bean, and later calls read those fields: addClassActivityRead, isMyUserid and the
 * getters. Each network call runs through the same RxUtil scheduler and result transformers and
 * stops when the activity is destroyed.
 */
package com.elterel.modules.presenter.activitytask;

import android.text.TextUtils;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.activitytask.ActivityTaskListContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ActivityTaskListBean;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityTaskListPresenter extends RxPresenter<ActivityTaskListContract.View>
    implements ActivityTaskListContract.Presenter {

  /**
   * Page size sent as PageSize on every list request and also passed to the view with each page of
   * results.
   */
  private static final int NUM_OF_PAGE = 10;
  private DataManager mDataManager;
  /**
   * Zero-based index of the next page to request; reset to 0 on refresh and advanced only after a
   * page arrives.
   */
  private int currentPage = 0;
  private String mUserId;
  private String mTypes;
  private String mUserName;
  /**
   * Filled only by setClassAndStuBeanList and read only by isMyUserid when no single user id is
   * selected.
   */
  private List<ClassAndStuBean> mClassAndStuBeanList = new ArrayList<>();

  @Inject public ActivityTaskListPresenter(DataManager dataManager) {
    this.mDataManager = dataManager;
  }

  /**
   * 缓存班级和学生信息，供 isMyUserid 判断使用
   */
  public void setClassAndStuBeanList(List<ClassAndStuBean> classBeen, List<ClassAndStuBean> studentBeen) {
    // Repeated calls append to the earlier entries rather than replacing them, so the list can
    // hold duplicates.
    mClassAndStuBeanList.addAll(classBeen);
    mClassAndStuBeanList.addAll(studentBeen);
  }

  /**
   * These getters turn a null field into an empty string, so callers get "" before the first
   * getListData.
   */
  public String getmUserName() {
    return mUserName == null ? "" : mUserName;
  }

  public String getmUserId() {
    return mUserId == null ? "" : mUserId;
  }

  public String getmTypes() {
    return mTypes == null ? "" : mTypes;
  }

  @Override
  public void getListData(ClassAndStuBean childBean, String searchTitle, String mtype, boolean showRefresh) {
    // A null selection shows the empty state and sends no request, leaving the cached user fields
    // unchanged.
    if (childBean == null) {
      mView.stateEmpty();
      return;
    }
    mUserId = childBean.getUserID();
    String schSerID = childBean.getSchSerID();
    String classID = childBean.getClassID();
    mTypes = childBean.getUserTypeSign();
    // The user name is kept only for the SignAllChildren type; any other type clears it to an
    // empty string.
    if (TextUtils.equals(mTypes, "SignAllChildren")) {
      mUserName = childBean.getUserName();
    } else {
      mUserName = "";
    }

    int errorType;
    // A refresh restarts from page 0 and tags errors with 100; a load-more keeps the current page
    // and tags them with 101, so the subscriber receives a different error type for each case.
    if (showRefresh) {
      errorType = 100;
      currentPage = 0;
    } else {
      errorType = 101;
    }
    Map<String, String> map = new HashMap<>();
    map.put("schserid", schSerID);
    map.put("classid", classID);
    map.put("userid", mUserId);
    map.put("PageSize", String.valueOf(NUM_OF_PAGE));
    map.put("PageIndex", String.valueOf(currentPage));
    // The caller's mtype goes out as MTypes, while the bean's user type sign goes out as types.
    map.put("MTypes", mtype);
    map.put("KeyWord", searchTitle);
    map.put("types", mTypes);
    mDataManager.getClassActivityList(map)
        .compose(RxUtil.<ActivityTaskListBean>rxSchedulerHelper())
        .compose(RxUtil.<ActivityTaskListBean>handleMyResult())
        .compose(this.<ActivityTaskListBean>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
        .subscribeWith(new CommonSubscriber<ActivityTaskListBean>(mView, errorType, true) {
          @Override public void onNext(ActivityTaskListBean activityTaskListBean) {
            // Advancing here rather than before the request means a failed load-more asks for the
            // same page again; for example, after a refresh succeeds with page 0, the next
            // load-more requests PageIndex 1.
            currentPage ++;
            // showRefresh decides whether this page replaces the shown list or is appended to it.
            if (showRefresh) {
              mView.showContent(activityTaskListBean, NUM_OF_PAGE);
            } else {
              mView.showMoreContent(activityTaskListBean, NUM_OF_PAGE);
            }
          }
        });
  }

  /**
   * The mTypes parameter, not the field of the same name, is passed to the endpoint; position is
   * handed back to the view on success so it can drop that row.
   */
  public void deleteClassActivity(String serid, String userid, String classID, String schSerID, String mTypes, final int position) {
    JSONObject jb = new JSONObject();
    try {
      jb.put("serid", serid);
      jb.put("userid", userid);
      jb.put("ClassID", classID);
      jb.put("SchSerID", schSerID);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestBody body = RequestBody.create(MediaType.parse("application/json"), jb.toString());
    mDataManager.deleteClassActivity(mTypes, body)
        .compose(RxUtil.<String>rxSchedulerHelper())
        .compose(RxUtil.<String>handleMyResult())
        .compose(this.<String>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
        .subscribeWith(new CommonSubscriber<String>(mView) {
          @Override public void onNext(String s) {
            mView.onDelete(position);
          }
        });
  }

  /**
   * The user id comes from the last getListData call, so it is null if no list has been loaded
   * yet; the response list is not used.
   */
  public void addClassActivityRead(String serid, String schSerID, String classID, String mTypes) {
    Map<String, String> map = new HashMap<>();
    map.put("serid", serid);
    map.put("userid", mUserId);
    map.put("schserid", schSerID);
    map.put("classid", classID);
    map.put("MTypes", mTypes);
    mDataManager.addClassActivityRead(map)
        .compose(RxUtil.<List<ActivityTaskListBean.ResultBean>>rxSchedulerHelper())
        .compose(RxUtil.<List<ActivityTaskListBean.ResultBean>>handleMyResult())
        .compose(this.<List<ActivityTaskListBean.ResultBean>>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
        .subscribeWith(new CommonSubscriber<List<ActivityTaskListBean.ResultBean>>(mView) {
          @Override public void onNext(List<ActivityTaskListBean.ResultBean> resultBeen) {
          }
        });
  }

  /**
   * With a selected user id the check is a plain equality; with none, it matches against any
   * cached class or student user id, and on that path userid must not be null since equals is
   * called on it.
   */
  public boolean isMyUserid(String userid) {
    if (TextUtils.isEmpty(mUserId)) {
      for (ClassAndStuBean classAndStuBean : mClassAndStuBeanList) {
        if (userid.equals(classAndStuBean.getUserID())) {
          return true;
        }
      }
      return false;
    } else {
      return TextUtils.equals(userid, mUserId);
    }
  }
}
