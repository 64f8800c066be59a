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
import com.elterel.modules.model.http.response.MyHttpResponse;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Provide application-specific CRUD helper methods.
 */

public interface HttpHelper {

    /*==============================discover=================================*/
    //<editor-fold desc="discover">
    //我的关注统计
    Flowable<MyHttpResponse<List<BindManageListBean>>> getBindStuList();

    //获取朋友圈统计列表
    Flowable<MyHttpResponse<ClassCircleListBean>> fetchClassCircleListInfo(Map<String, String> option);

    //上传图片集合
    Flowable<MyHttpResponse<List<String>>> uploadFile(String url, List<MultipartBody.Part> parts);

    //点赞发现接口
    Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity.PraiseEntity>>> praiseClassCircle(Map<String, String> option);

    //删除评论发现接口
    Flowable<MyHttpResponse<List<String>>> deleteClassCircleComment(RequestBody body);


    //删除发现接口
    Flowable<MyHttpResponse<String>> deleteClassCircle(RequestBody option);

    //评论发现接口
    Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity.CommentEntity>>> classCircleCommentCreate(Map<String, String> option);

    //追加发现接口请求
    Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity>>> appendClassCircle(Map<String, String> option);

    //获取朋友圈背景
    Flowable<MyHttpResponse<List<CircleBgBean>>> getCircleBg();

    //修改相册背景
    Flowable<MyHttpResponse<List<CircleBgBean>>> addCircleBg(int index_bg, String cover, String filename);
    //</editor-fold>

    /*==============================network=================================*/
    //<editor-fold desc="network">
    //获取家庭成员请求接口
    Flowable<MyHttpResponse<List<FamContactBean>>> getFamContact(String sch_id, String stuid);

    //获取关注统计/取消关注/关注
    Flowable<MyHttpResponse<List<BindFamListBean>>> getStuAttentionRate(Map<String, String> option);

    //取消关注
    Flowable<MyHttpResponse<List<BindManageListBean>>> cancelAttention(Map<String, String> option);

    //绑定学生
    Flowable<MyHttpResponse<String>> bindStu(Map<String, String> option);

    //在绑定学生界面获取班级的列表接口
    Flowable<MyHttpResponse<List<BindStuListBean>>> getBindStuList(String class_id);

    //获取用户联系方式
    Flowable<MyHttpResponse<List<UserContactBean>>> getUserInfoContact(String id);
    //</editor-fold>

    /*==============================home=================================*/
    //<editor-fold desc="home">
    //首页的家长获取班级家校互动列表的请求
    Flowable<MyHttpResponse<ClassInformListBean>> getClassInformList(Map<String, String> option);

    //根据班级/年级/学校获取学生列表请求
    Flowable<MyHttpResponse<List<MessageClassStuBean>>> getClassStuList(String class_id);

    //根据内容的id家校互动通知留言详情
    Flowable<MyHttpResponse<List<ReadDetailsBean>>> getClassInformReadDetails(String stu_id, String content_id);

    //家长回复一个消息
    Flowable<MyHttpResponse<List<ClassInformListBean.ResultBean>>> addClassInform(String stu_id, Map<String, String> option);

    //班级详情消息
    Flowable<MyHttpResponse<List<ClassInformListBean>>> getClassInformDetails(String class_id, String con_id);

    //首页老师获取班级的统计
    Flowable<MyHttpResponse<MessageTopBean>> getMessageClaStu();

    //提醒家校互动未读
    Flowable<MyHttpResponse<String>> addClassInformRemind(Map<String, String> option);

    //删除家校互动
    Flowable<MyHttpResponse<String>> deleteClassInform(RequestBody option);

    //已读家长消息
    Flowable<MyHttpResponse<List<ClassInformListBean.ResultBean>>> addClassInformRead(Map<String, String> option);
    //</editor-fold>

    /*==============================message=================================*/
    //<editor-fold desc="message">
    //获取老师家长留言的列表
    Flowable<MyHttpResponse<List<LeaveMessageBean>>> getLeaveMsgList(int page, int status, int type);

    //未读、已读操作
    Flowable<MyHttpResponse<Integer>> updateLeaveMsgStatus(String id, int status);
    //</editor-fold>

    /*==============================class=================================*/
    //<editor-fold desc="class">
    //更新班级作业
    Flowable<MyHttpResponse<List<HomeWorkListBean.ResultBean>>> updateHomeWork(Map<String, String> option);

