/*
 * Backs a growth-record feed screen: it pages through records, adds likes, comments and replies,
 * deletes comments and records, and loads or sets the feed background, uploads a picked file and
 * fetches share links. Each network action builds a parameter map or JSON body and calls
 * DataManager. The result passes through the RxUtil scheduler and result helpers and is bound to
 * the activity until DESTROY. A CommonSubscriber then hands it to the view. getListData stores the
 * selected user id and the paging cursor, and addLike, addComment and replyComment send that
 * stored id, so a list load is expected before them.
 */
package com.elterel.modules.presenter.growthrecord;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.elterel.modules.R;
import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.growthrecord.GrowthRecordMainContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.CircleBgBean;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.GrowthRecordListBean;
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

public class GrowthRecordMainPresenter extends RxPresenter<GrowthRecordMainContract.View>
        implements GrowthRecordMainContract.Presenter {

    /**
     * Sent as PageSize with each list request, and passed to the view next to the number of
     * records that came back.
     */
    private static final int NUM_OF_PAGE = 10;

    private DataManager mDataManager;
    /**
     * Paging cursor: holds the create time of the last record of the latest non-empty page. It is
     * cleared on refresh and sent as time.
     */
    private String mListTime = "";
    /**
     * Class entries followed by student entries, consulted by isMyUserid only while no user id has
     * been stored.
     */
    private ArrayList<ClassAndStuBean> mClassAndStuBeanList = new ArrayList<>();

    /**
     * Set by every non-null getListData call and sent as UserID by like and comment requests.
     */
    private String mUserId;

    @Inject
    public GrowthRecordMainPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    /**
     * Appends to the existing list each time; nothing in this class clears it, so a second call
     * adds the entries again.
     */
    public void setClassAndStuBeanList(List<ClassAndStuBean> classBeenList,
                                       List<ClassAndStuBean> stueBeenList) {
        mClassAndStuBeanList.addAll(classBeenList);
        mClassAndStuBeanList.addAll(stueBeenList);
    }

    @Override
    public void getListData(ClassAndStuBean stuBean, boolean isRefresh) {
        // With no entry selected, the view shows its empty state, no request is made and mUserId
        // keeps its previous value.
        if (stuBean == null) {
            mView.stateEmpty();
            return;
        }

        mUserId = stuBean.getUserID();
        String schserid = stuBean.getSchSerID();
        String classid = stuBean.getClassID();
        String type = stuBean.getUserTypeSign();

        int errorType;
        // A refresh passes error type 100 to the subscriber and clears the cursor. A load-more
        // passes 101 and keeps the cursor left by the previous page.
        if (isRefresh){
            errorType = 100;
            mListTime = "";
        }else {
            errorType = 101;
        }

        Map<String, String> map = new HashMap<>();
        map.put("userid", mUserId);
        map.put("schserid", schserid);
        map.put("classid", classid);
        map.put("PageSize", String.valueOf(NUM_OF_PAGE));
        map.put("time", mListTime);
        map.put("types", type);

        mDataManager.getGrowthRecordList(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<GrowthRecordListBean>(mView,errorType,true) {
                    @Override
                    public void onNext(GrowthRecordListBean growthRecordListBean) {
                        // A null result counts as size 0 and leaves the cursor unchanged. For
                        // example, a page of 10 records moves the cursor to the 10th record's
                        // create time, which the next load-more sends as time.
                        List<GrowthRecordListBean.ResultBean> recordListBean = growthRecordListBean.getResult();
                        int size = recordListBean == null? 0: recordListBean.size();
                        if (size > 0){
                            GrowthRecordListBean.ResultBean lastBean = recordListBean.get(recordListBean.size()-1);
                            mListTime = lastBean.getCreateTime();
                        }
                        // isRefresh is the value captured when the call was made. A refresh goes
                        // to showContent, a later page to showMoreContent, each with the returned
                        // size and NUM_OF_PAGE.
                        if (isRefresh){
                            mView.showContent(recordListBean,size,NUM_OF_PAGE);
                        }else {
                            mView.showMoreContent(recordListBean,size,NUM_OF_PAGE);
                        }

                    }
                });
    }

    @Override
    public void addLike(String sendUserId,String serId, String classId,String staticId, String tableName,int position) {


        Map<String, String> map = new HashMap<>();
        map.put("UserID", mUserId);
        map.put("SendUserID", sendUserId);
        map.put("SchSerID", serId);
        map.put("ClassID", classId);
        map.put("StaticID", staticId);
        map.put("TableName", tableName);


        mDataManager.createGrowthRecordPraise(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(
                        new CommonSubscriber<List<GrowthRecordListBean.ResultBean.PraiseBean>>(mView) {
                            @Override
                            public void onNext(List<GrowthRecordListBean.ResultBean.PraiseBean> list){
                                mView.onLikeChange(list,position);
                            }
                        }
                );
    }

    /**
     * Does nothing; no request is sent and the view is not told.
     */
    @Override
    public void unLike(int viewHolderPos, String momentid) {
    }

    @Override
    public void addComment(List<GrowthRecordListBean.ResultBean> resultBeanList, int position, String commentContent) {
        // Builds a top-level comment on the record at position: ParentID "0" and TypeID "1".
        // StaticID is the record's serID, and the send-user fields are the record's own user
        // fields.
        GrowthRecordListBean.ResultBean resultBean = resultBeanList.get(position);
        Map<String, String> map = new HashMap<>();
        map.put("StaticID", "" + resultBean.getSerID());
        map.put("UserID", mUserId);
        map.put("SendUserID", resultBean.getUserID());
        map.put("SendUserName", resultBean.getUserName());
        map.put("Contents", commentContent);
        map.put("ParentID", "0");
        map.put("SchSerID",resultBean.getSchSerID());
        map.put("ClassID",resultBean.getClassID());
        map.put("SendUserType",resultBean.getUserType());
        map.put("TypeID", "1");
        map.put("TableName", resultBean.getTableName());



        mDataManager.createGrowthRecordComment(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(
                        new CommonSubscriber<List<GrowthRecordListBean.ResultBean.CommentBean>>(mView) {
                            @Override
                            public void onNext(List<GrowthRecordListBean.ResultBean.CommentBean> listFromServer) {
                                // Builds a new list from the record's current comments plus the
                                // first comment in the reply. The record's own comment list is not
                                // changed here; only the view receives the merged list.
                                List<GrowthRecordListBean.ResultBean.CommentBean> ori = resultBeanList.get(position).getComment();
                                List<GrowthRecordListBean.ResultBean.CommentBean> result = new ArrayList<>();
                                if (!MyUtil.isListEmpty(ori)) {
                                    result.addAll(ori);
                                }
                                result.add(listFromServer.get(0));
                                mView.onCommentChange(position, result);
                            }
                        }
                );
    }

    @Override
    public void deleteComment(List<GrowthRecordListBean.ResultBean.CommentBean> commentBeanList,
                              String serId, String userId, String classId, String schserId, String tableName, int position) {

        // A JSONException is only printed, and the request is still sent with whatever fields were
        // put.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serid", serId);
            jsonObject.put("userid", userId);
            jsonObject.put("SchSerID", schserId);
            jsonObject.put("ClassID", classId);
            jsonObject.put("TableName", tableName);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        mDataManager.deleteGrowthRecordComment(requestBody)

                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<String>>(mView) {
                    @Override
                    public void onNext(List<String> commentidList) {
                        // An empty id list leaves the view unchanged.
                        if (commentidList.size() == 0) {
                            return;
                        }
                        // Works on a copy of the caller's list. For each returned id it removes
                        // the first comment whose serID, as a string, equals it. For example,
                        // comments 5, 7, 9 and reply ["7"] give 5, 9, which is sent to the view
                        // for position.
                        List<GrowthRecordListBean.ResultBean.CommentBean> result = new ArrayList<>();
                        if (!MyUtil.isListEmpty(commentBeanList)) {
                            result.addAll(commentBeanList);
                        }
                        for (String commentid : commentidList) {
                            Iterator<GrowthRecordListBean.ResultBean.CommentBean> iterator = result.iterator();
                            while (iterator.hasNext()) {
                                GrowthRecordListBean.ResultBean.CommentBean info = iterator.next();
                                if (TextUtils.equals(String.valueOf(info.getSerID()), commentid)) {
                                    iterator.remove();
                                    break;
                                }
                            }
                        }
                        mView.onCommentChange(position, result);
                    }
                });

    }


    @Override
    public void deleteRecord(String serid, String userid,String classid,String schserid, String TableName, int position) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serid", serid);
            jsonObject.put("userid", userid);
            jsonObject.put("ClassID", classid);
            jsonObject.put("SchSerID", schserid);
            jsonObject.put("TableName", TableName);


        } catch (JSONException e) {
            e.printStackTrace();
        }


        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        mDataManager.deleteGrowthRecord(requestBody)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String s) {
                        mView.onDeleteRecord(position);
                    }
                });
    }

    /**
     * While mUserId is empty, the id matches if it equals the user id of any class or student
     * entry; sendUserId must then be non-null, since equals is called on it. Once an id is stored,
     * only equality with mUserId counts. For example, with no stored id, "12" is true if any entry
     * has user id "12".
     */
    public boolean isMyUserid(String sendUserId){
        if (TextUtils.isEmpty(mUserId)){
            for (ClassAndStuBean bean: mClassAndStuBeanList){
                if (sendUserId.equals(bean.getUserID())){
                    return true;
                }
            }
            return false;
        }else {
            return TextUtils.equals(sendUserId, mUserId);
        }

    }


    /**
     * Forwards to the view only when one is attached.
     */
    public void showCommentBox(@Nullable View viewOfThumb, int commentType, String commentId, @Nullable CommentWidget commentWidget) {
        if (mView != null){
            mView.showCommentBox(viewOfThumb,commentType,commentId,commentWidget);
        }
    }

    /**
     * Replies to an existing comment: StaticID comes from the comment's static id, ParentID is the
     * comment's serID and TypeID is "2". The table name comes from the caller. The reply is merged
     * into the comments of the record at position, as in addComment.
     */
    public void replyComment(List<GrowthRecordListBean.ResultBean> resultBeanList, GrowthRecordListBean.ResultBean.CommentBean commentBean, int position, String commentContent, String tableName) {
        Map<String, String> map = new HashMap<>();
        map.put("StaticID", "" + commentBean.getStaticID());
        map.put("UserID", mUserId);
        map.put("SendUserID", commentBean.getUserID());
        map.put("SendUserName", commentBean.getUserName());
        map.put("Contents", commentContent);
        map.put("ParentID", "" + commentBean.getSerID());
        map.put("SchSerID",commentBean.getSchSerID());
        map.put("ClassID",commentBean.getClassID());
        map.put("SendUserType",commentBean.getUserType());
        map.put("TypeID", "2");
        map.put("TableName", tableName);
        mDataManager.createGrowthRecordComment(map)

                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(
                        new CommonSubscriber<List<GrowthRecordListBean.ResultBean.CommentBean>>(mView) {
                            @Override
                            public void onNext(List<GrowthRecordListBean.ResultBean.CommentBean> listFromServer) {
                                List<GrowthRecordListBean.ResultBean.CommentBean> ori = resultBeanList.get(position).getComment();
                                List<GrowthRecordListBean.ResultBean.CommentBean> result = new ArrayList<>();
                                if (!MyUtil.isListEmpty(ori)) {
                                    result.addAll(ori);
                                }
                                result.add(listFromServer.get(0));
                                mView.onCommentChange(position, result);
                            }
                        }
                );

    }


    public void getBg() {
        // Not registered through addSubscribe, unlike addBg and uploadFile; only the lifecycle
        // binding ends it.
        mDataManager.getCircleBg()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<CircleBgBean>>(mView) {
                    @Override
                    public void onNext(List<CircleBgBean> circleBgBeen) {
                        // The first background in the reply is shown. An empty list shows
                        // nothing.
                        if (MyUtil.isListEmpty(circleBgBeen)) {
                            return;
                        }
                        mView.showBg(circleBgBeen.get(0));

                    }
                });

    }

    /**
     * Registered with addSubscribe as well as the lifecycle binding, and shows the first
     * background in the reply.
     */
    public void addBg(int sersid, String summary, String backimg) {
        addSubscribe(mDataManager.addCircleBg(sersid, summary, backimg)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<CircleBgBean>>(mView) {
                    @Override
                    public void onNext(List<CircleBgBean> circleBgBeen) {
                        mView.showBg(circleBgBeen.get(0));
                    }
                }));
    }

    /**
     * Only the first media item is sent, as a single form part named "file" with the file's own
     * name. The view receives the first string in the reply; on failure the subscriber is given
     * the upload-error hint string.
     */
    public void uploadFile(List<LocalMedia> mediaList) {
        List<MultipartBody.Part> parts = new ArrayList<>();

        File file = new File(MyUtil.getLocalMediaPath(mediaList.get(0)));
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName()
                , RequestBody.create(MediaType.parse("multipart/form-data"), file));
        parts.add(part);

        addSubscribe(mDataManager.uploadFile("3", parts)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<String>>(mView, R.string.leu_hint_upload_error) {

                    @Override
                    public void onNext(List<String> fileList) {
                        mView.onUploadFileSucceed(fileList.get(0));
                    }
                }));
    }

    /**
     * The disposable returned by subscribeWith is not kept, so the lint check on unused results is
     * suppressed.
     */
    @SuppressLint("CheckResult")
    public void getShareUrl(String serid, String TableName, String classid) {
        Map<String, String> map = new HashMap<>();
        map.put("serid", serid);
        map.put("TableName", TableName);
        map.put("classid", classid);
        mDataManager.getShareUrl(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String s) {
                        // The string returned by the server is passed straight to the view for
                        // sharing.
                        mView.onShare(s);
                    }
                });
    }
}
