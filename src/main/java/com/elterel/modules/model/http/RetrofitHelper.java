/*
 * Maps the HttpHelper interface onto the MyApis endpoints for the app's feature areas: class
 * circle, family binding, class notices, leave messages, homework, recipes, growth records, class
 * activities, school notices, leave requests, statistics, work plans and sharing. The only state
 * is the injected MyApis instance, held final and used by all methods, so the helper keeps no
 * per-request data and its methods may be called in any order. A few interface names differ from
 * the endpoint they reach, and getEZKeyAndToken is the one method whose result is not wrapped in
 * MyHttpResponse.
 */
package com.elterel.modules.model.http;

import com.elterel.modules.model.bean.ActivityTaskListBean;
import com.elterel.modules.model.bean.ActivityTaskReplyListBean;
import com.elterel.modules.model.bean.ActivityTaskStatisticsBean;
import com.elterel.modules.model.bean.AlarmBean;
import com.elterel.modules.model.bean.BindFamListBean;
import com.elterel.modules.model.bean.BindManageListBean;
import com.elterel.modules.model.bean.BindStuListBean;
import com.elterel.modules.model.bean.CircleBgBean;
import com.elterel.modules.model.bean.ClassAndStuListBean;
import com.elterel.modules.model.bean.ClassCircleListBean;
import com.elterel.modules.model.bean.ClassInformListBean;
import com.elterel.modules.model.bean.ClassscheduleBean;
import com.elterel.modules.model.bean.ClassscheduleCheckBean;
import com.elterel.modules.model.bean.CourseTeacherListBean;
import com.elterel.modules.model.bean.EZBean;
import com.elterel.modules.model.bean.FamContactBean;
import com.elterel.modules.model.bean.GradeAndStuListBean;
import com.elterel.modules.model.bean.GradeBean;
import com.elterel.modules.model.bean.GrowthRecordBillboardBean;
import com.elterel.modules.model.bean.GrowthRecordListBean;
import com.elterel.modules.model.bean.GrowthRecordStuBean;
import com.elterel.modules.model.bean.HomePageListBean;
import com.elterel.modules.model.bean.HomeWorkDetailsListBean;
import com.elterel.modules.model.bean.HomeWorkListBean;
import com.elterel.modules.model.bean.HomeWorkReplyAnthorityBean;
import com.elterel.modules.model.bean.LeaveMessageBean;
import com.elterel.modules.model.bean.MessageClassStuBean;
import com.elterel.modules.model.bean.MessageTopBean;
import com.elterel.modules.model.bean.PublishedRecipesListBean;
import com.elterel.modules.model.bean.ReadDetailsBean;
import com.elterel.modules.model.bean.RecipesListBean;
import com.elterel.modules.model.bean.SchInfoReadDetailsBean;
import com.elterel.modules.model.bean.SchSysInfoListBean;
import com.elterel.modules.model.bean.ServiceTelBean;
import com.elterel.modules.model.bean.StatisticsDetailListBean;
import com.elterel.modules.model.bean.SubjectBean;
import com.elterel.modules.model.bean.TagBean;
import com.elterel.modules.model.bean.UserContactBean;
import com.elterel.modules.model.bean.VacateItemsBean;
import com.elterel.modules.model.bean.VacateListBean;
import com.elterel.modules.model.bean.WorkPlanListBean;
import com.elterel.modules.model.bean.WorkPlanMainBean;
import com.elterel.modules.model.bean.WorkPlanSelectPersonBean;
import com.elterel.modules.model.http.api.MyApis;
import com.elterel.modules.model.http.response.MyHttpResponse;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * HttpHelper backed by the Retrofit service MyApis: every method only forwards its arguments, in
 * order, to the matching MyApis endpoint and returns that Flowable unsubscribed, so no request is
 * made until the caller subscribes. Some parameter names here follow what the callers actually pass
 * (for example uploadFile gets a modetype, getMessageList a page size and a time).
 */
public class RetrofitHelper implements HttpHelper {

    /**
     * Set once in the constructor and never reassigned, so each method reads the same endpoint
     * instance.
     */
    private final MyApis mMyApis;

    /**
     * Constructor injection supplies the MyApis; built by hand it needs one, and since nothing
     * here checks for null, a null argument only surfaces as a NullPointerException on the first
     * method call.
     */
    @Inject
    public RetrofitHelper(MyApis myApis) {
        this.mMyApis = myApis;
    }

