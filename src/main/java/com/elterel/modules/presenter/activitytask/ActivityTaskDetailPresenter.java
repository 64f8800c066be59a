/*
 * Drives a class-activity detail screen: it loads the activity's detail and a paged reply list,
 * and sends likes, comments, replies, deletions, read marks and permission queries to DataManager.
 * Each request builds a parameter map or JSON body, runs it through the same RxUtil transformers,
 * is bound to the activity's lifecycle, and reports its result to the view through a
 * CommonSubscriber. State kept between calls is the reply page counter, the read-permission flag
 * and the cached class member list. The flag feeds the list's order parameter and the member list
 * feeds isMyUserid, so those loads should finish before the calls that read them.
 */
package com.elterel.modules.presenter.activitytask;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.activitytask.ActivityTaskDetailContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ActivityTaskListBean;
import com.elterel.modules.model.bean.ActivityTaskReplyListBean;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassAndStuListBean;
import com.elterel.modules.model.bean.ClassCircleListBean;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.widget.commentwidget.CommentWidget;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityTaskDetailPresenter extends RxPresenter<ActivityTaskDetailContract.View> implements ActivityTaskDetailContract.Presenter {
    /**
     * Page size sent as PageSize, and also passed to showContent and showMoreContent along with
     * each page.
     */
    private static final int NUM_OF_PAGE = 10;

    private DataManager mDataManager;
    /**
     * Zero-based index of the next reply page to request; it is reset by a refresh and advanced
     * only after a page arrives, so a failed load-more asks for the same page again.
     */
    private int currentPage = 0;
    //class and child list
    private List<ClassAndStuBean> mClassAndStuBeanList = new ArrayList<>();
    //用户是否有查看权限
    private boolean mCanRead = false;

    @Inject
    public ActivityTaskDetailPresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;

    }

    /**
     * Exposes the flag set by getClassActivityReadAnthority; it stays false until that call
     * succeeds with "1".
     */
    public boolean ismCanRead() {
        return mCanRead;
    }

    /**
     * Fetches the activity detail; the response is a list and only its first element is passed to
     * showDetail, so a successful result is expected to hold at least one item.
     */
    public void getConDetails(String userid, String serID, String classid, String mtype) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("SerID", serID);
        params.put("classid", classid);
        params.put("MTypes", mtype);
        // The last transformer ties the request to the activity's lifecycle: the stream ends when
        // the activity reaches DESTROY, so no result is delivered after that. Every request below
        // uses the same chain.
        mDataManager.getClassActivityConDetails(params)
                .compose(RxUtil.<List<ActivityTaskListBean.ResultBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<ActivityTaskListBean.ResultBean>>handleMyResult())
                .compose(this.<List<ActivityTaskListBean.ResultBean>>getActivityLifecycleProvider().<List<ActivityTaskListBean.ResultBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ActivityTaskListBean.ResultBean>>(mView) {

                    @Override
                    public void onNext(List<ActivityTaskListBean.ResultBean> classActivityListBean) {
                        mView.showDetail(classActivityListBean.get(0));
                    }
                });
    }

    /**
     * Loads one page of replies. A refresh resets the page to 0 and reports through showContent;
     * otherwise the current page is requested and appended through showMoreContent. Example: a
     * refresh sends PageIndex 0 and, on success, currentPage becomes 1, so the next load-more
     * sends PageIndex 1.
     */
    public void getListData(String userid, int serID, String classid, String schserid, String types, final boolean isRefresh, String mtype) {
        final int errorType;
        // Refresh and load-more hand different error codes, 100 and 101, to the subscriber.
        if (isRefresh) {
            errorType = 100;
            currentPage = 0;
        } else {
            errorType = 101;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("PageSize", String.valueOf(NUM_OF_PAGE));
        params.put("PageIndex", String.valueOf(currentPage));
        params.put("SerID", String.valueOf(serID));
        params.put("classid", classid);
        params.put("schserid", schserid);
        params.put("types", types);
        params.put("MTypes", mtype);
        // The sort order depends on the read permission: "1" when mCanRead is set, otherwise "0".
        // If getClassActivityReadAnthority has not finished yet, "0" is sent.
        params.put("Orders", mCanRead ? "1" : "0");
        mDataManager.getClassActivityReplyList(params)
                .compose(RxUtil.<ActivityTaskReplyListBean>rxSchedulerHelper())
                .compose(RxUtil.<ActivityTaskReplyListBean>handleMyResult())
                .compose(this.<ActivityTaskReplyListBean>getActivityLifecycleProvider().<ActivityTaskReplyListBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<ActivityTaskReplyListBean>(mView, errorType, true) {

                    // The counter is advanced here, after a successful page and before the view is
                    // updated.
                    @Override
                    public void onNext(ActivityTaskReplyListBean classActivityListBean) {
                        //成功加载设置
                        currentPage++;
                        // isRefresh is captured from the call, so each response goes to the view
                        // method that matches the request that produced it.
                        if (isRefresh)
                            mView.showContent(classActivityListBean, NUM_OF_PAGE);
                        else
                            mView.showMoreContent(classActivityListBean, NUM_OF_PAGE);
                    }
                });
    }

    /**
     * Sends a like on the reply identified by staticID; the returned praise list is handed to the
     * view together with the row position.
     */
    public void addLike(String sendUserID, String userID, String schSerID, String classID, String staticID, final int position, String mtype) {
        Map<String, String> params = new HashMap<>();
        params.put("UserID", userID);
        params.put("SendUserID", sendUserID);
        params.put("SchSerID", schSerID);
        params.put("ClassID", classID);
        params.put("StaticID", staticID);
        params.put("MTypes", mtype);
        mDataManager.praiseClassActivityReply(params)
                .compose(RxUtil.<List<ClassCircleListBean.ResultEntity.PraiseEntity>>rxSchedulerHelper())
                .compose(RxUtil.<List<ClassCircleListBean.ResultEntity.PraiseEntity>>handleMyResult())
                .compose(this.<List<ClassCircleListBean.ResultEntity.PraiseEntity>>getActivityLifecycleProvider().<List<ClassCircleListBean.ResultEntity.PraiseEntity>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ClassCircleListBean.ResultEntity.PraiseEntity>>(mView) {
                    @Override
                    public void onNext(List<ClassCircleListBean.ResultEntity.PraiseEntity> praiseEntityList) {
                        mView.onLikeChange(praiseEntityList, position);
                    }
                });
    }

    /**
     * Deletes a reply using a JSON body rather than a form map. On success only the position is
     * reported back, and removing the row is left to the view.
     */
    public void deleteHomeWorkReply(String serid, String userid, String classID, String schSerID, final int position, String mtype) {
        JSONObject result = new JSONObject();
        try {
            result.put("serid", serid);
            result.put("userid", userid);
            result.put("ClassID", classID);
            result.put("SchSerID", schSerID);
            result.put("MTypes", mtype);
        } catch (JSONException e) {
            // A JSONException is only printed; the request is still sent with whatever fields were
            // put before it.
            e.printStackTrace();
        }
        // The object is serialised to a JSON string and sent with media type application/json.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), result.toString());
        mDataManager.deleteClassActivityReply(requestBody)
                .compose(RxUtil.<String>rxSchedulerHelper())
                .compose(RxUtil.<String>handleMyResult())
                .compose(this.<String>getActivityLifecycleProvider().<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String s) {
                        mView.onDeleteReply(position);
                    }
                });

    }

    /**
     * Not a network call: it only forwards to the view, checking mView first because it runs
     * outside any subscriber.
     */
    public void showCommentBox(@Nullable View viewHolderRootView, int itemPos, String replyid, @Nullable CommentWidget commentWidget) {
        if (mView != null) {
            mView.showCommentBox(viewHolderRootView, itemPos, replyid, commentWidget
            );
        }
    }

    //发送对课堂活动论增加评论
    public void addComment(final List<ActivityTaskReplyListBean.ResultBean> list, final int position, String content, String userid, String mtype) {
        // position must be a valid index in list; the reply at that index supplies the target's
        // ids, name, type, school and class.
        ActivityTaskReplyListBean.ResultBean entity = list.get(position);
        Map<String, String> params = new HashMap<>();
        params.put("StaticID", String.valueOf(entity.getSerID()));
        params.put("UserID", userid);
        params.put("SendUserID", entity.getUserID());
        params.put("SendUserName", entity.getUserName());
        params.put("Contents", content);
        // A top-level comment on the reply uses ParentID 0 and TypeID 1, whereas replyComment
        // sends the parent comment's SerID and TypeID 2.
        params.put("ParentID", "0");
        params.put("SchSerID", entity.getSchSerID());
        params.put("ClassID", entity.getClassID());
        params.put("SendUserType", entity.getUserType());
        params.put("TypeID", "1");
        params.put("MTypes", mtype);

        mDataManager.createClassActivityReplyComment(params)
                .compose(RxUtil.<List<ClassCircleListBean.ResultEntity.CommentEntity>>rxSchedulerHelper())
                .compose(RxUtil.<List<ClassCircleListBean.ResultEntity.CommentEntity>>handleMyResult())
                .compose(this.<List<ClassCircleListBean.ResultEntity.CommentEntity>>getActivityLifecycleProvider().<List<ClassCircleListBean.ResultEntity.CommentEntity>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ClassCircleListBean.ResultEntity.CommentEntity>>(mView) {
                    @Override
                    public void onNext(List<ClassCircleListBean.ResultEntity.CommentEntity> commentEntityList) {
                        // Builds a new list of the row's existing comments plus the first comment
                        // returned, leaving the bean's own list unchanged, and gives it to the
                        // view. Example: a row with 2 comments yields a 3-item list.
                        List<ClassCircleListBean.ResultEntity.CommentEntity> commentBeans = list.get(position).getComment();
                        List<ClassCircleListBean.ResultEntity.CommentEntity> resultLikeList = new ArrayList<>();
                        // A null or empty comment list on the row is treated as no comments.
                        if (!MyUtil.isListEmpty(commentBeans)) {
                            resultLikeList.addAll(commentBeans);
                        }
                        resultLikeList.add(commentEntityList.get(0));
                        mView.onCommentChange(resultLikeList, position);

                    }
                });

    }

    //回复指定人指定评论
    public void replyComment(final List<ActivityTaskReplyListBean.ResultBean> list, final ClassCircleListBean.ResultEntity.CommentEntity commentBean, final int position, String content, String userid, String mtype) {
        // Replies to an existing comment. The target fields come from commentBean, and StaticID is
        // taken from the comment rather than from the reply row.
        Map<String, String> params = new HashMap<>();
        params.put("StaticID", String.valueOf(commentBean.getStaticID()));
        params.put("UserID", userid);
        params.put("SendUserID", commentBean.getUserID());
        params.put("SendUserName", commentBean.getUserName());
        params.put("Contents", content);
        // ParentID carries the SerID of the comment being answered.
        params.put("ParentID", String.valueOf(commentBean.getSerID()));
        params.put("SchSerID", commentBean.getSchSerID());
        params.put("ClassID", commentBean.getClassID());
        params.put("SendUserType", commentBean.getUserType());
        params.put("TypeID", "2");
        params.put("MTypes", mtype);

        mDataManager.createClassActivityReplyComment(params)
                .compose(RxUtil.<List<ClassCircleListBean.ResultEntity.CommentEntity>>rxSchedulerHelper())
                .compose(RxUtil.<List<ClassCircleListBean.ResultEntity.CommentEntity>>handleMyResult())
                .compose(this.<List<ClassCircleListBean.ResultEntity.CommentEntity>>getActivityLifecycleProvider().<List<ClassCircleListBean.ResultEntity.CommentEntity>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ClassCircleListBean.ResultEntity.CommentEntity>>(mView) {
                    @Override
                    public void onNext(List<ClassCircleListBean.ResultEntity.CommentEntity> commentEntityList) {
                        // list is used here only to read the row's current comments; the new reply
                        // is appended after them, as in addComment.
                        List<ClassCircleListBean.ResultEntity.CommentEntity> commentBeans = list.get(position).getComment();
                        List<ClassCircleListBean.ResultEntity.CommentEntity> resultLikeList = new ArrayList<>();
                        if (!MyUtil.isListEmpty(commentBeans)) {
                            resultLikeList.addAll(commentBeans);
                        }
                        resultLikeList.add(commentEntityList.get(0));
                        mView.onCommentChange(resultLikeList, position);
                    }
                });
    }

    //删除课堂活动评论
    public void deleteComment(final List<ClassCircleListBean.ResultEntity.CommentEntity> commentBeanList, String serid, String userid, String classID, String schSerID, String mtype, final int position) {
        // Deletes a comment; the server answers with a list of comment ids, and each of them is
        // removed from the local copy.
        JSONObject result = new JSONObject();
        try {
            result.put("serid", serid);
            result.put("userid", userid);
            result.put("SchSerID", schSerID);
            result.put("ClassID", classID);
            result.put("MTypes", mtype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), result.toString());
        mDataManager.deleteActivityReplyComment(requestBody)
                .compose(RxUtil.<List<String>>rxSchedulerHelper())
                .compose(RxUtil.<List<String>>handleMyResult())
                .compose(this.<List<String>>getActivityLifecycleProvider().<List<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<String>>(mView) {
                    @Override
                    public void onNext(List<String> commentidList) {
                        // An empty id list leaves the view untouched.
                        if (commentidList.size() == 0) return;
                        // Works on a copy of commentBeanList, so the caller's list is not
                        // modified.
                        List<ClassCircleListBean.ResultEntity.CommentEntity> resultLikeList = new ArrayList<>();
                        if (!MyUtil.isListEmpty(commentBeanList)) {
                            resultLikeList.addAll(commentBeanList);
                        }
                        // For each returned id, the first comment whose SerID, as a string, equals
                        // it is removed; an id that matches no comment changes nothing. Example:
                        // SerIDs 5, 7, 9 with ids ["7","9"] leave only 5.
                        for (String commentid : commentidList) {
                            Iterator<ClassCircleListBean.ResultEntity.CommentEntity> iterator = resultLikeList.iterator();
                            while (iterator.hasNext()) {
                                ClassCircleListBean.ResultEntity.CommentEntity info = iterator.next();
                                if (TextUtils.equals(String.valueOf(info.getSerID()), commentid)) {
                                    iterator.remove();
                                    break;
                                }
                            }
                        }
                        mView.onCommentChange(resultLikeList, position);
                    }
                });

    }

    /**
     * Asks whether the user may add a reply; the raw string result goes straight to showAddReply
     * without being interpreted here.
     */
    public void getReplyAnthority(String userid, String serid, String classID, String types) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("serid", serid);
        params.put("classid", classID);
        params.put("types", types);
        mDataManager.getHomeActivityReplyAnthority(params)
                .compose(RxUtil.<String>rxSchedulerHelper())
                .compose(RxUtil.<String>handleMyResult())
                .compose(this.<String>getActivityLifecycleProvider().<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String s) {
                        mView.showAddReply(s);
                    }
                });
    }

    //加载班级成员列表
    public void getClassAndChildList() {
        // Uses the DataManager cache when it is present; otherwise fetches the list, stores it in
        // the cache, then fills the member list. Teachers are added before students on both paths.
        ClassAndStuListBean classAndStuListBean = mDataManager.getClassAndStuListCache();
        if (classAndStuListBean != null) {
            mClassAndStuBeanList.addAll(classAndStuListBean.getTea());
            mClassAndStuBeanList.addAll(classAndStuListBean.getStu());
            // The view is told only after mClassAndStuBeanList is filled, so isMyUserid gives real
            // answers from then on.
            mView.onGetClassAndChildList();
        } else {
            mDataManager.fetchClassAndStuList()
                    .compose(RxUtil.<ClassAndStuListBean>rxSchedulerHelper())
                    .compose(RxUtil.<ClassAndStuListBean>handleMyResult())
                    .compose(this.<ClassAndStuListBean>getActivityLifecycleProvider().<ClassAndStuListBean>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<ClassAndStuListBean>(mView) {
                        @Override
                        public void onNext(ClassAndStuListBean classAndStuListBean) {
                            // The fresh list is cached before use, so later calls take the cache
                            // path.
                            mDataManager.putClassAndStuListCache(classAndStuListBean);
                            mClassAndStuBeanList.addAll(classAndStuListBean.getTea());
                            mClassAndStuBeanList.addAll(classAndStuListBean.getStu());
                            mView.onGetClassAndChildList();

                        }
                    });
        }
    }

    /**
     * Linear search of the loaded teachers and students by user id; it returns false until
     * getClassAndChildList has filled the list. userid must not be null, because equals is called
     * on it.
     */
    public boolean isMyUserid(String userid) {
        for (ClassAndStuBean bean : mClassAndStuBeanList) {
            if (userid.equals(bean.getUserID())) return true;
        }
        return false;
    }

    //查询用户查看课堂活动日志的权限
    public void getClassActivityReadAnthority(String classid, String userid) {
        mDataManager.getClassActivityReadAnthority(classid, userid)
                .compose(RxUtil.<String>rxSchedulerHelper())
                .compose(RxUtil.<String>handleMyResult())
                .compose(this.<String>getActivityLifecycleProvider().<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String s) {
                        // Only the exact string "1" grants permission; any other value, including
                        // null, clears it. The view is notified after the flag is set, so reading
                        // ismCanRead from onReadAnthority sees the new value.
                        mCanRead = TextUtils.equals(s, "1") ? true : false;
                        mView.onReadAnthority();
                    }
                });

    }

    //记录用户查看课堂活动日志
    public void addClassActivityRead(String SerID, String userid, final int position) {
        // Records that the user has viewed the reply identified by SerID; on success the row
        // position is echoed back through onAddRead.
        Map<String, String> params = new HashMap<>();
        params.put("SerID", SerID);
        params.put("userid", userid);
        mDataManager.addClassActivityReplyRead(params)
                .compose(RxUtil.<String>rxSchedulerHelper())
                .compose(RxUtil.<String>handleMyResult())
                .compose(this.<String>getActivityLifecycleProvider().<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String s) {
                        mView.onAddRead(position);
                    }
                });
    }
}
