/*
 * Drives the class-circle feed screen: it builds request parameters, sends them through
 * DataManager, and hands each result to the view. Every request goes through the same chain:
 * scheduler switching, result unwrapping by RxUtil.handleMyResult, and a binding that ends the
 * subscription when the activity is destroyed; each CommonSubscriber's onNext then forwards the
 * data to the view. getListData stores the user id and the paging cursor, and later like, comment,
 * reply and ownership calls reuse that id, so the list should be loaded first. Comment changes are
 * worked out locally: the entry's current comments are copied, the new one is added or the deleted
 * ones are removed, and the new list goes to the view with the row position.
 */
package com.elterel.modules.presenter.classcircle;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.elterel.modules.R;
import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.classcircle.ClassCircleMainContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.CircleBgBean;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassCircleListBean;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.widget.commentwidget.CommentWidget;
import com.luck.picture.lib.entity.LocalMedia;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassCircleMainPresenter extends RxPresenter<ClassCircleMainContract.View> implements ClassCircleMainContract
        .Presenter {
    /**
     * Page size sent as PageSize with every list request; it is also passed to the view together
     * with the number of items actually returned.
     */
    private static final int NUM_OF_PAGE = 10;
    /**
     * Data source for every request in this presenter, injected through the constructor.
     */
    private DataManager mDataManager;
    /**
     * 时间戳
     */
    private String mListTime = "";
    /**
     * Class and student entries known to the user; isMyUserid consults them only while mUserId is
     * still empty.
     */
    private List<ClassAndStuBean> mClassAndStuBeanList = new ArrayList<>();
    /**
     * Current user id taken from the bean last passed to getListData; it is sent as UserID by
     * addLike, addComment and replyComment, and stays null until a list load has run with a
     * non-null bean.
     */
    private String mUserId;

    @Inject
    public ClassCircleMainPresenter(DataManager dataManager) {
        this.mDataManager = dataManager;
    }

    /**
     * Appends both lists without clearing, so a second call keeps the entries of the first one as
     * well, and duplicates are possible.
     */
    public void setClassAndStuBeanList(List<ClassAndStuBean> classAndStuBeans, List<ClassAndStuBean>
            studentBean) {
        this.mClassAndStuBeanList.addAll(classAndStuBeans);
        this.mClassAndStuBeanList.addAll(studentBean);
    }

    @Override
    public void getListData(ClassAndStuBean classCircleBean, final boolean isRefresh) {
        // Without a bean there is nothing to query, so the view is put into its empty state and no
        // request is sent.
        if (classCircleBean == null) {
            mView.stateEmpty();
            return;
        }
        mUserId = classCircleBean.getUserID();
        String schserid = classCircleBean.getSchSerID();
        String classid = classCircleBean.getClassID();
        String type = classCircleBean.getUserTypeSign();
        int errorType;
        // A refresh uses error type 100 and clears the time cursor so the request starts paging
        // over; a load-more uses 101 and keeps the cursor from the previous page.
        if (isRefresh) {
            errorType = 100;
            mListTime = "";
        } else {
            errorType = 101;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userid", mUserId);
        params.put("schserid", schserid);
        params.put("classid", classid);
        params.put("PageSize", String.valueOf(NUM_OF_PAGE));
        // Time cursor: empty on refresh, otherwise the CreateTime of the last item of the previous
        // page.
        params.put("time", mListTime);
        params.put("types", type);
        mDataManager.fetchClassCircleListInfo(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<ClassCircleListBean>(mView, errorType, true) {
                    @Override
                    public void onNext(ClassCircleListBean classCircleListBean) {
                        List<ClassCircleListBean.ResultEntity> list = classCircleListBean.getResult();
                        int listSize;
                        // A null result is treated as an empty page of size 0, which is what the
                        // view receives as the count.
                        if (list == null) {
                            listSize = 0;
                        } else {
                            listSize = list.size();
                        }
                        // The cursor only moves forward when the page has items; for a page of 10
                        // items the CreateTime of item 10 becomes the next time parameter, while
                        // an empty page leaves the cursor where it was.
                        if (listSize > 0) {
                            mListTime = list.get(list.size() - 1).getCreateTime();
                        }
                        // A refresh replaces the shown content, a load-more appends to it; both
                        // get the returned count and the page size.
                        if (isRefresh) {
                            mView.showContent(list, listSize, NUM_OF_PAGE);
                        } else {
                            mView.showMoreContent(list, listSize, NUM_OF_PAGE);
                        }
                    }
                });

    }


    /**
     * Sends a like for one entry on behalf of mUserId; the praise list in the response is handed
     * to the view with the row position so only that row changes.
     */
    @Override
    public void addLike(String sendUserID, String schSerID, String classID, String staticID,
                        String tablename, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("UserID", mUserId);
        params.put("SendUserID", sendUserID);
        params.put("SchSerID", schSerID);
        params.put("ClassID", classID);
        params.put("StaticID", staticID);
        params.put("TableName", tablename);
        mDataManager.praiseClassCircle(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ClassCircleListBean.ResultEntity.PraiseEntity>>(mView) {
                    @Override
                    public void onNext(List<ClassCircleListBean.ResultEntity.PraiseEntity> praiseBeanList) {
                        mView.onLikeChange(praiseBeanList, position);
                    }
                });
    }

    @Override
    public void unLike(int viewHolderPos, String momentid) {

    }

    /**
     * Posts a top-level comment on the entry at position: ParentID is "0", TypeID is "1", and
     * StaticID is the entry's SerID, unlike replyComment, which uses TypeID "2" and the parent
     * comment's ids.
     */
    @Override
    public void addComment(final List<ClassCircleListBean.ResultEntity> list, final int position, String
            content) {
        final ClassCircleListBean.ResultEntity entity = list.get(position);
        Map<String, String> params = new HashMap<>();
        params.put("StaticID", entity.getSerID() + "");
        params.put("UserID", mUserId);
        params.put("SendUserID", entity.getUserID());
        params.put("SendUserName", entity.getUserName());
        params.put("Contents", content);
        params.put("ParentID", "0");
        params.put("SchSerID", entity.getSchSerID());
        params.put("ClassID", entity.getClassID());
        params.put("SendUserType", entity.getUserType());
        params.put("TypeID", "1");
        params.put("TableName", entity.getTableName());
        mDataManager.classCircleCommentCreate(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ClassCircleListBean.ResultEntity.CommentEntity>>(mView) {
                    @Override
                    public void onNext(List<ClassCircleListBean.ResultEntity.CommentEntity> s) {
                        // The entry's comments are read when the response arrives and copied into
                        // a new list, so this code does not change the entry's own list; only the
                        // first returned comment is appended.
                        List<ClassCircleListBean.ResultEntity.CommentEntity> commentBeans = list.get(position).getComment();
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
     * Unlike the comment-create calls, the delete request is sent as a JSON body instead of a
     * parameter map.
     */
    @Override
    public void deleteComment(final List<ClassCircleListBean.ResultEntity.CommentEntity> commentBeanList, String serid,
                              final String userid, String classID, String schSerID, String tablename, final int
                                      position) {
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
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), result
                .toString());
        mDataManager.deleteClassCircleComment(body)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<String>>(mView) {
                    @Override
                    public void onNext(List<String> commentidList) {
                        // An empty id list from the server leaves the view unchanged.
                        if (commentidList.size() != 0) {
                            List<ClassCircleListBean.ResultEntity.CommentEntity> resultLikeList = new ArrayList<>();
                            if (!MyUtil.isListEmpty(commentBeanList)) {
                                resultLikeList.addAll(commentBeanList);
                            }
                            // For each returned id, at most one comment whose SerID matches as a
                            // string is removed from the copy; for ids "12" and "15" the comments
                            // with SerID 12 and 15 go, and ids with no match are ignored.
                            for (String commentid :
                                    commentidList) {
                                Iterator<ClassCircleListBean.ResultEntity.CommentEntity> iterator =
                                        resultLikeList.iterator();
                                ClassCircleListBean.ResultEntity.CommentEntity info;
                                while (iterator.hasNext()) {
                                    info = iterator.next();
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
     * Deletes a whole entry using a JSON body; the response string is not used, and on success the
     * view is told to remove the row at position.
     */
    @Override
    public void deleteMoments(String serid, String userid, String classID, String schSerID, String
            tablename, final int position) {
        JSONObject result = new JSONObject();
        try {
            result.put("serid", serid);
            result.put("userid", userid);
            result.put("ClassID", classID);
            result.put("SchSerID", schSerID);
            result.put("TableName", tablename);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), result
                .toString());
        mDataManager.deleteClassCircle(body)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String s) {
                        mView.onDeleteMomentsInfo(position);
                    }
                });

    }

    /**
     * 判断是否是自己朋友圈
     *
     * @param userid 朋友圈的userid
     * @return true 是自己
     */
    public boolean isMyUserid(String userid) {
        // While mUserId is null or empty, any id from the class and student list counts as the
        // user's own; once a list load has set mUserId, only that single id matches.
        if (TextUtils.isEmpty(mUserId)) {
            for (ClassAndStuBean bean : mClassAndStuBeanList) {
                if (userid.equals(bean.getUserID())) {
                    return true;
                }
            }
            return false;
        } else {
            if (TextUtils.equals(userid, mUserId)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public void showCommentBox(@Nullable View action, int momentShareViewHolder,
                               String momentId,
                               @Nullable CommentWidget commentWidget) {
        // The call is forwarded only while a view is attached.
        if (mView != null) {
            mView.showCommentBox(action, momentShareViewHolder, momentId, commentWidget);
        }
    }

    /**
     * 回复评论
     */
    public void replyComment(final List<ClassCircleListBean.ResultEntity> list, final ClassCircleListBean
            .ResultEntity.CommentEntity entity,
                             final int position, String content, String tableName) {
        // Replies to an existing comment: StaticID comes from the comment's StaticID, ParentID is
        // the comment's SerID, TypeID is "2", and the table name is passed in because the comment
        // entity does not supply it here.
        Map<String, String> params = new HashMap<>();
        params.put("StaticID", entity.getStaticID() + "");
        params.put("UserID", mUserId);
        params.put("SendUserID", entity.getUserID());
        params.put("SendUserName", entity.getUserName());
        params.put("Contents", content);
        params.put("ParentID", entity.getSerID() + "");
        params.put("SchSerID", entity.getSchSerID());
        params.put("ClassID", entity.getClassID());
        params.put("SendUserType", entity.getUserType());
        params.put("TypeID", "2");
        params.put("TableName", tableName);
        mDataManager.classCircleCommentCreate(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ClassCircleListBean.ResultEntity.CommentEntity>>(mView) {
                    @Override
                    public void onNext(List<ClassCircleListBean.ResultEntity.CommentEntity> commentBeanList) {

                        // Same local merge as in addComment: the entry's current comments are
                        // copied and the first comment from the response is appended.
                        List<ClassCircleListBean.ResultEntity.CommentEntity> commentBeans = list.get(position).getComment();
                        List<ClassCircleListBean.ResultEntity.CommentEntity> resultLikeList = new ArrayList<>();
                        if (!MyUtil.isListEmpty(commentBeans)) {
                            resultLikeList.addAll(commentBeans);
                        }
                        resultLikeList.add(commentBeanList.get(0));
                        mView.onCommentChange(position, resultLikeList);
                    }
                });
    }

    public void getCirlceBg() {
        mDataManager.getCircleBg()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<CircleBgBean>>(mView) {
                    @Override
                    public void onNext(List<CircleBgBean> circleBgBeanList) {
                        // Only the first background entry is shown; an empty list shows nothing.
                        if (MyUtil.isListEmpty(circleBgBeanList)) {
                            return;
                        }
                        mView.showBg(circleBgBeanList.get(0));
                    }
                });
    }

    /**
     * Saves a new background and shows the first entry of the returned list; unlike getCirlceBg,
     * this subscription is handed to addSubscribe.
     */
    public void addCirlceBg(int serid, String personSign, String backImg) {
        addSubscribe(mDataManager.addCircleBg(serid, personSign, backImg)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<CircleBgBean>>(mView) {
                    @Override
                    public void onNext(List<CircleBgBean> circleBgBeanList) {
                        mView.showBg(circleBgBeanList.get(0));
                    }
                }));
    }

    public void uploadFile(List<LocalMedia> files) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        // Only the first selected media item is uploaded, as a single form part named "file".
        File file = new File(MyUtil.getLocalMediaPath(files.get(0)));
        MultipartBody.Part part = MultipartBody.Part.createFormData
                ("file", file.getName(), RequestBody.create
                        (MediaType.parse("multipart/form-data"), file));
        parts.add(part);
        addSubscribe(mDataManager.uploadFile("1", parts)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<String>>(mView, R.string.leu_hint_upload_error) {
                    @Override
                    public void onNext(List<String> filelist) {
                        // The first returned string is handed to the view as the result of the
                        // upload.
                        mView.onUploadFileSucceed(filelist.get(0));
                    }
                }));
    }

    /**
     * The lint suppression covers the Disposable returned by subscribeWith, which is not kept.
     */
    @SuppressLint("CheckResult")
    public void getShareUrl(String serid, String TableName, String classid) {
        Map<String, String> param = new HashMap<>();
        param.put("serid", serid);
        param.put("TableName", TableName);
        param.put("classid", classid);
        mDataManager.getShareUrl(param)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String s) {
                        // The returned string is passed straight to the view for sharing.
                        mView.onShare(s);
                    }
                });
    }
}
