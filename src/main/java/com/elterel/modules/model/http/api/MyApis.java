/*
 * Declares the app's HTTP endpoints as a Retrofit interface that holds no state. Retrofit builds
 * the implementation at runtime and resolves each relative path against the base URL of the
 * Retrofit instance that creates it. Most methods wrap their result as Flowable of MyHttpResponse,
 * with the payload type as the generic argument. getEZKeyAndToken instead returns the bare EZBean
 * and uses an absolute URL, which Retrofit takes in place of the base URL. GET calls send
 * parameters as a query string. Form posts send url-encoded fields, and most deletes take a
 * RequestBody that the caller builds whole. Methods tagged with a Domain-Name header carry that
 * header on every request they make.
 */
package com.elterel.modules.model.http.api;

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
import com.elterel.modules.model.http.response.MyHttpResponse;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 网络请求接口
 */

public interface MyApis {

    //上传文件
    @Multipart
    @POST("homesch/api/Common/ImageUpload/data")
    Flowable<MyHttpResponse<List<String>>> uploadFile(@Query("modetype") String modetype, @Part List<MultipartBody.Part> parts);
    //获取班级和学生列表
    @GET("homesch/api/Common/ExternalCom/GetTeaClaStuInfo")
    Flowable<MyHttpResponse<ClassAndStuListBean>> getClassAndStuList();
    //获取老师课程列表
    @GET("homesch/api/HSch_TeaSub/TeaSub/List")
    Flowable<MyHttpResponse<CourseTeacherListBean>> getCourseTeacherList(@QueryMap Map<String, String> maps);
    //首页获取消息列表
    @GET("homesch/api/Common/ExternalCom/TimeMessageList")
    Flowable<MyHttpResponse<HomePageListBean>> getMessageList(@Query("PageSize") int pageSize,
                                                              @Query("time") String time);

