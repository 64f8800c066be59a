/*
 * Presents one object that answers network, preference and cache requests by forwarding each call
 * unchanged to one of four helpers given to the constructor. No method here changes arguments,
 * merges sources, retries or catches errors. Network methods hand back the helper's Flowable as it
 * is, and preference and cache methods pass values straight through. Fetching and caching are
 * separate calls, so a caller that wants a fetched bean kept must call the matching put method
 * itself once the fetch has delivered. The only state is the four helper references, which are set
 * once in the constructor and read on each forwarded call.
 */
package com.elterel.modules.model;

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
import com.elterel.modules.model.cache.CacheHelper;
import com.elterel.modules.model.db.DBHelper;
import com.elterel.modules.model.http.HttpHelper;
import com.elterel.modules.model.http.response.MyHttpResponse;
import com.elterel.modules.model.prefs.PreferencesHelper;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Implementing all four helper interfaces lets callers hold a single DataManager instead of four
 * helpers. Any new abstract method added to one of those interfaces needs a matching forwarding
 * method here, or this class no longer compiles.
 */
public class DataManager implements HttpHelper, DBHelper, PreferencesHelper, CacheHelper {

    /**
     * Receives every Flowable-returning call below. Its implementation decides which request is
     * sent, on which thread, and how failures reach the subscriber. DataManager subscribes to
     * nothing itself.
     */
    HttpHelper mHttpHelper;
    DBHelper mDbHelper;
    /**
     * Reads and writes the track id and the face-activation flag. Values come back exactly as this
     * helper stores them.
     */
    PreferencesHelper mPreferencesHelper;
    /**
     * Handles the put, get and remove cache calls below. How long entries live, and whether they
     * survive a restart, is decided by this helper's implementation.
     */
    CacheHelper mCacheHelper;

    /**
     * Stores the references without checking them. A null helper does not fail here; it fails with
     * a NullPointerException on the first call that forwards to it. For example, passing null as
     * cacheHelper still builds the object, and the first getEzTokenCache call then throws.
     */
    public DataManager(HttpHelper httpHelper, DBHelper dbHelper, PreferencesHelper preferencesHelper, CacheHelper cacheHelper) {
        this.mHttpHelper = httpHelper;
        this.mDbHelper = dbHelper;
        this.mPreferencesHelper = preferencesHelper;
        mCacheHelper = cacheHelper;
    }
    @Override
    public int getTrackIdSP() {
        return mPreferencesHelper.getTrackIdSP();
    }

    @Override
    public void setTrackIdSP(int trackId) {
        // Writes through at once with no local copy, so the next getTrackIdSP reads the new value
        // back from the same helper.
        mPreferencesHelper.setTrackIdSP(trackId);
    }

    @Override
    public boolean getIsFaceActivateSP() {
        // Reads the face-activation flag. Its default before any setIsFaceActivateSP call is
        // decided by the preferences helper.
        return mPreferencesHelper.getIsFaceActivateSP();
    }

    @Override
    public void setIsFaceActivateSP(boolean isFaceActivate) {
        // Passes the flag straight on. No check here compares it with the current value, so
        // setting the same value again still reaches the helper.
        mPreferencesHelper.setIsFaceActivateSP(isFaceActivate);
    }

    @Override
    public void putParentHomeListCache(HomePageListBean homePageListBean) {
        // Hands the bean to the cache helper without keeping a reference in this class. Storing it
        // is the caller's job, for example after getMessageList delivers, since that call returns
        // the same bean type.
        mCacheHelper.putParentHomeListCache(homePageListBean);
    }

    @Override
    public HomePageListBean getParentHomeListCache() {
        // Returns what the cache helper yields, which may be nothing if no put happened or
        // removeParentHomeListCache ran since. Callers must handle that case, because no fallback
        // to the network is made here.
        return mCacheHelper.getParentHomeListCache();
    }

    @Override
    public void removeParentHomeListCache() {
        // Clears only the parent home list entry. The other cached lists and the EZ token are not
        // touched by this call.
        mCacheHelper.removeParentHomeListCache();
    }