    //发布班级作业
    Flowable<MyHttpResponse<List<HomeWorkListBean.ResultBean>>> addHomeWork(String stu_id, Map<String, String> option);

    //删除作业评论
    Flowable<MyHttpResponse<List<String>>> deleteHomeWorkReplyComment(RequestBody body);

    //点赞作业回复
    Flowable<MyHttpResponse<List<HomeWorkDetailsListBean.ResultBean.PraiseBean>>> createHomeWorkReplyPraise(Map<String, String> option);

    //回复班级作业和作业群回复
    Flowable<MyHttpResponse<List<HomeWorkDetailsListBean.ResultBean>>> addHomeWorkReply(String cla_id, Map<String, String> option);

    //评论作业回复
    Flowable<MyHttpResponse<List<HomeWorkDetailsListBean.ResultBean.CommentBean>>> createHomeWorkReplyComment(Map<String, String> option);

    //删除作业
    Flowable<MyHttpResponse<String>> deleteHomeWork(RequestBody option);

    //获取班级作业列表
    Flowable<MyHttpResponse<HomeWorkListBean>> getHomeWorkList(Map<String, String> option);

    //获取作业回复权限
    Flowable<MyHttpResponse<HomeWorkReplyAnthorityBean>> getHomeWorkReplyAnthority(Map<String, String> option);

    //作业群未读老师列表
    Flowable<MyHttpResponse<List<ReadDetailsBean>>> getHomeWorkReadDetails(String stu_id, String content_id);

    //获取作业详情
    Flowable<MyHttpResponse<List<HomeWorkListBean.ResultBean>>> getHomeWorkDetail(Map<String, String> option);

    //查看留言提醒权限
    Flowable<MyHttpResponse<String>> getHomeActivityReplyAnthority(Map<String, String> option);

    //删除作业回复
    Flowable<MyHttpResponse<String>> deleteHomeWorkReply(RequestBody option);

    //提醒作业未读
    Flowable<MyHttpResponse<String>> addHomeWorkRemind(Map<String, String> option);

    //获取课程表
    Flowable<MyHttpResponse<List<ClassscheduleBean>>> getClassscheduleList(Map<String, String> option);

    //获取作业回复列表
    Flowable<MyHttpResponse<HomeWorkDetailsListBean>> getHomeWorkDetailsList(Map<String, String> option);

    //获取课程表权限
    Flowable<MyHttpResponse<List<ClassscheduleCheckBean>>> getClassschedulePermissions(Map<String, String> option);
    //作业已读
    Flowable<MyHttpResponse<List<HomeWorkListBean.ResultBean>>> addHomeWorkRead(Map<String, String> option);
    //</editor-fold>

    /*==============================reminder=================================*/
    //<editor-fold desc="reminder">

    Flowable<MyHttpResponse<List<AlarmBean>>> getWorkPlanRemindList();

    /**
     * 获取已发布食谱
     */
    Flowable<MyHttpResponse<List<PublishedRecipesListBean>>> getPublishedRecipes();
    //</editor-fold>

    /*==============================recipes=================================*/
    //<editor-fold desc="recipes">
    //发布食谱
    Flowable<MyHttpResponse<List<RecipesListBean>>> addRecipes(Map<String, String> option);

    //首页家长查看食谱
    Flowable<MyHttpResponse<List<RecipesListBean>>> getRecipesList(Map<String, String> option);

    //删除食谱
    Flowable<MyHttpResponse<String>> deleteRecipe(String id);

    //获取发布食谱权限
    Flowable<MyHttpResponse<String>> getRecipesAddAnthority(String id);
    //</editor-fold>

    /*==============================school=================================*/
    //<editor-fold desc="school">
    Flowable<MyHttpResponse<List<GrowthRecordBillboardBean>>> getGrowthRecordBillboard(String sch_id);

    //成长记录点赞
    Flowable<MyHttpResponse<List<GrowthRecordListBean.ResultBean.PraiseBean>>> createGrowthRecordPraise(Map<String, String> option);

    //兴趣删除评论
    Flowable<MyHttpResponse<List<String>>> deleteGrowthRecordComment(RequestBody body);

    /**
     * 成长记录删除
     */
    Flowable<MyHttpResponse<String>> deleteGrowthRecord(RequestBody id);