    //discover
    @Override
    public Flowable<MyHttpResponse<List<BindManageListBean>>> getBindStuList() {
        // No-argument overload; getBindStuList(String) reaches a different endpoint and yields
        // BindStuListBean entries instead of BindManageListBean.
        return mMyApis.getBindStuList();
    }

    @Override
    public Flowable<MyHttpResponse<ClassCircleListBean>> fetchClassCircleListInfo(Map<String, String> options) {
        // The interface name differs from the endpoint: this reaches getClassCircleList, with the
        // options map forwarded as given, so any paging or filter keys must already be in it.
        return mMyApis.getClassCircleList(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<String>>> uploadFile(String modetype, List<MultipartBody.Part> parts) {
        // The modetype string comes first, ahead of the multipart parts built by the caller; the
        // reply payload is typed as a list of strings.
        return mMyApis.uploadFile(modetype, parts);
    }

    @Override
    public Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity.PraiseEntity>>> praiseClassCircle(Map<String, String> map) {
        // The payload type is the class circle PraiseEntity list, the same type
        // praiseClassActivityReply returns.
        return mMyApis.praiseClassCircle(map);
    }

    @Override
    public Flowable<MyHttpResponse<List<String>>> deleteClassCircleComment(RequestBody body) {
        // The comment deletes here (class circle, homework reply, growth record, activity reply)
        // return a List of strings, while the other deletes return a single String, so their
        // results are read differently.
        return mMyApis.deleteClassCircleComment(body);
    }

    @Override
    public Flowable<MyHttpResponse<String>> deleteClassCircle(RequestBody body) {
        return mMyApis.deleteClassCircle(body);
    }

    @Override
    public Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity.CommentEntity>>> classCircleCommentCreate(Map<String, String> map) {
        // Returns the CommentEntity list type that createClassActivityReplyComment also returns.
        return mMyApis.classCircleCommentCreate(map);
    }

    @Override
    public Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity>>> appendClassCircle(Map<String, String> map) {
        // The interface name differs from the endpoint: appendClassCircle reaches addClassCircle.
        return mMyApis.addClassCircle(map);
    }

    @Override
    public Flowable<MyHttpResponse<List<CircleBgBean>>> getCircleBg() {
        return mMyApis.getCircleBg();
    }

    @Override
    public Flowable<MyHttpResponse<List<CircleBgBean>>> addCircleBg(int serid, String personSign, String backImg) {
        // Arguments go positionally as serid, personSign, backImg; swapping the two strings would
        // send the sign in the image slot. The payload has the same CircleBgBean list type as
        // getCircleBg.
        return mMyApis.addCircleBg(serid, personSign, backImg);
    }

    //network
    @Override
    public Flowable<MyHttpResponse<List<FamContactBean>>> getFamContact(String schserid, String classid) {
        // The school serial id comes before the class id.
        return mMyApis.getFamContact(schserid, classid);
    }

    @Override
    public Flowable<MyHttpResponse<List<BindFamListBean>>> getStuAttentionRate(Map<String, String> options) {
        // The payload is typed as a BindFamListBean list.
        return mMyApis.getStuAttentionRate(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<BindManageListBean>>> cancelAttention(Map<String, String> map) {
        // Returns the BindManageListBean element type that getBindStuList() also returns.
        return mMyApis.cancelAttention(map);
    }

    @Override
    public Flowable<MyHttpResponse<String>> bindStu(Map<String, String> map) {
        return mMyApis.bindStu(map);
    }

    @Override
    public Flowable<MyHttpResponse<List<BindStuListBean>>> getBindStuList(String invitecode) {
        // The invite code is forwarded unchanged; this overload returns BindStuListBean entries.
        return mMyApis.getBindStuList(invitecode);
    }

    @Override
    public Flowable<MyHttpResponse<List<UserContactBean>>> getUserInfoContact(String userid) {
        // userid is a String although UserContactBean.UserID is an int, so a caller holding 1203
        // passes "1203".
        return mMyApis.getUserInfoContact(userid);
    }

    //home
    @Override
    public Flowable<MyHttpResponse<ClassInformListBean>> getClassInformList(Map<String, String> map) {
        return mMyApis.getClassInformList(map);
    }

    @Override
    public Flowable<MyHttpResponse<List<MessageClassStuBean>>> getClassStuList(String classId) {
        // MessageClassStuBean.ClassID is also a String, so an id taken from one returned entry can
        // be passed straight back here.
        return mMyApis.getClassStuList(classId);
    }

    @Override
    public Flowable<MyHttpResponse<List<ReadDetailsBean>>> getClassInformReadDetails(String serid, String classid) {
        // serid comes before classid, the same order getHomeWorkReadDetails and
        // getClassInformDetails use.
        return mMyApis.getClassInformReadDetails(serid, classid);
    }

    @Override
    public Flowable<MyHttpResponse<List<ClassInformListBean.ResultBean>>> addClassInform(String isSend, Map<String, String> map) {
        // The isSend flag travels as its own first argument ahead of the form map, the same shape
        // as addHomeWork and addClassActivity.
        return mMyApis.addClassInform(isSend, map);
    }

    @Override
    public Flowable<MyHttpResponse<List<ClassInformListBean>>> getClassInformDetails(String serid, String classid) {
        // Details come back typed as a list of ClassInformListBean, not as a single bean.
        return mMyApis.getClassInformDetails(serid, classid);
    }

    @Override
    public Flowable<MyHttpResponse<MessageTopBean>> getMessageClaStu() {
        return mMyApis.getMessageClaStu();
    }

    @Override
    public Flowable<MyHttpResponse<String>> addClassInformRemind(Map<String, String> map) {
        return mMyApis.addClassInformRemind(map);
    }

    @Override
    public Flowable<MyHttpResponse<String>> deleteClassInform(RequestBody body) {
        // The caller builds the RequestBody; it is passed through unchanged.
        return mMyApis.deleteClassInform(body);
    }

    @Override
    public Flowable<MyHttpResponse<List<ClassInformListBean.ResultBean>>> addClassInformRead(Map<String, String> map) {
        return mMyApis.addClassInformRead(map);
    }

    //message
    @Override
    public Flowable<MyHttpResponse<List<LeaveMessageBean>>> getLeaveMsgList(int senderId, int page, int count) {
        // Three int arguments go positionally as senderId, page, count, so mixing up page and
        // count would still compile.
        return mMyApis.getLeaveMsgList(senderId, page, count);
    }

    @Override
    public Flowable<MyHttpResponse<Integer>> updateLeaveMsgStatus(String ticket, int id) {
        // The ticket string precedes the int id; the payload is a boxed Integer.
        return mMyApis.updateLeaveMsgStatus(ticket, id);
    }

    //class
    @Override
    public Flowable<MyHttpResponse<List<HomeWorkListBean.ResultBean>>> updateHomeWork(Map<String, String> map) {
        // Update and add both return a HomeWorkListBean.ResultBean list; update takes no isSend
        // flag.
        return mMyApis.updateHomeWork(map);
    }

    @Override
    public Flowable<MyHttpResponse<List<HomeWorkListBean.ResultBean>>> addHomeWork(String isSend, Map<String, String> map) {
        return mMyApis.addHomeWork(isSend, map);
    }

    @Override
    public Flowable<MyHttpResponse<List<String>>> deleteHomeWorkReplyComment(RequestBody body) {
        return mMyApis.deleteHomeWorkReplyComment(body);
    }

    @Override
    public Flowable<MyHttpResponse<List<HomeWorkDetailsListBean.ResultBean.PraiseBean>>> createHomeWorkReplyPraise(Map<String, String> map) {
        return mMyApis.createHomeWorkReplyPraise(map);
    }

    @Override
    public Flowable<MyHttpResponse<List<HomeWorkDetailsListBean.ResultBean>>> addHomeWorkReply(String types, Map<String, String> map) {
        // The types string precedes the map, the same shape as addClassActivityReply.
        return mMyApis.addHomeWorkReply(types, map);
    }

    @Override
    public Flowable<MyHttpResponse<List<HomeWorkDetailsListBean.ResultBean.CommentBean>>> createHomeWorkReplyComment(Map<String, String> map) {
        return mMyApis.createHomeWorkReplyComment(map);
    }

    @Override
    public Flowable<MyHttpResponse<String>> deleteHomeWork(RequestBody body) {
        return mMyApis.deleteHomeWork(body);
    }

    @Override
    public Flowable<MyHttpResponse<HomeWorkListBean>> getHomeWorkList(Map<String, String> options) {
        return mMyApis.getHomeWorkList(options);
    }

    @Override
    public Flowable<MyHttpResponse<HomeWorkReplyAnthorityBean>> getHomeWorkReplyAnthority(Map<String, String> options) {
        // The result is a HomeWorkReplyAnthorityBean, whereas getHomeActivityReplyAnthority yields
        // a plain String.
        return mMyApis.getHomeWorkReplyAnthority(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<ReadDetailsBean>>> getHomeWorkReadDetails(String serid, String classid) {
        return mMyApis.getHomeWorkReadDetails(serid, classid);
    }

    @Override
    public Flowable<MyHttpResponse<List<HomeWorkListBean.ResultBean>>> getHomeWorkDetail(Map<String, String> options) {
        // A single homework detail still arrives typed as a list of ResultBean.
        return mMyApis.getHomeWorkDetail(options);
    }

    @Override
    public Flowable<MyHttpResponse<String>> getHomeActivityReplyAnthority(Map<String, String> options) {
        return mMyApis.getHomeActivityReplyAnthority(options);
    }

    @Override
    public Flowable<MyHttpResponse<String>> deleteHomeWorkReply(RequestBody body) {
        return mMyApis.deleteHomeWorkReply(body);
    }

    @Override
    public Flowable<MyHttpResponse<String>> addHomeWorkRemind(Map<String, String> map) {
        return mMyApis.addHomeWorkRemind(map);
    }

    @Override
    public Flowable<MyHttpResponse<List<ClassscheduleBean>>> getClassscheduleList(Map<String, String> options) {
        // Schedule reads and addClassschedule share the ClassscheduleBean list type; the
        // permission check uses ClassscheduleCheckBean.
        return mMyApis.getClassscheduleList(options);
    }

    @Override
    public Flowable<MyHttpResponse<HomeWorkDetailsListBean>> getHomeWorkDetailsList(Map<String, String> options) {
        return mMyApis.getHomeWorkDetailsList(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<ClassscheduleCheckBean>>> getClassschedulePermissions(Map<String, String> options) {
        return mMyApis.getClassschedulePermissions(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<HomeWorkListBean.ResultBean>>> addHomeWorkRead(Map<String, String> map) {
        return mMyApis.addHomeWorkRead(map);
    }

    //reminder
    @Override
    public Flowable<MyHttpResponse<List<AlarmBean>>> getWorkPlanRemindList() {
        // Takes no arguments and returns AlarmBean entries.
        return mMyApis.getWorkPlanRemindList();
    }

    @Override
    public Flowable<MyHttpResponse<List<PublishedRecipesListBean>>> getPublishedRecipes() {
        // Each PublishedRecipesListBean carries an int SerID, while deleteRecipe takes a String,
        // so SerID 42 is passed as "42".
        return mMyApis.getPublishedRecipes();
    }

    //recipes
    @Override
    public Flowable<MyHttpResponse<List<RecipesListBean>>> addRecipes(Map<String, String> map) {
        // addRecipes returns the same RecipesListBean list type as getRecipesList.
        return mMyApis.addRecipes(map);
    }

    @Override
    public Flowable<MyHttpResponse<List<RecipesListBean>>> getRecipesList(Map<String, String> options) {
        return mMyApis.getRecipesList(options);
    }

    @Override
    public Flowable<MyHttpResponse<String>> deleteRecipe(String serid) {
        // This delete takes the id directly rather than a RequestBody, as deleteSchoolSysInform
        // and deleteWorkPlanById also do.
        return mMyApis.deleteRecipe(serid);
    }

    @Override
    public Flowable<MyHttpResponse<String>> getRecipesAddAnthority(String userid) {
        // The add-permission check takes only the user id and yields a String payload.
        return mMyApis.getRecipesAddAnthority(userid);
    }

    //school
    @Override
    public Flowable<MyHttpResponse<List<GrowthRecordBillboardBean>>> getGrowthRecordBillboard(String userid) {
        // The growth record billboard is requested per user id string.
        return mMyApis.getGrowthRecordBillboard(userid);
    }

    @Override
    public Flowable<MyHttpResponse<List<GrowthRecordListBean.ResultBean.PraiseBean>>> createGrowthRecordPraise(Map<String, String> map) {
        // Praise and comment creation return the GrowthRecordListBean nested PraiseBean and
        // CommentBean list types.
        return mMyApis.createGrowthRecordPraise(map);
    }

    @Override
    public Flowable<MyHttpResponse<List<String>>> deleteGrowthRecordComment(RequestBody body) {
        return mMyApis.deleteGrowthRecordComment(body);
    }

    @Override
    public Flowable<MyHttpResponse<String>> deleteGrowthRecord(RequestBody body) {
        return mMyApis.deleteGrowthRecord(body);
    }

    @Override
    public Flowable<MyHttpResponse<List<GrowthRecordListBean.ResultBean.CommentBean>>> createGrowthRecordComment(Map<String, String> map) {
        return mMyApis.createGrowthRecordComment(map);
    }

    @Override
    public Flowable<MyHttpResponse<GrowthRecordListBean>> getGrowthRecordList(Map<String, String> options) {
        return mMyApis.getGrowthRecordList(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<GrowthRecordStuBean>>> getStuByCla(Map<String, String> options) {
        // Students are fetched through an options map rather than a class id argument.
        return mMyApis.getStuByCla(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<SubjectBean>>> getSubject(String userid) {
        return mMyApis.getSubject(userid);
    }

    /**
     * Creation returns a list of GrowthRecordListBean.ResultBean.
     */
    @Override
    public Flowable<MyHttpResponse<List<GrowthRecordListBean.ResultBean>>> addGrowthRecord(Map<String, String> map) {
        return mMyApis.addGrowthRecord(map);
    }

    @Override
    public Flowable<MyHttpResponse<String>> createGrowthRecordRemind(Map<String, String> options) {
        return mMyApis.createGrowthRecordRemind(options);
    }

    //classactivity
    @Override
    public Flowable<MyHttpResponse<ActivityTaskListBean>> getClassActivityList(Map<String, String> options) {
        // The activity list arrives as one ActivityTaskListBean, while reads and content details
        // return ResultBean lists.
        return mMyApis.getClassActivityList(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<ActivityTaskStatisticsBean>>> getActStats(Map<String, String> options) {
        // getActStats and getTaskStats both return ActivityTaskStatisticsBean lists, from
        // different endpoints.
        return mMyApis.getActStats(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<ActivityTaskListBean.ResultBean>>> addClassActivityRead(Map<String, String> map) {
        return mMyApis.addClassActivityRead(map);
    }

    @Override
    public Flowable<MyHttpResponse<List<ActivityTaskListBean.ResultBean>>> getClassActivityConDetails(Map<String, String> options) {
        return mMyApis.getClassActivityConDetails(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<ReadDetailsBean>>> getClassActivityReadDetails(Map<String, String> options) {
        // Unlike the notice and homework read details, which take serid and classid, this one
        // takes an options map; all three return ReadDetailsBean lists.
        return mMyApis.getClassActivityReadDetails(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<ActivityTaskStatisticsBean>>> getTaskStats(Map<String, String> options) {
        return mMyApis.getTaskStats(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<ActivityTaskListBean.ResultBean>>> addClassActivity(String isSend, Map<String, String> map) {
        return mMyApis.addClassActivity(isSend, map);
    }

    @Override
    public Flowable<MyHttpResponse<List<ActivityTaskReplyListBean.ResultBean>>> addClassActivityReply(String types, Map<String, String> map) {
        return mMyApis.addClassActivityReply(types, map);
    }

    @Override
    public Flowable<MyHttpResponse<List<ClassscheduleBean>>> addClassschedule(Map<String, String> map) {
        return mMyApis.addClassschedule(map);
    }

    @Override
    public Flowable<MyHttpResponse<String>> addClassActivityReplyRead(Map<String, String> map) {
        return mMyApis.addClassActivityReplyRead(map);
    }

    @Override
    public Flowable<MyHttpResponse<String>> getClassActivityReadAnthority(String classid, String userid) {
        // classid comes before userid here, the opposite of getSchoolSysAddAnthority, which puts
        // userid first.
        return mMyApis.getClassActivityReadAnthority(classid, userid);
    }

    @Override
    public Flowable<MyHttpResponse<ActivityTaskReplyListBean>> getClassActivityReplyList(Map<String, String> options) {
        return mMyApis.getClassActivityReplyList(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity.PraiseEntity>>> praiseClassActivityReply(Map<String, String> map) {
        // Reuses the class circle PraiseEntity type for activity reply praise.
        return mMyApis.praiseClassActivityReply(map);
    }

    @Override
    public Flowable<MyHttpResponse<List<String>>> deleteActivityReplyComment(RequestBody body) {
        return mMyApis.deleteActivityReplyComment(body);
    }

    @Override
    public Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity.CommentEntity>>> createClassActivityReplyComment(Map<String, String> map) {
        // Reuses the class circle CommentEntity type for activity reply comments.
        return mMyApis.createClassActivityReplyComment(map);
    }

    @Override
    public Flowable<MyHttpResponse<String>> deleteClassActivityReply(RequestBody body) {
        return mMyApis.deleteClassActivityReply(body);
    }

    @Override
    public Flowable<MyHttpResponse<String>> deleteClassActivity(String moduleType, RequestBody body) {
        // The only delete that carries a moduleType string ahead of its RequestBody.
        return mMyApis.deleteClassActivity(moduleType, body);
    }

    //schoolsys
    @Override
    public Flowable<MyHttpResponse<SchSysInfoListBean>> getSchoolSysInformList(Map<String, String> options) {
        // The notice list is one SchSysInfoListBean, while create, detail and read return
        // ResultBean lists.
        return mMyApis.getSchoolSysInformList(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<SchSysInfoListBean.ResultBean>>> createSchoolSysInform(Map<String, String> map) {
        return mMyApis.createSchoolSysInform(map);
    }

    @Override
    public Flowable<MyHttpResponse<List<SchSysInfoListBean.ResultBean>>> getSchoolSysInformDetail(String serid) {
        return mMyApis.getSchoolSysInformDetail(serid);
    }

    @Override
    public Flowable<MyHttpResponse<List<SchSysInfoListBean.ResultBean>>> addSchoolSysRead(Map<String, String> map) {
        return mMyApis.addSchoolSysRead(map);
    }

    @Override
    public Flowable<MyHttpResponse<String>> deleteSchoolSysInform(String serid) {
        // The notice id is passed directly as a String rather than inside a RequestBody.
        return mMyApis.deleteSchoolSysInform(serid);
    }

    @Override
    public Flowable<MyHttpResponse<SchInfoReadDetailsBean>> getSchoolInformReadDetails(Map<String, String> options) {
        // Read details here come as a SchInfoReadDetailsBean, not as the ReadDetailsBean list used
        // by class notices.
        return mMyApis.getSchoolInformReadDetails(options);
    }

    @Override
    public Flowable<MyHttpResponse<String>> getSchoolSysAddAnthority(String userid, String moduleType) {
        // userid comes before moduleType.
        return mMyApis.getSchoolSysAddAnthority(userid, moduleType);
    }

    //schoolroom
    @Override
    public Flowable<MyHttpResponse<GradeAndStuListBean>> getGradeAndStuList() {
        return mMyApis.getGradeAndStuList();
    }

    @Override
    public Flowable<MyHttpResponse<CourseTeacherListBean>> getCourseTeacherList(Map<String, String> options) {
        return mMyApis.getCourseTeacherList(options);
    }

    @Override
    public Flowable<EZBean> getEZKeyAndToken(String postTime, String validCode) {
        // EZBean is the whole response type, with no MyHttpResponse wrapper, so its status is read
        // from the bean itself; postTime comes before validCode.
        return mMyApis.getEZKeyAndToken(postTime, validCode);
    }

    @Override
    public Flowable<MyHttpResponse<String>> getVacateCheckPermissions(Map<String, String> options) {
        return mMyApis.getVacateCheckPermissions(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<VacateItemsBean>>> checkVacateStu(Map<String, String> options) {
        // Returns the same VacateItemsBean type as getVacateItems, whose CodeID and Name become
        // LeaveType and LeaveName.
        return mMyApis.checkVacateStu(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<VacateListBean.ResultBean>>> addVacateStu(Map<String, String> map) {
        return mMyApis.addVacateStu(map);
    }

    @Override
    public Flowable<MyHttpResponse<VacateListBean>> getVacateList(Map<String, String> options) {
        return mMyApis.getVacateList(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<VacateItemsBean>>> getVacateItems() {
        return mMyApis.getVacateItems();
    }

    //teacher
    @Override
    public Flowable<MyHttpResponse<HomePageListBean>> getMessageList(int pageSize, String time) {
        // An int page size comes before the time string.
        return mMyApis.getMessageList(pageSize, time);
    }

    @Override
    public Flowable<MyHttpResponse<ClassAndStuListBean>> fetchClassAndStuList() {
        // The interface name differs from the endpoint: this reaches getClassAndStuList, which
        // shares the ClassAndStuListBean type with getSchAndStuList.
        return mMyApis.getClassAndStuList();
    }

    @Override
    public Flowable<MyHttpResponse<ClassAndStuListBean>> getSchAndStuList() {
        return mMyApis.getSchAndStuList();
    }

    @Override
    public Flowable<MyHttpResponse<String>> isOpenSms(String schserid, String modular) {
        // schserid comes before modular; the answer is a String payload.
        return mMyApis.isOpenSms(schserid, modular);
    }

    @Override
    public Flowable<MyHttpResponse<List<GradeBean>>> getGradeList() {
        return mMyApis.getGradeList();
    }

    @Override
    public Flowable<MyHttpResponse<List<StatisticsDetailListBean>>> getStatisticsActivityTaskList(Map<String, String> options) {
        // getStatisticsActivityTaskList, getStatisticsClassOrUserList, getStatisticsLeaveList and
        // getStatisticsSchList all return StatisticsDetailListBean lists and differ only in the
        // endpoint reached.
        return mMyApis.getStatisticsActivityTaskList(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<StatisticsDetailListBean>>> getStatisticsClassOrUserList(Map<String, String> options) {
        return mMyApis.getStatisticsClassOrUserList(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<StatisticsDetailListBean>>> getStatisticsLeaveList(Map<String, String> options) {
        return mMyApis.getStatisticsLeaveList(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<StatisticsDetailListBean>>> getStatisticsSchList(Map<String, String> options) {
        return mMyApis.getStatisticsSchList(options);
    }

    //user (work plan)
    @Override
    public Flowable<MyHttpResponse<List<WorkPlanSelectPersonBean>>> getGroupsAndUsers() {
        // Each returned WorkPlanSelectPersonBean is one top-level group, with users both in its
        // sub-groups and in its own userList, so both lists must be read to collect everyone.
        return mMyApis.getGroupsAndUsers();
    }

    @Override
    public Flowable<MyHttpResponse<List<TagBean>>> getTagList() {
        return mMyApis.getTagList();
    }

    @Override
    public Flowable<MyHttpResponse<String>> deleteWorkPlanById(String id) {
        // The work plan id is passed as a String.
        return mMyApis.deleteWorkPlanById(id);
    }

    @Override
    public Flowable<MyHttpResponse<String>> addWorkPlan(Map<String, String> map) {
        // Add and update both send a map and get a String payload back.
        return mMyApis.addWorkPlan(map);
    }

    @Override
    public Flowable<MyHttpResponse<String>> updateWorkPlan(Map<String, String> options) {
        return mMyApis.updateWorkPlan(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<String>>> getWorkPlanType() {
        return mMyApis.getWorkPlanType();
    }

    @Override
    public Flowable<MyHttpResponse<WorkPlanMainBean>> getWorkListByYearMonth(String yearMonth) {
        // yearMonth is forwarded as is; nothing here checks its format.
        return mMyApis.getWorkListByYearMonth(yearMonth);
    }

    @Override
    public Flowable<MyHttpResponse<WorkPlanListBean>> searchWorkPlanList(Map<String, String> options) {
        return mMyApis.searchWorkPlanList(options);
    }

    //user (share, service)
    @Override
    public Flowable<MyHttpResponse<String>> getShareInviteUrl() {
        // The invite link needs no arguments, while getShareUrl takes an options map.
        return mMyApis.getShareInviteUrl();
    }

    @Override
    public Flowable<MyHttpResponse<String>> getShareUrl(Map<String, String> options) {
        return mMyApis.getShareUrl(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<ServiceTelBean>>> getServiceTel() {
        // Each ServiceTelBean holds one Tel; nothing here checks whether the returned list is
        // empty.
        return mMyApis.getServiceTel();
    }
}