    //班级作业列表
    @GET("homesch/api/HSch_Task/HomeSch_Task/TimeList")
    Flowable<MyHttpResponse<HomeWorkListBean>> getHomeWorkList(@QueryMap Map<String, String> maps);
    //根据serid查询作业信息 获取单条作业信息
    @GET("homesch/api/HSch_Task/HomeSch_Task/TaskDetails")
    Flowable<MyHttpResponse<List<HomeWorkListBean.ResultBean>>> getHomeWorkDetail(@QueryMap Map<String, String> maps);
    //班级作业上传
    @FormUrlEncoded
    @POST("homesch/api/HSch_Task/HomeSch_Task/Create")
    Flowable<MyHttpResponse<List<HomeWorkListBean.ResultBean>>> addHomeWork(@Query("IsSend") String i, @FieldMap Map<String, String> params);
    //作业修改
    @FormUrlEncoded
    @POST("homesch/api/HSch_Task/HomeSch_Task/Update")
    Flowable<MyHttpResponse<List<HomeWorkListBean.ResultBean>>> updateHomeWork(@FieldMap Map<String, String> maps);
    //作业删除
    @POST("homesch/api/HSch_Task/HomeSch_Task/Delete")
    Flowable<MyHttpResponse<String>> deleteHomeWork(@Body RequestBody body);
    //作业添加已读
    @FormUrlEncoded
    @POST("homesch/api/HSch_Task/HomeSch_Task/AddRead")
    Flowable<MyHttpResponse<List<HomeWorkListBean.ResultBean>>> addHomeWorkRead(@FieldMap Map<String, String> maps);
    //作业添加提醒
    @FormUrlEncoded
    @POST("homesch/api/HSch_Task/HomeSch_Task/RemindCreat")
    Flowable<MyHttpResponse<String>> addHomeWorkRemind(@FieldMap Map<String, String> maps);
    //作业已读详情
    @GET("homesch/api/HSch_Task/HomeSch_Task/Details")
    Flowable<MyHttpResponse<List<ReadDetailsBean>>> getHomeWorkReadDetails(@Query("serid") String serid, @Query("classid") String classid);
    //班级作业回复记录
    @GET("homesch/api/HSch_Task/HomeSch_TaskComment/TaskComList")
    Flowable<MyHttpResponse<HomeWorkDetailsListBean>> getHomeWorkDetailsList(@QueryMap Map<String, String> maps);
    //添加回复 / 回复列表 回复的上传
    @FormUrlEncoded
    @POST("homesch/api/HSch_Task/HomeSch_TaskComment/TaskComCreate")
    Flowable<MyHttpResponse<List<HomeWorkDetailsListBean.ResultBean>>> addHomeWorkReply(@Query("types") String types, @FieldMap Map<String, String> maps);
    //班级作业回复删除
    @POST ("homesch/api/HSch_Task/HomeSch_TaskComment/Delete")
    Flowable<MyHttpResponse<String>> deleteHomeWorkReply(@Body RequestBody body);
    //回复权限
    @GET ("homesch/api/Common/ExternalCom/GetReplyAnthority")
    Flowable<MyHttpResponse<HomeWorkReplyAnthorityBean>> getHomeWorkReplyAnthority(@QueryMap Map<String, String> maps);
    //班级作业回复点赞
    @FormUrlEncoded
    @POST("homesch/api/HSch_Task/HomeSch_TaskComment/PraiseCreate")
    Flowable<MyHttpResponse<List<HomeWorkDetailsListBean.ResultBean.PraiseBean>>> createHomeWorkReplyPraise(@FieldMap Map<String, String> maps);
    //班级作业回复评论
    @FormUrlEncoded
    @POST("homesch/api/HSch_Task/HomeSch_TaskComment/CommentCreate")
    Flowable<MyHttpResponse<List<HomeWorkDetailsListBean.ResultBean.CommentBean>>> createHomeWorkReplyComment(@FieldMap Map<String, String> maps);
    //班级作业回复评论删除
    @POST("homesch/api/HSch_Task/HomeSch_TaskComment/CommentDelete")
    Flowable<MyHttpResponse<List<String>>> deleteHomeWorkReplyComment(@Body RequestBody body);

//////////////班级消息////////////
    //班级消息列表
    @FormUrlEncoded
    @POST("homesch/api/HSch_Notice/HomeSch_ClassNotice/ListAPP")
    Flowable<MyHttpResponse<ClassInformListBean>> getClassInformList(@FieldMap Map<String, String> maps);
    //班级消息详情
    @GET("homesch/api/HSch_Notice/HomeSch_ClassNotice/NoticeDetails")
    Flowable<MyHttpResponse<List<ClassInformListBean>>> getClassInformDetails(@Query("serid") String serid , @Query("classid") String classid);
    //班级消息已读详情
    @GET("homesch/api/HSch_Notice/HomeSch_ClassNotice/Details")
    Flowable<MyHttpResponse<List<ReadDetailsBean>>> getClassInformReadDetails(@Query("serid") String serid , @Query("classid") String classid);
    //添加班级消息
    @FormUrlEncoded
    @POST("homesch/api/HSch_Notice/HomeSch_ClassNotice/Create")
    Flowable<MyHttpResponse<List<ClassInformListBean.ResultBean>>> addClassInform(@Query("IsSend") String i , @FieldMap Map<String, String>  maps);
    //班级消息添加已读
    @FormUrlEncoded
    @POST("homesch/api/HSch_Notice/HomeSch_ClassNotice/AddRead")
    Flowable<MyHttpResponse<List<ClassInformListBean.ResultBean>>> addClassInformRead(@FieldMap Map<String, String> maps);

    //已读推送
    @FormUrlEncoded
    @POST("homesch/api/HSch_Notice/HomeSch_ClassNotice/RemindCreat")
    Flowable<MyHttpResponse<String>> addClassInformRemind(@FieldMap Map<String, String> maps);
    //班级消息删除
    @POST("homesch/api/HSch_Notice/HomeSch_ClassNotice/Delete")
    Flowable<MyHttpResponse<String>> deleteClassInform(@Body RequestBody body);
////////班级圈///////////