    //兴趣评论
    Flowable<MyHttpResponse<List<GrowthRecordListBean.ResultBean.CommentBean>>> createGrowthRecordComment(Map<String, String> option);

    //获取成长记录列表
    Flowable<MyHttpResponse<GrowthRecordListBean>> getGrowthRecordList(Map<String, String> option);

    //根据班级获取学生列表
    Flowable<MyHttpResponse<List<GrowthRecordStuBean>>> getStuByCla(Map<String, String> option);

    //获取科目
    Flowable<MyHttpResponse<List<SubjectBean>>> getSubject(String sch_id);

    //发布成长兴趣记录
    Flowable<MyHttpResponse<List<GrowthRecordListBean.ResultBean>>> addGrowthRecord(Map<String, String> option);

    //兴趣提醒
    Flowable<MyHttpResponse<String>> createGrowthRecordRemind(Map<String, String> option);
    //</editor-fold>

    /*==============================classactivity=================================*/
    //<editor-fold desc="classactivity">
    //班级公告列表
    Flowable<MyHttpResponse<ActivityTaskListBean>> getClassActivityList(Map<String, String> option);

    //班级公告统计
    Flowable<MyHttpResponse<List<ActivityTaskStatisticsBean>>> getActStats(Map<String, String> option);

    //活动与任务列表已读家长消息
    Flowable<MyHttpResponse<List<ActivityTaskListBean.ResultBean>>> addClassActivityRead(Map<String, String> option);

    //获取班级活动详情
    Flowable<MyHttpResponse<List<ActivityTaskListBean.ResultBean>>> getClassActivityConDetails(Map<String, String> option);

    //获取班级公告未读老师的列表
    Flowable<MyHttpResponse<List<ReadDetailsBean>>> getClassActivityReadDetails(Map<String, String> option);

    //获取任务统计
    Flowable<MyHttpResponse<List<ActivityTaskStatisticsBean>>> getTaskStats(Map<String, String> option);

    //发布班级公告
    Flowable<MyHttpResponse<List<ActivityTaskListBean.ResultBean>>> addClassActivity(String activityId, Map<String, String> option);

    //班级公告详情回复
    Flowable<MyHttpResponse<List<ActivityTaskReplyListBean.ResultBean>>> addClassActivityReply(String activityId, Map<String, String> option);

    //添加课程表
    Flowable<MyHttpResponse<List<ClassscheduleBean>>> addClassschedule(Map<String, String> option);

    //班级公告回复已读
    Flowable<MyHttpResponse<String>> addClassActivityReplyRead(Map<String, String> option);

    //获取班级公告阅读权限
    Flowable<MyHttpResponse<String>> getClassActivityReadAnthority(String id, String type);

    //获取班级公告回复列表
    Flowable<MyHttpResponse<ActivityTaskReplyListBean>> getClassActivityReplyList(Map<String, String> option);

    //点赞班级公告
    Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity.PraiseEntity>>> praiseClassActivityReply(Map<String, String> option);

    //删除班级公告回复评论
    Flowable<MyHttpResponse<List<String>>> deleteActivityReplyComment(RequestBody body);


    //创建班级公告评论
    Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity.CommentEntity>>> createClassActivityReplyComment(Map<String, String> option);

    //删除班级公告回复
    Flowable<MyHttpResponse<String>> deleteClassActivityReply(RequestBody id);

    //删除班级公告
    Flowable<MyHttpResponse<String>> deleteClassActivity(String cla_id, RequestBody id);
    //</editor-fold>

    /*==============================schoolsys=================================*/
    //<editor-fold desc="schoolsys">
    //获取系统通知列表
    Flowable<MyHttpResponse<SchSysInfoListBean>> getSchoolSysInformList(Map<String, String> option);

    //发布系统通知列表
    Flowable<MyHttpResponse<List<SchSysInfoListBean.ResultBean>>> createSchoolSysInform(Map<String, String> option);

    //系统通知详情
    Flowable<MyHttpResponse<List<SchSysInfoListBean.ResultBean>>> getSchoolSysInformDetail(String status);

    //系统通知已读
    Flowable<MyHttpResponse<List<SchSysInfoListBean.ResultBean>>> addSchoolSysRead(Map<String, String> option);

    //删除系统通知
    Flowable<MyHttpResponse<String>> deleteSchoolSysInform(String option);

    //管理已读统计
    Flowable<MyHttpResponse<SchInfoReadDetailsBean>> getSchoolInformReadDetails(Map<String, String> option);

