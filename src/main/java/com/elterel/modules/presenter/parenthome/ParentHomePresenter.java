/*
 * Drives the parent home feed screen. It pages a mixed message list from DataManager, using the
 * last item's creation time as the cursor, and caches the first page. It also sends read marks,
 * likes, comments, replies, comment deletions and share-link requests, and hands each result to
 * the view. Every request runs through the same chain of RxUtil transformers and is bound to the
 * fragment lifecycle until DESTROY, so its stream is ended when the fragment is destroyed. A list
 * of teacher and student entries, filled from cache or network by getClassAndChildList, backs
 * isMyUserid.
 */
package com.elterel.modules.presenter.parenthome;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.parenthome.ParentHomeContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ActivityTaskListBean;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassAndStuListBean;
import com.elterel.modules.model.bean.ClassCircleListBean;
import com.elterel.modules.model.bean.ClassInformListBean;
import com.elterel.modules.model.bean.HomePageListBean;
import com.elterel.modules.model.bean.HomeWorkListBean;
import com.elterel.modules.model.bean.SchSysInfoListBean;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.widget.commentwidget.CommentWidget;
import com.trello.rxlifecycle2.android.FragmentEvent;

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

public class ParentHomePresenter extends RxPresenter<ParentHomeContract.View>
        implements ParentHomeContract.Presenter {

    private DataManager mDataManager;
    /**
     * Paging cursor: the creation time of the last item received. It is sent with the next
     * load-more request and cleared on refresh.
     */
    private String mListTime = "";
    /**
     * Page size requested from the server; it is also passed to the view with each result.
     */
    private static final int NUM_OF_PAGE = 10;
    /**
     * Teacher and student entries that isMyUserid consults. getClassAndChildList appends to it,
     * and nothing here ever clears it.
     */
    private List<ClassAndStuBean> mClassAndStuBeanList = new ArrayList<>();

    @Inject
    public ParentHomePresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    /**
     * Loads one page of the feed. On refresh the cursor is cleared and the page is cached and
     * shown with showContent; otherwise the page is appended with showMoreContent. Example: a
     * first load returning 10 items stores the create time of the item at index 9, so the next
     * call with isRefresh false sends that time as the cursor.
     */
    @Override
    public void getListData(final boolean isRefresh) {
        // error type handed to the subscriber: 100 for refresh, 101 for loading more
        int errorType;
        if (isRefresh) {
            errorType = 100;
            // Must be cleared before the request is built, or a refresh would send the cursor left
            // behind by earlier paging.
            mListTime = "";
        } else {
            errorType = 101;
        }
        mDataManager.getMessageList(NUM_OF_PAGE, mListTime)
                .compose(RxUtil.<HomePageListBean>rxSchedulerHelper())
                .compose(RxUtil.<HomePageListBean>handleMyResult())
                .compose(this.<HomePageListBean>getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<HomePageListBean>(mView, errorType, true) {

                    @Override
                    public void onNext(HomePageListBean homePageListBean) {
                        List<HomePageListBean.ResultBean> list = homePageListBean.getResult();
                        int size = list == null ? 0 : list.size();
                        // An empty or null page leaves the cursor unchanged, so the next load-more
                        // sends the same cursor again.
                        if (size > 0) {

                            mListTime = list.get(list.size() - 1).getCreateTime();
                        }
                        if (isRefresh) {
                            // Only refreshed pages are cached, so the cache holds the first page
                            // that getCacheData shows later.
                            mDataManager.putParentHomeListCache(homePageListBean);
                            mView.showContent(list, size, NUM_OF_PAGE);
                        } else {
                            mView.showMoreContent(list, size, NUM_OF_PAGE);
                        }
                    }
                });
    }

    /**
     * Shows the cached first page at once and then asks the view to refresh; with no cache the
     * view is asked to load instead. mListTime is not touched here.
     */
    public void getCacheData() {
        HomePageListBean homePageListBean = mDataManager.getParentHomeListCache();
        if (homePageListBean != null) {
            List<HomePageListBean.ResultBean> list = homePageListBean.getResult();
            int size = list == null ? 0 : list.size();
            mView.showContent(list, size, NUM_OF_PAGE);
            mView.refresh();
        } else {
            mView.loadData();
        }
    }

    /**
     * Marks a homework item read on the server and, on success, passes pos back through onRead.
     */
    public void addHomeWorkRead(String serid, String schserid, String classid, final int pos) {
        Map<String, String> params = new HashMap<>();
        params.put("serid", serid);
        params.put("userid", "");
        params.put("schserid", schserid);
        params.put("classid", classid);
        mDataManager.addHomeWorkRead(params)
                .compose(RxUtil.<List<HomeWorkListBean.ResultBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<HomeWorkListBean.ResultBean>>handleMyResult())
                .compose(this.<List<HomeWorkListBean.ResultBean>>getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<HomeWorkListBean.ResultBean>>(mView) {
                    @Override
                    public void onNext(List<HomeWorkListBean.ResultBean> list) {
                        mView.onRead(pos);
                    }
                });
    }

    /**
     * Works the same as addHomeWorkRead but for a class notice, sent through addClassInformRead.
     */
    public void addClassInformRead(String serid, String schserid, String classid, final int pos) {
        Map<String, String> params = new HashMap<>();
        params.put("serid", serid);
        params.put("userid", "");
        params.put("schserid", schserid);
        params.put("classid", classid);
        mDataManager.addClassInformRead(params)
                .compose(RxUtil.<List<ClassInformListBean.ResultBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<ClassInformListBean.ResultBean>>handleMyResult())
                .compose(this.<List<ClassInformListBean.ResultBean>>getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ClassInformListBean.ResultBean>>(mView) {
                    @Override
                    public void onNext(List<ClassInformListBean.ResultBean> list) {
                        mView.onRead(pos);
                    }
                });
    }

    /**
     * Marks a class activity or task read; besides the common fields it sends the module type as
     * MTypes.
     */
    public void addActivityTaskRead(String serid, String schserid, String classid, String mTypes, final int pos) {
        Map<String, String> params = new HashMap<>();
        params.put("serid", serid);
        params.put("userid", "");
        params.put("schserid", schserid);
        params.put("classid", classid);
        params.put("MTypes", mTypes);
        mDataManager.addClassActivityRead(params)
                .compose(RxUtil.<List<ActivityTaskListBean.ResultBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<ActivityTaskListBean.ResultBean>>handleMyResult())
                .compose(this.<List<ActivityTaskListBean.ResultBean>>getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ActivityTaskListBean.ResultBean>>(mView) {
                    @Override
                    public void onNext(List<ActivityTaskListBean.ResultBean> list) {
                    }
                });
    }

    /**
     * Marks a school system notice read. It sends only the item id, an empty user id and the
     * module type, with no school or class id, and on success reports pos through onRead.
     */
    public void addSchSysInformRead(String serid, String moduleType, final int pos) {
        Map<String, String> params = new HashMap<>();
        params.put("serid", serid);
        params.put("userid", "");
        params.put("MTypes", moduleType);
        mDataManager.addSchoolSysRead(params)
                .compose(RxUtil.<List<SchSysInfoListBean.ResultBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<SchSysInfoListBean.ResultBean>>handleMyResult())
                .compose(this.<List<SchSysInfoListBean.ResultBean>>getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<SchSysInfoListBean.ResultBean>>(mView) {
                    @Override
                    public void onNext(List<SchSysInfoListBean.ResultBean> list) {
                        mView.onRead(pos);
                    }
                });
    }

    /**
     * Fills mClassAndStuBeanList with teacher entries followed by student entries. With a cached
     * list this happens synchronously; otherwise the list is fetched, cached and appended when the
     * response arrives, and isMyUserid sees none of those entries before then. Each call appends,
     * so earlier entries stay in the list.
     */
    public void getClassAndChildList() {
        ClassAndStuListBean classAndStuListBean = mDataManager.getClassAndStuListCache();
        if (classAndStuListBean != null) {
            mClassAndStuBeanList.addAll(classAndStuListBean.getTea());
            mClassAndStuBeanList.addAll(classAndStuListBean.getStu());
        } else {
            mDataManager.fetchClassAndStuList()
                    .compose(RxUtil.<ClassAndStuListBean>rxSchedulerHelper())
                    .compose(RxUtil.<ClassAndStuListBean>handleMyResult())
                    .compose(this.<ClassAndStuListBean>getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<ClassAndStuListBean>(mView) {

                        @Override
                        public void onNext(ClassAndStuListBean classAndStuListBean) {
                            // Cached before appending, so later calls take the synchronous branch.
                            mDataManager.putClassAndStuListCache(classAndStuListBean);
                            mClassAndStuBeanList.addAll(classAndStuListBean.getTea());
                            mClassAndStuBeanList.addAll(classAndStuListBean.getStu());
                        }
                    });
        }
    }

    /**
     * Sends a like for a feed item; the server's list of praise entries for that item goes to the
     * view together with the row position.
     */
    public void addLike(String sendUserID, String schSerID,
                        String classID, String staticID, String tablename, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("UserID", "");
        params.put("SendUserID", sendUserID);
        params.put("SchSerID", schSerID);
        params.put("ClassID", classID);
        params.put("StaticID", staticID);
        params.put("TableName", tablename);
        mDataManager.praiseClassCircle(params)
                .compose(RxUtil.<List<ClassCircleListBean.ResultEntity.PraiseEntity>>rxSchedulerHelper())
                .compose(RxUtil.<List<ClassCircleListBean.ResultEntity.PraiseEntity>>handleMyResult())
                .compose(this.<List<ClassCircleListBean.ResultEntity.PraiseEntity>>getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ClassCircleListBean.ResultEntity.PraiseEntity>>(mView) {
                    @Override
                    public void onNext(List<ClassCircleListBean.ResultEntity.PraiseEntity> praiseEntityList) {
                        mView.onLikeChange(praiseEntityList, position);
                    }
                });
    }

    /**
     * Posts a top-level comment on the feed item at position. The post's own fields fill the
     * request, ParentID is 0 and TypeID is 1.
     */
    public void addComment(final List<HomePageListBean.ResultBean> list,
                           final int position, String content) {
        HomePageListBean.ResultBean entity = list.get(position);
        Map<String, String> params = new HashMap<>();
        params.put("StaticID", entity.getSerid() + "");
        params.put("UserID", "");
        params.put("SendUserID", entity.getUserid());
        params.put("SendUserName", entity.getUserName());
        params.put("Contents", content);
        params.put("ParentID", "0");
        params.put("SchSerID", entity.getSchserid());
        params.put("ClassID", entity.getClassid());
        params.put("SendUserType", entity.getUserType());
        params.put("TypeID", 1 + "");
        params.put("TableName", entity.getTableName());
        mDataManager.classCircleCommentCreate(params)
                .compose(RxUtil.<List<ClassCircleListBean.ResultEntity.CommentEntity>>rxSchedulerHelper())
                .compose(RxUtil.<List<ClassCircleListBean.ResultEntity.CommentEntity>>handleMyResult())
                .compose(this.<List<ClassCircleListBean.ResultEntity.CommentEntity>>getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ClassCircleListBean.ResultEntity.CommentEntity>>(mView) {
                    @Override
                    public void onNext(List<ClassCircleListBean.ResultEntity.CommentEntity> s) {
                        // Builds a new list rather than changing the item's comment list; the view
                        // receives the old comments plus the first comment in the response.
                        // Example: a post with 3 comments yields a 4-element list. The response
                        // must hold at least one element.
                        List<ClassCircleListBean.ResultEntity.CommentEntity> commentBeans =
                                list.get(position).getComment();
                        List<ClassCircleListBean.ResultEntity.CommentEntity> resultLikeList = new ArrayList<>();
                        // A null or empty comment list is skipped, so the copy starts empty.
                        if (!MyUtil.isListEmpty(commentBeans)) {
                            resultLikeList.addAll(commentBeans);
                        }
                        resultLikeList.add(s.get(0));

                        mView.onCommentChange(position, resultLikeList);
                    }
                });
    }

    /**
     * Deletes comments by sending a JSON body. It then removes, from a copy of commentBeanList,
     * each comment whose SerID matches a returned id, and hands the copy to the view for that row.
     */
    public void deleteComment(final List<ClassCircleListBean.ResultEntity.CommentEntity> commentBeanList,
                              String serid, String userid, String classID, String schSerID, String tablename, final int position) {
        JSONObject result = new JSONObject();
        try {
            result.put("serid", serid);
            result.put("userid", userid);
            result.put("SchSerID", schSerID);
            result.put("ClassID", classID);
            result.put("TableName", tablename);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent as a JSON request body, unlike the other requests here, which pass a map.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), result.toString());
        mDataManager.deleteClassCircleComment(body)
                .compose(RxUtil.<List<String>>rxSchedulerHelper())
                .compose(RxUtil.<List<String>>handleMyResult())
                .compose(this.<List<String>>getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<String>>(mView) {
                    @Override
                    public void onNext(List<String> commentidList) {
                        // An empty id list leaves the view un-notified.
                        if (commentidList.size() != 0) {
                            List<ClassCircleListBean.ResultEntity.CommentEntity> resultLikeList = new ArrayList<>();
                            if (!MyUtil.isListEmpty(commentBeanList)) {
                                resultLikeList.addAll(commentBeanList);
                            }
                            // For each returned id, only the first comment with that SerID is
                            // removed. Example: SerIDs 5, 7 and 9 with a response of ["7"] leave 5
                            // and 9.
                            for (String commentid : commentidList) {
                                for (Iterator<ClassCircleListBean.ResultEntity.CommentEntity> iterator =
                                     resultLikeList.iterator(); iterator.hasNext();) {
                                    ClassCircleListBean.ResultEntity.CommentEntity info = iterator.next();
                                    // SerID is turned into a string because the response carries
                                    // ids as strings.
                                    if (TextUtils.equals(String.valueOf(info.getSerID()), commentid)) {
                                        iterator.remove();
                                        break;
                                    }

                                }
                            }
                            mView.onCommentChange(position, resultLikeList);
                        }
                    }
                });
    }

    /**
     * Scans teacher and student entries in order and returns true on the first entry whose user id
     * equals userid. userid must not be null, and an empty list gives false.
     */
    public boolean isMyUserid(String userid) {
        boolean res = false;
        for (ClassAndStuBean bean : mClassAndStuBeanList) {
            if (userid.equals(bean.getUserID())) {
                res = true;break;
            }
        }
        return res;
    }

    /**
     * Forwards to the view only while one is attached; both the row view and the widget may be
     * null.
     */
    public void showCommentBox(@Nullable View viewHolderRootView, int itemPos,
                               String momentid, @Nullable CommentWidget commentWidget) {

        if (mView != null) {
            mView.showCommentBox(viewHolderRootView, itemPos, momentid, commentWidget);
        }
    }

    /**
     * Posts a reply to an existing comment. The post id, school and class come from that comment,
     * ParentID is its SerID and TypeID is 2. The result is appended the same way as in addComment,
     * to a copy of the comments of the post at position.
     */
    public void replyComment(final List<HomePageListBean.ResultBean> list,
                             final ClassCircleListBean.ResultEntity.CommentEntity commentEntity,
                             final int position, String content, String tablename) {
        Map<String, String> params = new HashMap<>();
        params.put("StaticID", commentEntity.getStaticID() + "");
        params.put("UserID", "");
        params.put("SendUserID", commentEntity.getUserID());
        params.put("SendUserName", commentEntity.getUserName());
        params.put("Contents", content);
        params.put("ParentID", commentEntity.getSerID() + "");
        params.put("SchSerID", commentEntity.getSchSerID());
        params.put("ClassID", commentEntity.getClassID());
        params.put("SendUserType", commentEntity.getUserType());
        params.put("TypeID", 2 + "");
        params.put("TableName", tablename);
        mDataManager.classCircleCommentCreate(params)
                .compose(RxUtil.<List<ClassCircleListBean.ResultEntity.CommentEntity>>rxSchedulerHelper())
                .compose(RxUtil.<List<ClassCircleListBean.ResultEntity.CommentEntity>>handleMyResult())
                .compose(this.<List<ClassCircleListBean.ResultEntity.CommentEntity>>getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ClassCircleListBean.ResultEntity.CommentEntity>>(mView) {
                    @Override
                    public void onNext(List<ClassCircleListBean.ResultEntity.CommentEntity> s) {
                        List<ClassCircleListBean.ResultEntity.CommentEntity> commentBeans =
                                list.get(position).getComment();
                        List<ClassCircleListBean.ResultEntity.CommentEntity> resultLikeList = new ArrayList<>();
                        if (!MyUtil.isListEmpty(commentBeans)) {
                            resultLikeList.addAll(commentBeans);
                        }
                        resultLikeList.add(s.get(0));

                        mView.onCommentChange(position, resultLikeList);
                    }
                });
    }

    /**
     * Requests a share link for the item and passes the returned URL to the view's onShare.
     */
    public void getShareUrl(String serid, String TableName, String classid) {
        Map<String, String> params = new HashMap<>();
        params.put("serid", serid);
        params.put("TableName", TableName);
        params.put("classid", classid);
        mDataManager.getShareUrl(params)
                .compose(RxUtil.<String>rxSchedulerHelper())
                .compose(RxUtil.<String>handleMyResult())
                .compose(this.<String>getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String url) {
                        mView.onShare(url);
                    }
                });
    }
}