    //班级圈按时间异步加载
    @GET("homesch/api/HSch_Circle/HomeSch_ClassCircle/TimeList")
    Flowable<MyHttpResponse<ClassCircleListBean>> getClassCircleList(@QueryMap Map<String, String> maps);
    //班级圈添加作品
    @FormUrlEncoded
    @POST("homesch/api/HSch_Circle/HomeSch_ClassCircle/Create")
    Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity>>> addClassCircle(@FieldMap Map<String, String> maps);
    //班级圈添加点赞
    @FormUrlEncoded
    @POST("homesch/api/HSch_Circle/HomeSch_ClassCircle/PraiseCreate")
    Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity.PraiseEntity>>> praiseClassCircle(@FieldMap Map<String, String> maps);
    //班级圈添加评论
    @FormUrlEncoded
    @POST("homesch/api/HSch_Circle/HomeSch_ClassCircle/CommentCreate")
    Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity.CommentEntity>>> classCircleCommentCreate(@FieldMap Map<String, String> maps);
    //班级圈评论删除
    @POST("homesch/api/HSch_Circle/HomeSch_ClassCircle/CircleCommentDel")
    Flowable<MyHttpResponse<List<String>>> deleteClassCircleComment(@Body RequestBody body);
    //班级圈删除
    @POST("homesch/api/HSch_Circle/HomeSch_ClassCircle/Delete")
    Flowable<MyHttpResponse<String>> deleteClassCircle(@Body RequestBody body);
/////////成长记录///////////
    //获取成长记录列表
    @GET("homesch/api/HSch_Growth/HomeSch_GrowthRecord/TimeList")
    Flowable<MyHttpResponse<GrowthRecordListBean>> getGrowthRecordList(@QueryMap Map<String, String> maps);
    //获取标签
    @GET("homesch/api/HSch_Growth/HomeSch_GrowthRecord/GetTagList")
    Flowable<MyHttpResponse<List<TagBean>>> getTagList();

    //发布上传
    @FormUrlEncoded
    @POST("homesch/api/HSch_Growth/HomeSch_GrowthRecord/Create")
    Flowable<MyHttpResponse<List<GrowthRecordListBean.ResultBean>>> addGrowthRecord(@FieldMap Map<String, String> maps);
    //成长记录点赞
    @FormUrlEncoded
    @POST("homesch/api/HSch_Growth/HomeSch_GrowthRecord/PraiseCreate")
    Flowable<MyHttpResponse<List<GrowthRecordListBean.ResultBean.PraiseBean>>> createGrowthRecordPraise(@FieldMap Map<String, String> maps);
    //成长记录评论
    @FormUrlEncoded
    @POST("homesch/api/HSch_Growth/HomeSch_GrowthRecord/CommentCreate")
    Flowable<MyHttpResponse<List<GrowthRecordListBean.ResultBean.CommentBean>>> createGrowthRecordComment(@FieldMap Map<String, String> maps);
    //成长记录评论删除
    @POST("homesch/api/HSch_Growth/HomeSch_GrowthRecord/CommentDelete")
    Flowable<MyHttpResponse<List<String>>> deleteGrowthRecordComment(@Body RequestBody body);
    //成长记录删除
    @POST("homesch/api/HSch_Growth/HomeSch_GrowthRecord/Delete")
    Flowable<MyHttpResponse<String>> deleteGrowthRecord(@Body RequestBody body);
    //成长记录新增提醒
    @FormUrlEncoded
    @POST("homesch/api/Common/ExternalCom/RemindCreat")
    Flowable<MyHttpResponse<String>> createGrowthRecordRemind(@FieldMap Map<String, String> maps);
    //成长记录班级列表
    @GET("homesch/api/HSch_Growth/HomeSch_GrowthRecord/GetClaStuList")
    Flowable<MyHttpResponse<List<GrowthRecordBillboardBean>>> getGrowthRecordBillboard(@Query("userid")String userid);
    //成长记录根据班级查询学生
    @GET("homesch/api/HSch_Growth/HomeSch_GrowthRecord/GetstuByCla")
    Flowable<MyHttpResponse<List<GrowthRecordStuBean>>> getStuByCla(@QueryMap Map<String, String> maps);