    @Override
    public void putClassAndStuListCache(ClassAndStuListBean classAndStuListBean) {
        // Takes the same bean type that fetchClassAndStuList delivers, so a successful fetch
        // result can be stored here unchanged.
        mCacheHelper.putClassAndStuListCache(classAndStuListBean);
    }

    @Override
    public ClassAndStuListBean getClassAndStuListCache() {
        // Gives back only what an earlier putClassAndStuListCache stored. No fetch is triggered
        // when the cache is empty.
        return mCacheHelper.getClassAndStuListCache();
    }

    @Override
    public void removeClassAndStuListCache() {
        // Removes the class list entry only. The school-level entry kept through
        // putSchAndStuListCache uses its own method and is left alone by this call.
        mCacheHelper.removeClassAndStuListCache();
    }

    @Override
    public void putSchAndStuListCache(ClassAndStuListBean classAndStuListBean) {
        // Uses the same bean type as the class list but its own put, get and remove methods.
        // Storing a school list here therefore does not replace the class list through this class.
        mCacheHelper.putSchAndStuListCache(classAndStuListBean);
    }

    @Override
    public ClassAndStuListBean getSchAndStuListCache() {
        // Pairs with getSchAndStuList. Whether the returned list is current depends on when the
        // caller last stored a fetch result here.
        return mCacheHelper.getSchAndStuListCache();
    }

    @Override
    public void removeSchAndStuListCache() {
        // Removes only the school-level list entry.
        mCacheHelper.removeSchAndStuListCache();
    }

    @Override
    public void putGradeAndStuListCache(GradeAndStuListBean gradeAndStuListBean) {
        // Stores the grade bean that getGradeAndStuList delivers, in an entry separate from the
        // class and school lists.
        mCacheHelper.putGradeAndStuListCache(gradeAndStuListBean);
    }

    @Override
    public GradeAndStuListBean getGradeAndStuListCache() {
        // Returns the stored grade list, or whatever the cache helper yields when nothing was put
        // or after removeGradeAndStuListCache.
        return mCacheHelper.getGradeAndStuListCache();
    }

    @Override
    public void removeGradeAndStuListCache() {
        mCacheHelper.removeGradeAndStuListCache();
    }

    /**
     * Accepts the same EZBean type that getEZKeyAndToken emits, so the caller can store the bean
     * from that response directly.
     */
    @Override
    public void putEzTokenCache(EZBean ezBean) {
        mCacheHelper.putEzTokenCache(ezBean);
    }

    @Override
    public EZBean getEzTokenCache() {
        // No expiry check or refresh happens here. A caller that needs a current token must decide
        // for itself whether to call getEZKeyAndToken again.
        return mCacheHelper.getEzTokenCache();
    }