    //获取系统通知发布权限
    Flowable<MyHttpResponse<String>> getSchoolSysAddAnthority(String userId, String schoolId);
    //</editor-fold>

    /*==============================schoolroom=================================*/
    //<editor-fold desc="schoolroom">
    //获取年级和学生列表
    Flowable<MyHttpResponse<GradeAndStuListBean>> getGradeAndStuList();

    //获取课程表老师的数据
    Flowable<MyHttpResponse<CourseTeacherListBean>> getCourseTeacherList(Map<String, String> option);

    //获取EZ明文key和token
    Flowable<EZBean> getEZKeyAndToken(String userName, String device_id);

    //判断请假权限
    Flowable<MyHttpResponse<String>> getVacateCheckPermissions(Map<String, String> option);

    //查看请假单的详情
    Flowable<MyHttpResponse<List<VacateItemsBean>>> checkVacateStu(Map<String, String> option);

    //提交请假
    Flowable<MyHttpResponse<List<VacateListBean.ResultBean>>> addVacateStu(Map<String, String> option);

    //获取请假列表
    Flowable<MyHttpResponse<VacateListBean>> getVacateList(Map<String, String> option);

    //获取请假条项目
    Flowable<MyHttpResponse<List<VacateItemsBean>>> getVacateItems();
    //</editor-fold>

    /*==============================teacher=================================*/
    //<editor-fold desc="teacher">
    //获取老师查看消息列表
    Flowable<MyHttpResponse<HomePageListBean>> getMessageList(int page, String type);

    //获取老师查看消息二级列表
    Flowable<MyHttpResponse<ClassAndStuListBean>> fetchClassAndStuList();

    //获取学校和学生列表
    Flowable<MyHttpResponse<ClassAndStuListBean>> getSchAndStuList();

    //获取校园设置是否开启异常短信通知功能
    Flowable<MyHttpResponse<String>> isOpenSms(String sch_id, String mobile);

    //获取年级列表
    Flowable<MyHttpResponse<List<GradeBean>>> getGradeList();

    //获取活动任务统计列表
    Flowable<MyHttpResponse<List<StatisticsDetailListBean>>> getStatisticsActivityTaskList(Map<String, String> option);

    //获取班级或用户统计列表
    Flowable<MyHttpResponse<List<StatisticsDetailListBean>>> getStatisticsClassOrUserList(Map<String, String> option);

    //获取请假统计列表/系统通知统计列表
    Flowable<MyHttpResponse<List<StatisticsDetailListBean>>> getStatisticsLeaveList(Map<String, String> option);

    //获取学校统计列表
    Flowable<MyHttpResponse<List<StatisticsDetailListBean>>> getStatisticsSchList(Map<String, String> option);
    //</editor-fold>
    /*==============================user=================================*/
    //<editor-fold desc="user">
    //获取工作计划查看权限列表
    Flowable<MyHttpResponse<List<WorkPlanSelectPersonBean>>> getGroupsAndUsers();

    //获取标签列表
    Flowable<MyHttpResponse<List<TagBean>>> getTagList();

    //删除工作计划
    Flowable<MyHttpResponse<String>> deleteWorkPlanById(String id);

    //添加工作计划
    Flowable<MyHttpResponse<String>> addWorkPlan(Map<String, String> option);

    //更新工作计划
    Flowable<MyHttpResponse<String>> updateWorkPlan(Map<String, String> option);

    //获取工作计划内容类型
    Flowable<MyHttpResponse<List<String>>> getWorkPlanType();

    //通过年份和月份获取工作计划按星期排序后的列表
    Flowable<MyHttpResponse<WorkPlanMainBean>> getWorkListByYearMonth(String option);

    //搜索获取工作计划列表
    Flowable<MyHttpResponse<WorkPlanListBean>> searchWorkPlanList(Map<String, String> option);
    //</editor-fold>

    /*==============================user=================================*/
    //<editor-fold desc="user">
    //获取分享邀请链接
    Flowable<MyHttpResponse<java.lang.String>> getShareInviteUrl();

    //获取分享链接
    Flowable<MyHttpResponse<java.lang.String>> getShareUrl(Map<String, String> option);

    //获取服务电话
    Flowable<MyHttpResponse<List<ServiceTelBean>>> getServiceTel();
    //</editor-fold>

}