    //活动任务
    //班级活动删除
    @POST("homesch/api/HSch_TaskActivity/HomeSch_TaskActivity/Delete")
    Flowable<MyHttpResponse<String>> deleteClassActivity(@Query("MTypes") String mTypes, @Body RequestBody body);
    //班级活动回复权限
    @GET("homesch/api/HSch_TaskActivity/HomeSch_TaskActivity/ActCommentPower")
    Flowable<MyHttpResponse<String>> getHomeActivityReplyAnthority(@QueryMap Map<String, String> maps);
    //班级活动回复删除
    @POST ("homesch/api/HSch_TaskActivity/HomeSch_TActComment/TActCommentDel")
    Flowable<MyHttpResponse<String>> deleteClassActivityReply(@Body RequestBody body);
    //班级活动详情
    @GET("homesch/api/HSch_TaskActivity/HomeSch_TaskActivity/ConDetails")
    Flowable<MyHttpResponse<List<ActivityTaskListBean.ResultBean>>> getClassActivityConDetails(@QueryMap Map<String, String> maps);
    //班级活动统计
    @GET("homesch/api/HSch_TaskActivity/HomeSch_TActComStats/GetTaskStats")
    Flowable<MyHttpResponse<List<ActivityTaskStatisticsBean>>> getTaskStats(@QueryMap Map<String, String> maps);
    //班级活动统计
    @GET("homesch/api/HSch_TaskActivity/HomeSch_TActComStats/GetActStats")
    Flowable<MyHttpResponse<List<ActivityTaskStatisticsBean>>> getActStats(@QueryMap Map<String, String> maps);
    //班级活动列表
    @GET("homesch/api/HSch_TaskActivity/HomeSch_TaskActivity/List")
    Flowable<MyHttpResponse<ActivityTaskListBean>> getClassActivityList(@QueryMap Map<String, String> maps);
    //班级活动已读详情
    @GET ("homesch/api/HSch_TaskActivity/HomeSch_TaskActivity/Details")
    Flowable<MyHttpResponse<List<ReadDetailsBean>>> getClassActivityReadDetails(@QueryMap Map<String, String> maps);
    //班级活动添加已读
    @FormUrlEncoded
    @POST("homesch/api/HSch_TaskActivity/HomeSch_TaskActivity/AddRead")
    Flowable<MyHttpResponse<List<ActivityTaskListBean.ResultBean>>> addClassActivityRead(@FieldMap Map<String, String> params);
    //班级活动添加已读 和已读推送
    @POST ("homesch/api/HSch_TaskActivity/HomeSch_TActComReady/Create")
    Flowable<MyHttpResponse<String>> addClassActivityReplyRead(@QueryMap Map<String, String> params);
    //班级活动已读权限
    @GET ("homesch/api/HSch_TaskActivity/HomeSch_TActComReady/GetAuthority")
    Flowable<MyHttpResponse<String>> getClassActivityReadAnthority(@Query("classid") String classid, @Query("userid") String userid);
    //班级活动列表回复
    @GET ("homesch/api/HSch_TaskActivity/HomeSch_TActComment/TActCommentList")
    Flowable<MyHttpResponse<ActivityTaskReplyListBean>> getClassActivityReplyList(@QueryMap Map<String, String> maps);
    //班级活动回复点赞
    @FormUrlEncoded
    @POST ("homesch/api/HSch_TaskActivity/HomeSch_TActComment/PraiseCreate")
    Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity.PraiseEntity>>> praiseClassActivityReply(@FieldMap Map<String, String> maps);
    //班级活动回复评论
    @FormUrlEncoded
    @POST ("homesch/api/HSch_TaskActivity/HomeSch_TActComment/CommentCreate")
    Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity.CommentEntity>>> createClassActivityReplyComment(@FieldMap Map<String, String> maps);
    //班级活动回复评论删除
    @POST("homesch/api/HSch_TaskActivity/HomeSch_TActComment/CommentDelete")
    Flowable<MyHttpResponse<List<String>>> deleteActivityReplyComment(@Body RequestBody body);