    @Override
    public Flowable<MyHttpResponse<ClassCircleListBean>> fetchClassCircleListInfo(Map<String, String> options) {
        // The options map is forwarded as given. Paging keys and their values are interpreted by
        // the HTTP helper, not checked here.
        return mHttpHelper.fetchClassCircleListInfo(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity>>> appendClassCircle(Map<String, String> map) {
        // Returns the created entries as a list of class circle result entities rather than a
        // whole page bean.
        return mHttpHelper.appendClassCircle(map);
    }

    @Override
    public Flowable<MyHttpResponse<List<String>>> uploadFile(String modetype, List<MultipartBody.Part> file) {
        // Passes the mode type and the caller-built list of multipart parts untouched. An empty
        // list is sent as is, because nothing here checks its size.
        return mHttpHelper.uploadFile(modetype,file);
    }

    @Override
    public Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity.PraiseEntity>>> praiseClassCircle(Map<String, String> map) {
        // Praise results come back as class circle praise entities. Activity reply praise below
        // reuses the same type.
        return mHttpHelper.praiseClassCircle(map);
    }

    @Override
    public Flowable<MyHttpResponse<String>> deleteClassCircle(RequestBody requestBody) {
        // Takes a RequestBody the caller has already built, including its media type. This class
        // adds no content or headers.
        return mHttpHelper.deleteClassCircle(requestBody);
    }

    @Override
    public Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity.CommentEntity>>> classCircleCommentCreate(Map<String, String> map) {
        // Returns class circle comment entities. Activity reply comments below reuse the same
        // type, so both results have the same fields.
        return mHttpHelper.classCircleCommentCreate(map);
    }

    @Override
    public Flowable<MyHttpResponse<List<String>>> deleteClassCircleComment(RequestBody requestBody) {
        // Unlike deleteClassCircle, which yields a String, this delete yields a list of strings in
        // its response.
        return mHttpHelper.deleteClassCircleComment(requestBody);
    }

    @Override
    public Flowable<MyHttpResponse<ClassAndStuListBean>> fetchClassAndStuList() {
        // Fetches only; nothing is written to the cache here. Follow with putClassAndStuListCache
        // if the result should be served by getClassAndStuListCache later.
        return mHttpHelper.fetchClassAndStuList();
    }

    @Override
    public Flowable<MyHttpResponse<ClassAndStuListBean>> getSchAndStuList() {
        // Yields the same bean type as the class list fetch. Its cached copy belongs under
        // putSchAndStuListCache, not the class list entry.
        return mHttpHelper.getSchAndStuList();
    }

    @Override
    public Flowable<MyHttpResponse<GradeAndStuListBean>> getGradeAndStuList() {
        // The grade counterpart of the two fetches above, pairing with putGradeAndStuListCache.
        return mHttpHelper.getGradeAndStuList();
    }

    @Override
    public Flowable<MyHttpResponse<List<CircleBgBean>>> getCircleBg() {
        return mHttpHelper.getCircleBg();
    }

    @Override
    public Flowable<MyHttpResponse<List<CircleBgBean>>> addCircleBg(int serid, String personSign, String backImg) {
        // The int id and the two strings are passed in order. Swapping personSign and backImg
        // would compile, since both are strings, but would send the wrong values.
        return mHttpHelper.addCircleBg(serid, personSign, backImg);
    }

    @Override
    public Flowable<MyHttpResponse<ClassInformListBean>> getClassInformList(Map<String, String> map) {
        return mHttpHelper.getClassInformList(map);
    }

    @Override
    public Flowable<MyHttpResponse<String>> deleteClassInform(RequestBody requestBody) {
        return mHttpHelper.deleteClassInform(requestBody);
    }

    @Override
    public Flowable<MyHttpResponse<List<ClassInformListBean.ResultBean>>> addClassInform(String isSend, Map<String, String> map) {
        // The isSend flag travels as its own argument beside the map, not inside it. addHomeWork
        // and addClassActivity follow the same two-argument pattern.
        return mHttpHelper.addClassInform(isSend,map);
    }

    @Override
    public Flowable<MyHttpResponse<List<ClassInformListBean.ResultBean>>> addClassInformRead(Map<String, String> map) {
        return mHttpHelper.addClassInformRead(map);
    }

    @Override
    public Flowable<MyHttpResponse<List<ReadDetailsBean>>> getClassInformReadDetails(String serid,String classid) {
        // Both ids are strings. Argument order matters, because serid and classid have the same
        // type and the compiler cannot catch a swap.
        return mHttpHelper.getClassInformReadDetails(serid,classid);
    }

    @Override
    public Flowable<MyHttpResponse<List<ClassInformListBean>>> getClassInformDetails(String serid,String classid) {
        return mHttpHelper.getClassInformDetails(serid,classid);
    }

    @Override
    public Flowable<MyHttpResponse<String>> addClassInformRemind(Map<String, String> map) {
        return mHttpHelper.addClassInformRemind(map);
    }

    @Override
    public Flowable<MyHttpResponse<GrowthRecordListBean>> getGrowthRecordList(Map<String, String> options) {
        // Options go through unchanged. Paging for growth records is the helper's concern.
        return mHttpHelper.getGrowthRecordList(options);
    }

    @Override
    public Flowable<MyHttpResponse<String>> deleteGrowthRecord(RequestBody requestBody) {
        return mHttpHelper.deleteGrowthRecord(requestBody);
    }

    @Override
    public Flowable<MyHttpResponse<List<GrowthRecordListBean.ResultBean.PraiseBean>>> createGrowthRecordPraise(Map<String, String> map) {
        return mHttpHelper.createGrowthRecordPraise(map);
    }

    @Override
    public Flowable<MyHttpResponse<List<GrowthRecordListBean.ResultBean.CommentBean>>> createGrowthRecordComment(Map<String, String> map) {
        return mHttpHelper.createGrowthRecordComment(map);
    }

    @Override
    public Flowable<MyHttpResponse<List<GrowthRecordListBean.ResultBean>>> addGrowthRecord(Map<String, String> map) {
        return mHttpHelper.addGrowthRecord(map);
    }

    @Override
    public Flowable<MyHttpResponse<List<GrowthRecordBillboardBean>>> getGrowthRecordBillboard(String userid) {
        // Looks up the billboard by a single user id string, with no options map.
        return mHttpHelper.getGrowthRecordBillboard(userid);
    }

    @Override
    public Flowable<MyHttpResponse<String>> createGrowthRecordRemind(Map<String, String> options) {
        return mHttpHelper.createGrowthRecordRemind(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<String>>> deleteGrowthRecordComment(RequestBody requestBody) {
        return mHttpHelper.deleteGrowthRecordComment(requestBody);
    }

    @Override
    public Flowable<MyHttpResponse<List<GrowthRecordStuBean>>> getStuByCla(Map<String, String> options) {
        // Returns growth-record student beans for whatever class the options name.
        return mHttpHelper.getStuByCla(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<TagBean>>> getTagList() {
        return mHttpHelper.getTagList();
    }

    @Override
    public Flowable<MyHttpResponse<HomeWorkListBean>> getHomeWorkList(Map<String, String> options) {
        return mHttpHelper.getHomeWorkList(options);
    }

    @Override
    public Flowable<MyHttpResponse<String>> deleteHomeWork(RequestBody requestBody) {
        return mHttpHelper.deleteHomeWork(requestBody);
    }

    @Override
    public Flowable<MyHttpResponse<List<HomeWorkListBean.ResultBean>>> addHomeWorkRead(Map<String, String> map) {
        return mHttpHelper.addHomeWorkRead(map);
    }

    @Override
    public Flowable<MyHttpResponse<List<HomeWorkListBean.ResultBean>>> addHomeWork(String isSend, Map<String, String> map) {
        // The isSend flag is passed apart from the field map, as with addClassInform.
        return mHttpHelper.addHomeWork(isSend,map);
    }

    @Override
    public Flowable<MyHttpResponse<List<HomeWorkListBean.ResultBean>>> getHomeWorkDetail(Map<String, String> options) {
        return mHttpHelper.getHomeWorkDetail(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<SubjectBean>>> getSubject(String userid) {
        return mHttpHelper.getSubject(userid);
    }

    @Override
    public Flowable<MyHttpResponse<List<ReadDetailsBean>>> getHomeWorkReadDetails(String serid, String classid) {
        // Same serid and classid order as getClassInformReadDetails, and it returns the same
        // read-detail bean type.
        return mHttpHelper.getHomeWorkReadDetails(serid,classid);
    }

    @Override
    public Flowable<MyHttpResponse<HomeWorkDetailsListBean>> getHomeWorkDetailsList(Map<String, String> options) {
        return mHttpHelper.getHomeWorkDetailsList(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<HomeWorkDetailsListBean.ResultBean>>> addHomeWorkReply(String types, Map<String, String> map) {
        // The types string is a separate argument beside the map, matching addClassActivityReply.
        return mHttpHelper.addHomeWorkReply(types,map);
    }

    @Override
    public Flowable<MyHttpResponse<String>> deleteHomeWorkReply(RequestBody requestBody) {
        return mHttpHelper.deleteHomeWorkReply(requestBody);
    }

    @Override
    public Flowable<MyHttpResponse<List<HomeWorkDetailsListBean.ResultBean.PraiseBean>>> createHomeWorkReplyPraise(Map<String, String> map) {
        return mHttpHelper.createHomeWorkReplyPraise(map);
    }

    @Override
    public Flowable<MyHttpResponse<List<HomeWorkDetailsListBean.ResultBean.CommentBean>>> createHomeWorkReplyComment(Map<String, String> map) {
        return mHttpHelper.createHomeWorkReplyComment(map);
    }

    @Override
    public Flowable<MyHttpResponse<HomeWorkReplyAnthorityBean>> getHomeWorkReplyAnthority(Map<String, String> options) {
        // Yields a permission bean rather than a bare String, unlike getHomeActivityReplyAnthority
        // further down.
        return mHttpHelper.getHomeWorkReplyAnthority(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<String>>> deleteHomeWorkReplyComment(RequestBody requestBody) {
        return mHttpHelper.deleteHomeWorkReplyComment(requestBody);
    }

    @Override
    public Flowable<MyHttpResponse<List<HomeWorkListBean.ResultBean>>> updateHomeWork(Map<String, String> map) {
        return mHttpHelper.updateHomeWork(map);
    }

    @Override
    public Flowable<MyHttpResponse<String>> addHomeWorkRemind(Map<String, String> map) {
        return mHttpHelper.addHomeWorkRemind(map);
    }

    @Override
    public Flowable<MyHttpResponse<CourseTeacherListBean>> getCourseTeacherList(Map<String, String> options) {
        return mHttpHelper.getCourseTeacherList(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<BindStuListBean>>> getBindStuList(String invitecode) {
        // Overload keyed by an invite code. It returns BindStuListBean entries, while the
        // no-argument version below returns BindManageListBean entries, so the two results cannot
        // be mixed.
        return mHttpHelper.getBindStuList(invitecode);
    }

    @Override
    public Flowable<MyHttpResponse<String>> bindStu(Map<String, String> map) {
        return mHttpHelper.bindStu(map);
    }

    @Override
    public Flowable<MyHttpResponse<List<ServiceTelBean>>> getServiceTel() {
        return mHttpHelper.getServiceTel();
    }

    @Override
    public Flowable<MyHttpResponse<List<BindManageListBean>>> getBindStuList() {
        // The no-argument overload chosen by arity. It yields bind-management entries, the same
        // type cancelAttention returns.
        return mHttpHelper.getBindStuList();
    }

    @Override
    public Flowable<MyHttpResponse<List<BindManageListBean>>> cancelAttention(Map<String, String> map) {
        // Returns the bind-management list type, the same element type as the no-argument
        // getBindStuList.
        return mHttpHelper.cancelAttention(map);
    }

    @Override
    public Flowable<MyHttpResponse<List<BindFamListBean>>> getStuAttentionRate(Map<String, String> options) {
        return mHttpHelper.getStuAttentionRate(options);
    }

    @Override
    public Flowable<MyHttpResponse<VacateListBean>> getVacateList(Map<String, String> options) {
        return mHttpHelper.getVacateList(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<VacateListBean.ResultBean>>> addVacateStu(Map<String, String> map) {
        return mHttpHelper.addVacateStu(map);
    }

    @Override
    public Flowable<MyHttpResponse<List<VacateItemsBean>>> getVacateItems() {
        return mHttpHelper.getVacateItems();
    }

    @Override
    public Flowable<MyHttpResponse<String>> getVacateCheckPermissions(Map<String, String> options) {
        // The answer comes back as a plain String inside the response. Its meaning is defined by
        // the HTTP helper and the server, not here.
        return mHttpHelper.getVacateCheckPermissions(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<VacateItemsBean>>> checkVacateStu(Map<String, String> options) {
        // Despite the check in its name, this yields VacateItemsBean entries, the same type as
        // getVacateItems.
        return mHttpHelper.checkVacateStu(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<ClassscheduleBean>>> getClassscheduleList(Map<String, String> options) {
        return mHttpHelper.getClassscheduleList(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<ClassscheduleBean>>> addClassschedule(Map<String, String> map) {
        return mHttpHelper.addClassschedule(map);
    }

    @Override
    public Flowable<MyHttpResponse<List<ClassscheduleCheckBean>>> getClassschedulePermissions(Map<String, String> options) {
        return mHttpHelper.getClassschedulePermissions(options);
    }

    @Override
    public Flowable<MyHttpResponse<HomePageListBean>> getMessageList(int pageSize, String time) {
        // The int page size and the time string are forwarded as they are. The result is the same
        // bean type the parent home list cache stores.
        return mHttpHelper.getMessageList(pageSize,time);
    }

    @Override
    public Flowable<MyHttpResponse<List<RecipesListBean>>> getRecipesList(Map<String, String> options) {
        return mHttpHelper.getRecipesList(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<RecipesListBean>>> addRecipes(Map<String, String> map) {
        return mHttpHelper.addRecipes(map);
    }

    @Override
    public Flowable<MyHttpResponse<String>> deleteRecipe(String serid) {
        // Takes the id as a plain string instead of a RequestBody, unlike the class circle and
        // class inform deletes.
        return mHttpHelper.deleteRecipe(serid);
    }

    @Override
    public Flowable<MyHttpResponse<String>> getRecipesAddAnthority(String userid) {
        // Looks up by user id alone. The permission comes back as a String.
        return mHttpHelper.getRecipesAddAnthority(userid);
    }

    @Override
    public Flowable<MyHttpResponse<List<PublishedRecipesListBean>>> getPublishedRecipes() {
        return mHttpHelper.getPublishedRecipes();
    }

    @Override
    public Flowable<MyHttpResponse<List<StatisticsDetailListBean>>> getStatisticsSchList(Map<String, String> options) {
        // The four statistics calls below all return StatisticsDetailListBean lists and differ
        // only in the helper method they reach.
        return mHttpHelper.getStatisticsSchList(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<StatisticsDetailListBean>>> getStatisticsClassOrUserList(Map<String, String> options) {
        return mHttpHelper.getStatisticsClassOrUserList(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<StatisticsDetailListBean>>> getStatisticsLeaveList(Map<String, String> options) {
        return mHttpHelper.getStatisticsLeaveList(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<StatisticsDetailListBean>>> getStatisticsActivityTaskList(Map<String, String> options) {
        return mHttpHelper.getStatisticsActivityTaskList(options);
    }

    @Override
    public Flowable<MyHttpResponse<ActivityTaskListBean>> getClassActivityList(Map<String, String> options) {
        return mHttpHelper.getClassActivityList(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<ActivityTaskListBean.ResultBean>>> addClassActivity(String isSend, Map<String, String> map) {
        // The isSend flag is kept apart from the map, as with the other add calls above.
        return mHttpHelper.addClassActivity(isSend,map);
    }

    @Override
    public Flowable<MyHttpResponse<String>> deleteClassActivity(String moduleType, RequestBody requestBody) {
        // Needs a module type string alongside the caller-built body. This is the only delete here
        // with a second argument.
        return mHttpHelper.deleteClassActivity(moduleType, requestBody);
    }

    @Override
    public Flowable<MyHttpResponse<List<ActivityTaskListBean.ResultBean>>> addClassActivityRead(Map<String, String> map) {
        return mHttpHelper.addClassActivityRead(map);
    }

    @Override
    public Flowable<MyHttpResponse<List<ReadDetailsBean>>> getClassActivityReadDetails(Map<String, String> options) {
        return mHttpHelper.getClassActivityReadDetails(options);
    }

    @Override
    public Flowable<MyHttpResponse<String>> getHomeActivityReplyAnthority(Map<String, String> options) {
        return mHttpHelper.getHomeActivityReplyAnthority(options);
    }

    @Override
    public Flowable<MyHttpResponse<ActivityTaskReplyListBean>> getClassActivityReplyList(Map<String, String> options) {
        return mHttpHelper.getClassActivityReplyList(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<ActivityTaskReplyListBean.ResultBean>>> addClassActivityReply(String types, Map<String, String> map) {
        // The types argument precedes the map, mirroring addHomeWorkReply.
        return mHttpHelper.addClassActivityReply(types,map);
    }

    @Override
    public Flowable<MyHttpResponse<String>> deleteClassActivityReply(RequestBody requestBody) {
        return mHttpHelper.deleteClassActivityReply(requestBody);
    }

    @Override
    public Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity.PraiseEntity>>> praiseClassActivityReply(Map<String, String> map) {
        // Returns class circle praise entities, the same type praiseClassCircle returns.
        return mHttpHelper.praiseClassActivityReply(map);
    }

    @Override
    public Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity.CommentEntity>>> createClassActivityReplyComment(Map<String, String> map) {
        return mHttpHelper.createClassActivityReplyComment(map);
    }

    @Override
    public Flowable<MyHttpResponse<List<String>>> deleteActivityReplyComment(RequestBody requestBody) {
        return mHttpHelper.deleteActivityReplyComment(requestBody);
    }

    @Override
    public Flowable<MyHttpResponse<String>> addClassActivityReplyRead(Map<String, String> map) {
        // Marks a reply as read. The response carries a String, not the updated entity list.
        return mHttpHelper.addClassActivityReplyRead(map);
    }

    @Override
    public Flowable<MyHttpResponse<String>> getClassActivityReadAnthority(String classid, String userid) {
        // Argument order is class id first, then user id. Both are strings, so a swap would not be
        // caught at compile time.
        return mHttpHelper.getClassActivityReadAnthority(classid,userid);
    }

    @Override
    public Flowable<MyHttpResponse<List<ActivityTaskStatisticsBean>>> getActStats(Map<String, String> options) {
        // getActStats and getTaskStats share the option-map shape and result type.
        return mHttpHelper.getActStats(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<ActivityTaskStatisticsBean>>> getTaskStats(Map<String, String> options) {
        return mHttpHelper.getTaskStats(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<ActivityTaskListBean.ResultBean>>> getClassActivityConDetails(Map<String, String> options) {
        return mHttpHelper.getClassActivityConDetails(options);
    }

    @Override
    public Flowable<MyHttpResponse<SchSysInfoListBean>> getSchoolSysInformList(Map<String, String> options) {
        return mHttpHelper.getSchoolSysInformList(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<SchSysInfoListBean.ResultBean>>> createSchoolSysInform(Map<String, String> map) {
        return mHttpHelper.createSchoolSysInform(map);
    }

    @Override
    public Flowable<MyHttpResponse<String>> deleteSchoolSysInform(String serid) {
        // The id is passed as a string, as with deleteRecipe, rather than as a RequestBody.
        return mHttpHelper.deleteSchoolSysInform(serid);
    }

    @Override
    public Flowable<MyHttpResponse<List<SchSysInfoListBean.ResultBean>>> getSchoolSysInformDetail(String serid) {
        return mHttpHelper.getSchoolSysInformDetail(serid);
    }

    @Override
    public Flowable<MyHttpResponse<SchInfoReadDetailsBean>> getSchoolInformReadDetails(Map<String, String> options) {
        return mHttpHelper.getSchoolInformReadDetails(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<SchSysInfoListBean.ResultBean>>> addSchoolSysRead(Map<String, String> map) {
        return mHttpHelper.addSchoolSysRead(map);
    }

    @Override
    public Flowable<MyHttpResponse<List<GradeBean>>> getGradeList() {
        return mHttpHelper.getGradeList();
    }

    @Override
    public Flowable<MyHttpResponse<String>> getSchoolSysAddAnthority(String userid, String moduleType) {
        // The user id comes before the module type. Both are strings passed unchanged.
        return mHttpHelper.getSchoolSysAddAnthority(userid,moduleType);
    }

    @Override
    public Flowable<EZBean> getEZKeyAndToken(String postTime, String validCode) {
        // Yields a bare EZBean, not a MyHttpResponse wrapper. Code that unwraps the other
        // responses does not apply here, and the bean can go straight to putEzTokenCache.
        return mHttpHelper.getEZKeyAndToken(postTime,validCode);
    }

    @Override
    public Flowable<MyHttpResponse<List<FamContactBean>>> getFamContact(String schserid, String classid) {
        return mHttpHelper.getFamContact(schserid, classid);
    }

    @Override
    public Flowable<MyHttpResponse<List<UserContactBean>>> getUserInfoContact(String userid) {
        return mHttpHelper.getUserInfoContact(userid);
    }

    @Override
    public Flowable<MyHttpResponse<String>> isOpenSms(String schserid, String Modular) {
        // Takes the school id and the module string in that order, and returns the answer as a
        // String.
        return mHttpHelper.isOpenSms(schserid, Modular);
    }

    @Override
    public Flowable<MyHttpResponse<String>> getShareUrl(Map<String, String> options) {
        return mHttpHelper.getShareUrl(options);
    }

    @Override
    public Flowable<MyHttpResponse<String>> getShareInviteUrl() {
        return mHttpHelper.getShareInviteUrl();
    }

    @Override
    public Flowable<MyHttpResponse<WorkPlanMainBean>> getWorkListByYearMonth(String yearMonth) {
        // The year-month string goes through as given. Its expected format is set by the HTTP
        // helper, not checked here.
        return mHttpHelper.getWorkListByYearMonth(yearMonth);
    }

    @Override
    public Flowable<MyHttpResponse<String>> addWorkPlan(Map<String, String> map) {
        return mHttpHelper.addWorkPlan(map);
    }


    @Override
    public Flowable<MyHttpResponse<String>> deleteWorkPlanById(String id) {
        // Deletes by an id string. The result is a String response, not a refreshed plan list.
        return mHttpHelper.deleteWorkPlanById(id);
    }

    @Override
    public Flowable<MyHttpResponse<WorkPlanListBean>> searchWorkPlanList(Map<String, String> options) {
        // Search options are forwarded untouched, and the result is a WorkPlanListBean.
        return mHttpHelper.searchWorkPlanList(options);
    }

    @Override
    public Flowable<MyHttpResponse<String>> updateWorkPlan(Map<String, String> options) {
        return mHttpHelper.updateWorkPlan(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<String>>> getWorkPlanType() {
        // The plan types come back as plain strings, not beans.
        return mHttpHelper.getWorkPlanType();
    }

    @Override
    public Flowable<MyHttpResponse<List<WorkPlanSelectPersonBean>>> getGroupsAndUsers() {
        return mHttpHelper.getGroupsAndUsers();
    }

    @Override
    public Flowable<MyHttpResponse<List<AlarmBean>>> getWorkPlanRemindList() {
        return mHttpHelper.getWorkPlanRemindList();
    }

    @Override
    public Flowable<MyHttpResponse<MessageTopBean>> getMessageClaStu() {
        return mHttpHelper.getMessageClaStu();
    }

    @Override
    public Flowable<MyHttpResponse<List<MessageClassStuBean>>> getClassStuList(String classId) {
        // Looks up students for one class id string.
        return mHttpHelper.getClassStuList(classId);
    }

    @Override
    public Flowable<MyHttpResponse<List<LeaveMessageBean>>> getLeaveMsgList(int senderId, int page, int count) {
        // The sender id, page and count are ints passed in order. Out-of-range values go to the
        // helper unchecked.
        return mHttpHelper.getLeaveMsgList(senderId, page, count);
    }

    @Override
    public Flowable<MyHttpResponse<Integer>> updateLeaveMsgStatus(String ticket, int id) {
        // The string and the id go through unchanged. This is the only call here whose response
        // carries an Integer.
        return mHttpHelper.updateLeaveMsgStatus(ticket, id);
    }


}