    //班级活动添加
    @FormUrlEncoded
    @POST ("homesch/api/HSch_TaskActivity/HomeSch_TaskActivity/Create")
    Flowable<MyHttpResponse<List<ActivityTaskListBean.ResultBean>>> addClassActivity(@Query("IsSend") String i, @FieldMap Map<String, String> maps);
    //班级活动添加回复
    @FormUrlEncoded
    @POST ("homesch/api/HSch_TaskActivity/HomeSch_TActComment/TActCommentCreate")
    Flowable<MyHttpResponse<List<ActivityTaskReplyListBean.ResultBean>>> addClassActivityReply(@Query("types") String types, @FieldMap Map<String, String> maps);

////////////////////校园通知/////////////////
    //获取权限
    @GET("homesch/api/HSch_SchNotice/HomeSch_SchNotice/GetAddAnthority")
    Flowable<MyHttpResponse<String>> getSchoolSysAddAnthority(@Query("userid") String userid , @Query("MTypes") String MTypes);
    //校园通知发布
    @FormUrlEncoded
    @POST("homesch/api/HSch_SchNotice/HomeSch_SchNotice/Create")
    Flowable<MyHttpResponse<List<SchSysInfoListBean.ResultBean>>> createSchoolSysInform(@FieldMap Map<String, String> maps);
    //校园通知列表
    @GET("homesch/api/HSch_SchNotice/HomeSch_SchNotice/TimeList")
    Flowable<MyHttpResponse<SchSysInfoListBean>> getSchoolSysInformList(@QueryMap Map<String, String> maps);
    //校园通知删除
    @POST("homesch/api/HSch_SchNotice/HomeSch_SchNotice/Delete")
    Flowable<MyHttpResponse<String>> deleteSchoolSysInform(@Query("serid") String serid);
    //校园通知详情
    @GET("homesch/api/HSch_SchNotice/HomeSch_SchNotice/ConDetails")
    Flowable<MyHttpResponse<List<SchSysInfoListBean.ResultBean>>> getSchoolSysInformDetail(@Query("serid") String serid);
    //校园通知已读详情
    @GET("homesch/api/HSch_SchNotice/HomeSch_SchNotice/Details")
    Flowable<MyHttpResponse<SchInfoReadDetailsBean>> getSchoolInformReadDetails(@QueryMap Map<String, String> maps);
    //校园通知年级列表
    @GET("homesch/api/HSch_SchNotice/HomeSch_SchNotice/GetGradeList")
    Flowable<MyHttpResponse<List<GradeBean>>> getGradeList();
    //校园通知页面班级列表学生列表
    @GET("homesch/api/Common/ExternalCom/GetTeaSchStuInfo")
    Flowable<MyHttpResponse<ClassAndStuListBean>> getSchAndStuList();
    //校园通知页面年级列表学生列表
    @GET("homesch/api/Common/ExternalCom/GetTeaGradeStuInfo")
    Flowable<MyHttpResponse<GradeAndStuListBean>> getGradeAndStuList();
    //校园通知添加已读
    @FormUrlEncoded
    @POST("homesch/api/HSch_SchNotice/HomeSch_SchNotice/AddRead")
    Flowable<MyHttpResponse<List<SchSysInfoListBean.ResultBean>>> addSchoolSysRead(@FieldMap Map<String, String> maps);

/////////////请假/////////////
    //请假列表
    @GET("homesch/api/HSch_Leave/HomeSch_Leave/List")
    Flowable<MyHttpResponse<VacateListBean>> getVacateList(@QueryMap Map<String, String> maps);
    //请假学生选择
    @GET("homesch/api/HSch_Leave/HomeSch_Leave/LeaveList")
    Flowable<MyHttpResponse<List<VacateItemsBean>>> getVacateItems();
    //请假审核权限
    @GET("homesch/api/HSch_Leave/HomeSch_Leave/AuditPower")
    Flowable<MyHttpResponse<String>> getVacateCheckPermissions(@QueryMap Map<String, String> maps);
    //请假审核
    @GET("homesch/api/HSch_Leave/HomeSch_Leave/Audit")
    Flowable<MyHttpResponse<List<VacateItemsBean>>> checkVacateStu(@QueryMap Map<String, String> maps);
    //请假添加
    @FormUrlEncoded
    @POST("homesch/api/HSch_Leave/HomeSch_Leave/Create")
    Flowable<MyHttpResponse<List<VacateListBean.ResultBean>>> addVacateStu(@FieldMap Map<String, String> maps);
/////////////主流程(校园菜单)////////////////////////
    //获取学生关注率
    @GET("homesch/api/Common/ExternalCom/StuAttentionRate")
    Flowable<MyHttpResponse<List<BindFamListBean>>> getStuAttentionRate(@QueryMap Map<String, String> maps);

    //获取科目列表
    @GET("homesch/api/Common/ExternalCom/GetSubject")
    Flowable<MyHttpResponse<List<SubjectBean>>> getSubject(@Query("userid") String userid);

    //////////联系人//////////
    //根据人获得详细信息和共同班级
    @GET("homesch/api/Common/ExternalCom/GetInfoByUserID")
    Flowable<MyHttpResponse<List<UserContactBean>>> getUserInfoContact(@Query("userid") String userid);
    //获得亲属联系人
    @GET("homesch/api/Common/ExternalCom/GetClaidByFam")
    Flowable<MyHttpResponse<List<FamContactBean>>> getFamContact(@Query("schserid")String schserid,@Query("classid")String classid);

    /////////////我的//////////////////
    //获取邀请分享地址
    @GET("homesch/api/Common/ExternalCom/AppUrl")
    Flowable<MyHttpResponse<String>> getShareInviteUrl();
    //获取分享地址
    @GET("homesch/api/Common/ExternalCom/ShareUrl")
    Flowable<MyHttpResponse<String>> getShareUrl(@QueryMap Map<String, String> maps);
    //被开通消息绑定的本人
    @GET("homesch/api/Common/Mine/StuFamList")
    Flowable<MyHttpResponse<List<BindManageListBean>>> getBindStuList();
    //根据邀请码获取亲属列表
    @GET("homesch/api/Common/Mine/FamList")
    Flowable<MyHttpResponse<List<BindStuListBean>>> getBindStuList(@Query("invitecode")String inviteCode);
    //绑定亲属关系
    @FormUrlEncoded
    @POST("homesch/api/Common/Mine/BindFamRelation")
    Flowable<MyHttpResponse<String>> bindStu(@FieldMap Map<String, String> maps);
    //解绑开通消息的
    @FormUrlEncoded
    @POST("homesch/api/Common/Mine/RemoveFam")
    Flowable<MyHttpResponse<List<BindManageListBean>>> cancelAttention(@FieldMap Map<String, String> maps);
    //查询服务电话清单
    @GET("homesch/api/Common/Mine/Helper")
    Flowable<MyHttpResponse<List<ServiceTelBean>>> getServiceTel();

    //班级圈背景图
    @GET("homesch/api/Common/ExternalCom/BackgroundImg")
    Flowable<MyHttpResponse<List<CircleBgBean>>> getCircleBg();

    /**
     * Sends three named form fields and gets back the same list type as getCircleBg. Retrofit
     * turns the int id into its decimal string, so an id of 5 goes out as serid=5. Retrofit leaves
     * a null personSign or backImg out of the body rather than sending it empty. The field names
     * are case-sensitive and must match the server exactly as written. Because this method uses
     * Field parameters, the FormUrlEncoded annotation is required, and Retrofit rejects the
     * interface when it builds the method without it.
     */
    @FormUrlEncoded
    @POST("homesch/api/Common/ExternalCom/AddBgImg")
    Flowable<MyHttpResponse<List<CircleBgBean>>> addCircleBg( @Field("serid") int id, @Field("PersonSign") String personSign,
                                                              @Field("BackImg") String backImg);

    //老师统计

    //获取老师所教年级班级列表
    @GET("homesch/api/State/HomeSchState/GetClassList")
    Flowable<MyHttpResponse<List<StatisticsDetailListBean>>> getStatisticsClassOrUserList(@QueryMap Map<String, String> maps);
    //获取学校统计列表
    @GET("homesch/api/State/HomeSchState/GetTimeList")
    Flowable<MyHttpResponse<List<StatisticsDetailListBean>>> getStatisticsSchList(@QueryMap Map<String, String> maps);
    //获取请假统计列表
    @GET("homesch/api/State/HomeSchState/GetLeaveList")
    Flowable<MyHttpResponse<List<StatisticsDetailListBean>>> getStatisticsLeaveList(@QueryMap Map<String, String> maps);
    //获取活动任务统计列表
    @GET("homesch/api/State/HomeSchState/GetTActComList")
    Flowable<MyHttpResponse<List<StatisticsDetailListBean>>> getStatisticsActivityTaskList(@QueryMap Map<String, String> maps);

    //////////////学校是否开通短信提醒//////////////
    @GET("homesch/api/Common/ExternalCom/IsMsgBySchModu")
    Flowable<MyHttpResponse<String>> isOpenSms(@Query("schserid")String schserid, @Query("Modular") String modular);


    /////////// 获取萤石云Key和Token //////////////
    @FormUrlEncoded
    @POST("http://cloud.edu-card.example/API/Card/ServerToken.ashx#url_ignore")
    Flowable<EZBean> getEZKeyAndToken(@Field("PostTime") String postTime, @Field("ValidCode") String validCode);



    ////////////////////// 工作安排模块接口///////////////////

    //获取提醒列表
    @GET("mobiapi/SearchRemindList")
    @Headers("Domain-Name:workarrange")
    Flowable<MyHttpResponse<List<AlarmBean>>> getWorkPlanRemindList();

    //获取工作计划类型
    @GET("mobiapi/SearchWorkPlanType")
    @Headers("Domain-Name:workarrange")
    Flowable<MyHttpResponse<List<String>>> getWorkPlanType();

    //按年月查询工作计划列表
    @GET("mobiapi/SearchWorkListByYearMonth")
    @Headers("Domain-Name:workarrange")
    Flowable<MyHttpResponse<WorkPlanMainBean>> getWorkListByYearMonth(@Query("yearMonth") String date);

    //获取工作计划列表
    @GET("mobiapi/SearchWorkPlanList")
    @Headers("Domain-Name:workarrange")
    Flowable<MyHttpResponse<WorkPlanListBean>> searchWorkPlanList(@QueryMap Map<String, String> params);

    //添加工作计划
    @FormUrlEncoded
    @POST("mobiapi/AddWorkPlan")
    @Headers("Domain-Name:workarrange")
    Flowable<MyHttpResponse<String>> addWorkPlan(@FieldMap Map<String, String> params);

    //获取群组或个人信息
    @GET("mobiapi/SearchGroupsAndUsers")
    @Headers("Domain-Name:workarrange")
    Flowable<MyHttpResponse<List<WorkPlanSelectPersonBean>>> getGroupsAndUsers();

    //修改工作计划
    @GET("mobiapi/UpdateWorkPlan")
    @Headers("Domain-Name:workarrange")
    Flowable<MyHttpResponse<String>> updateWorkPlan(@QueryMap Map<String, String> params);

    //根据ID删除工作计划
    @GET("mobiapi/DeleteWorkPlanById")
    @Headers("Domain-Name:workarrange")
    Flowable<MyHttpResponse<String>> deleteWorkPlanById(@Query("id") String id);

    //////////////课程表//////////////
    //课程表查询权限
    @GET ("homesch/api/HSch_Syllabus/HomeSch_Syllabus/SyllabusPower")
    Flowable<MyHttpResponse<List<ClassscheduleCheckBean>>> getClassschedulePermissions(@QueryMap Map<String, String> maps);
    //课程表查询列表
    @GET ("homesch/api/HSch_Syllabus/HomeSch_Syllabus/SyllabusList")
    Flowable<MyHttpResponse<List<ClassscheduleBean>>> getClassscheduleList(@QueryMap Map<String, String> maps);
    //课程表添加
    @FormUrlEncoded
    @POST ("homesch/api/HSch_Syllabus/HomeSch_Syllabus/SyllabusCreate")
    Flowable<MyHttpResponse<List<ClassscheduleBean>>> addClassschedule(@FieldMap Map<String, String> maps);

    //////////////食谱///////////////////////////
    //食谱查询权限
    @GET ("homesch/api/HSch_Recipes/HomeSch_Recipes/GetAddAnthority")
    Flowable<MyHttpResponse<String>> getRecipesAddAnthority(@Query("userid") String userid);
    //新食谱查询历史列表
    @GET ("homesch/api/HSch_Recipes/HomeSch_Recipes/GetHistoryList")
    Flowable<MyHttpResponse<List<PublishedRecipesListBean>>> getPublishedRecipes();
    //新食谱查询列表Recipes/NewRecipesList
    @GET ("homesch/api/HSch_Recipes/HomeSch_Recipes/NewRecipesList")
    Flowable<MyHttpResponse<List<RecipesListBean>>> getRecipesList(@QueryMap Map<String, String> maps);
    //新食谱添加
    @FormUrlEncoded
    @POST("homesch/api/HSch_Recipes/HomeSch_Recipes/NewRecipesCreate")
    Flowable<MyHttpResponse<List<RecipesListBean>>> addRecipes(@FieldMap Map<String, String> maps);
    //新食谱删除
    @POST("homesch/api/HSch_Recipes/HomeSch_Recipes/Delete")
    Flowable<MyHttpResponse<String>> deleteRecipe(@Query("serid") String serid);

    //////////////////////家校留言//////////////////
    @GET("mobiapi/GetLeaveMsgList")
    @Headers("Domain-Name:leavemessage")
    Flowable<MyHttpResponse<List<LeaveMessageBean>>> getLeaveMsgList(@Query("senderId") int senderId, @Query("page") int page,
                                                            @Query("count") int count);

    /**
     * Sends no parameters, and its only request header is Domain-Name:leavemessage. Its path
     * differs from the homesch/api/Common/ExternalCom/GetTeaClaStuInfo endpoint used by
     * getClassAndStuList. That call also returns a different bean, so the two responses are not
     * interchangeable.
     */
    @GET("mobiapi/GetTeaClaStuInfo")
    @Headers("Domain-Name:leavemessage")
    Flowable<MyHttpResponse<MessageTopBean>> getMessageClaStu();

    /**
     * The query key is spelled classId, with a capital I, unlike the lowercase classid used by the
     * homesch endpoints, and Retrofit sends it exactly as given. A classId of 12 yields
     * mobiapi/GetClassStuList?classId=12. Retrofit drops a null classId from the query string.
     */
    @GET("mobiapi/GetClassStuList")
    @Headers("Domain-Name:leavemessage")
    Flowable<MyHttpResponse<List<MessageClassStuBean>>> getClassStuList(@Query("classId") String classId);

    /**
     * Retrofit does not care about annotation order, so placing Headers before POST changes
     * nothing. The ticket and id go in a url-encoded form body, unlike getLeaveMsgList, which
     * passes its ints as query parameters. An id of 7 and a ticket of t produce the body
     * ticket=t&id=7. A null ticket is left out of the body. The payload is typed as Integer, not
     * the String used by most status-changing calls here.
     */
    @FormUrlEncoded
    @Headers("Domain-Name:leavemessage")
    @POST("mobiapi/UpdateLeaveMsgStatus")
    Flowable<MyHttpResponse<Integer>> updateLeaveMsgStatus(@Field("ticket") String ticket, @Field("id") int id);

}
