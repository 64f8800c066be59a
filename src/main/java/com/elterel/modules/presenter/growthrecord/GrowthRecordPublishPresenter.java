/*
 * Drives the screen that publishes a growth record. It loads the data the screen needs (teacher
 * and student lists, the tag list and the students of a class), uploads the picked media, and
 * posts the record. Each result goes to the view through the contract callbacks. Every request
 * follows one pipeline: schedulers from RxUtil.rxSchedulerHelper, result unwrapping via
 * handleMyResult, a binding that ends the stream on the activity's DESTROY event, and a
 * CommonSubscriber built with the view. uploadFile hands the view joined URL, width and height
 * strings, and publishing is a separate call that takes such strings as arguments.
 */
package com.elterel.modules.presenter.growthrecord;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import com.elterel.modules.R;
import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.growthrecord.GrowthRecordPublishContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassAndStuListBean;
import com.elterel.modules.model.bean.GrowthRecordListBean;
import com.elterel.modules.model.bean.GrowthRecordStuBean;
import com.elterel.modules.model.bean.TagBean;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.UserUtil;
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

/**
 * 功能描述：发布成长记录的Presenter层
 */
public class GrowthRecordPublishPresenter extends RxPresenter<GrowthRecordPublishContract.View> implements GrowthRecordPublishContract.Presenter {

    /**
     * Source of every request and owner of the class and student list cache; set once by the
     * constructor.
     */
    private DataManager mDataManager;

    /**
     * Built by injection with the DataManager. Every request method uses mView, so the view must
     * be attached before any of them runs.
     */
    @Inject
    public GrowthRecordPublishPresenter(DataManager dataManager){
        this.mDataManager = dataManager;
    }

    /**
     * Serves the teacher and student lists from the DataManager cache when one is present, so the
     * network is used only on a cache miss. In either case the view gets setSelectList with tea
     * first and stu second.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getClassAndChildList() {
        ClassAndStuListBean classAndStuListBean = mDataManager.getClassAndStuListCache();
        if (classAndStuListBean != null) {
            mView.setSelectList(classAndStuListBean.getTea(),classAndStuListBean.getStu());
        } else {
            // This stream is not passed to addSubscribe (nor are those in getTagList and
            // getStuByCla); only the DESTROY binding ends it early.
            mDataManager.fetchClassAndStuList()
                    .compose(RxUtil.<ClassAndStuListBean>rxSchedulerHelper())
                    .compose(RxUtil.<ClassAndStuListBean>handleMyResult())
                    .compose(getActivityLifecycleProvider().<ClassAndStuListBean>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<ClassAndStuListBean>(mView) {
                        @Override
                        public void onNext(ClassAndStuListBean classAndStuListBean) {
                            // Storing the fetched lists first means later calls take the cached
                            // branch and skip the fetch.
                            mDataManager.putClassAndStuListCache(classAndStuListBean);
                            mView.setSelectList(classAndStuListBean.getTea(),classAndStuListBean.getStu());
                        }
                    });
        }
    }

    /**
     * Fetches the tags afresh on every call, with no caching, and passes the list straight to
     * onGetTagList.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getTagList() {
        mDataManager.getTagList()
                .compose(RxUtil.<List<TagBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<TagBean>>handleMyResult())
                .compose(getActivityLifecycleProvider().<List<TagBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<TagBean>>(mView) {
                    @Override
                    public void onNext(List<TagBean> tagBeanList) {
                        mView.onGetTagList(tagBeanList);
                    }
                });
    }

    /**
     * Sends the four values as a form map whose keys are lowercase, unlike the capitalised keys of
     * the publish requests; HashMap keeps null values as given.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getStuByCla(String schserid, String classid, String schname, String classname) {
        Map<String,String> params = new HashMap<>();
        params.put("schserid",schserid);
        params.put("classid",classid);
        params.put("schname",schname);
        params.put("classname",classname);

        mDataManager.getStuByCla(params)
                .compose(RxUtil.<List<GrowthRecordStuBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<GrowthRecordStuBean>>handleMyResult())
                .compose(getActivityLifecycleProvider().<List<GrowthRecordStuBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<GrowthRecordStuBean>>(mView) {
                    @Override
                    public void onNext(List<GrowthRecordStuBean> stuBeanList) {
                        mView.onGetStuList(stuBeanList);
                    }
                });
    }


    /**
     * 向各关系人发布成长记录
     * @param list 多个孩子集合
     * @param contents 文本输入内容
     * @param imgUrl 上传图片的URL
     * @param fileType 图片类型 原图 ？
     * @param imgWidth 图片宽
     * @param imgHeight 图片高
     * @param isShare 是否是分享
     * @param tag 标签
     */
    @Override
    public void publishChild(List<ClassAndStuBean> list,String contents, String imgUrl,  String fileType, String imgWidth, String imgHeight,  boolean isShare, String tag) {
        // Each builder collects one field across all selected recipients in item order, so the
        // posted values are parallel divided lists.
        StringBuilder userid = new StringBuilder();
        StringBuilder UserName = new StringBuilder();
        StringBuilder UserPhoto = new StringBuilder();

        StringBuilder SchSerID = new StringBuilder();
        StringBuilder ClassID = new StringBuilder();
        StringBuilder ClassName = new StringBuilder();
        StringBuilder SchName = new StringBuilder();

        // An empty list leaves every recipient field as an empty string; nothing stops the request
        // from being sent.
        for (int i = 0; i < list.size(); i++) { //遍历集合
            ClassAndStuBean bean = list.get(i);  //获得item
            StringUtils.addStringWithDivision(userid,",",bean.getUserID());
            StringUtils.addStringWithDivision(UserName,",",bean.getUserName());
            //家长如果本身没头像，UserPhoto的void需要有一个空格
            if(i == 0 && TextUtils.isEmpty(bean.getUserPhoto())){ //第一个（结果作为空格进行补充）
                // Only the first item gets a placeholder space when its photo is empty. Later
                // empty photos go through addStringWithDivision like every other field.
                UserPhoto.append(" ");
            }else{
                StringUtils.addStringWithDivision(UserPhoto,",",bean.getUserPhoto());
            }
            StringUtils.addStringWithDivision(SchSerID,",",bean.getSchSerID());
            StringUtils.addStringWithDivision(ClassID,",",bean.getClassID());
            StringUtils.addStringWithDivision(ClassName,",",bean.getSubClassName());
            StringUtils.addStringWithDivision(SchName,",",bean.getSchName());
        }

        Map<String,String> params = new HashMap<>();
        params.put("UserID",userid.toString());
        params.put("UserName",UserName.toString());
        params.put("SchSerID",SchSerID.toString());
        params.put("ClassName",ClassName.toString());
        params.put("ClassID",ClassID.toString());

        params.put("SchName",SchName.toString());
        params.put("Contents",contents);
        params.put("ImgUrl",imgUrl);
        params.put("FileType",fileType);

        params.put("ImgWidth",imgWidth);
        params.put("ImgHeight",imgHeight);
        // trim strips the placeholder space, so a single recipient with no photo posts an empty
        // UserPhoto.
        params.put("UserPhoto",UserPhoto.toString().trim());
        // Sent as a flag: true gives "1", false gives "0".
        params.put("IsShare",isShare?"1":"0");
        // The device model from android.os.Build is sent with every record.
        params.put("Mobilename", Build.MODEL);

        params.put("Tag",tag);
        // Registered with addSubscribe as well as the DESTROY binding; on success the returned
        // record list goes to onPublishSucess.
        addSubscribe(mDataManager.addGrowthRecord(params)
                .compose(RxUtil.<List<GrowthRecordListBean.ResultBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<GrowthRecordListBean.ResultBean>>handleMyResult())
                .compose(getActivityLifecycleProvider().<List<GrowthRecordListBean.ResultBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<GrowthRecordListBean.ResultBean>>(mView) {
                    @Override
                    public void onNext(List<GrowthRecordListBean.ResultBean> resultBeanList) {
                        mView.onPublishSucess(resultBeanList);
                    }
                }));
    }

    /**
     * 向各关系人发布成长记录
     * @param list 多个孩子集合
     * @param contents 文本输入内容
     * @param imgUrl 上传图片的URL
     * @param fileType 图片类型 原图 ？
     * @param imgWidth 图片宽
     * @param imgHeight 图片高
     * @param isShare 是否是分享
     * @param tag 标签
     */
    @Override
    public void publishStu(List<GrowthRecordStuBean> list,String contents, String imgUrl, String fileType, String imgWidth, String imgHeight, boolean isShare, String tag) {
        // Same assembly as publishChild, but for students. UserID carries each student's
        // UserStuSerID, names and photos come from the student bean, and the publisher's id and
        // type are added.
        StringBuilder userid = new StringBuilder();
        StringBuilder UserName = new StringBuilder();
        StringBuilder UserPhoto = new StringBuilder();

        StringBuilder SchSerID = new StringBuilder();
        StringBuilder ClassID = new StringBuilder();
        StringBuilder ClassName = new StringBuilder();
        StringBuilder SchName = new StringBuilder();

        for (int i = 0; i < list.size(); i++) {
            GrowthRecordStuBean bean = list.get(i);
            // The student serial id is converted with String.valueOf, so an id of 42 is joined as
            // "42".
            StringUtils.addStringWithDivision(userid,",",String.valueOf(bean.getUserStuSerID()));
            StringUtils.addStringWithDivision(UserName,",",bean.getStuName());
            if(i == 0 && TextUtils.isEmpty(bean.getStuPhoto())){
                UserPhoto.append(" ");
            }else{
                StringUtils.addStringWithDivision(UserPhoto,",",bean.getStuPhoto());
            }

            StringUtils.addStringWithDivision(SchSerID,",",bean.getSchSerID());
            StringUtils.addStringWithDivision(ClassID,",",bean.getClassID());
            StringUtils.addStringWithDivision(ClassName,",",bean.getSubClassName());
            StringUtils.addStringWithDivision(SchName,",",bean.getSchName());
        }
        Map<String,String> params = new HashMap<>();
        params.put("UserID",userid.toString()); //孩 userStuSerID
        params.put("UserName",UserName.toString());
        params.put("UserPhoto",UserPhoto.toString().trim());
        params.put("SchSerID",SchSerID.toString());

        params.put("ClassName",ClassName.toString());
        params.put("ClassID",ClassID.toString());
        params.put("SchName",SchName.toString());
        params.put("Contents",contents);
        params.put("ImgUrl",imgUrl);

        params.put("FileType",fileType);
        params.put("ImgWidth",imgWidth);
        params.put("ImgHeight",imgHeight);
        params.put("IsShare",isShare?"1":"0");

        params.put("Mobilename", Build.MODEL);
        params.put("Tag",tag);
        // Read from UserUtil.getUserBaseInfo() at call time; publishChild sends neither this nor
        // PubUType.
        params.put("PubUserID", String.valueOf(UserUtil.getUserBaseInfo().getId())); //发布者ID
        params.put("PubUType","1"); //发布者类型

        addSubscribe(mDataManager.addGrowthRecord(params)
                .compose(RxUtil.<List<GrowthRecordListBean.ResultBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<GrowthRecordListBean.ResultBean>>handleMyResult())
                .compose(getActivityLifecycleProvider().<List<GrowthRecordListBean.ResultBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<GrowthRecordListBean.ResultBean>>(mView) {
                    @Override
                    public void onNext(List<GrowthRecordListBean.ResultBean> resultBeanList) {
                        mView.onPublishSucess(resultBeanList);
                    }
                }));
    }

    /**
     * 上传成长记录文件
     * @param files 本地媒体文件
     */
    @Override
    public void uploadFile(final List<LocalMedia> files) {
        // Each picked media item becomes one multipart part under the field name "file", named
        // after its file; the path comes from MyUtil.getLocalMediaPath.
        List<MultipartBody.Part> list = new ArrayList<>();
        File file;
        MultipartBody.Part part;
        for (LocalMedia localMedia : files) {
            file = new File(MyUtil.getLocalMediaPath(localMedia));
            part = MultipartBody.Part.createFormData("file",file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
            list.add(part);
        }

        // On failure, CommonSubscriber is given the upload error hint resource. files is final
        // because onNext reads it later for the dimensions.
        addSubscribe(mDataManager.uploadFile("3",list)
                .compose(RxUtil.<List<String>>rxSchedulerHelper())
                .compose(RxUtil.<List<String>>handleMyResult())
                .compose(getActivityLifecycleProvider().<List<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<String>>(mView,R.string.leu_hint_upload_error) { //多个图片URL保存
                    @Override
                    public void onNext(List<String> urlList) {
                        // URLs are joined with "|" while sizes use ",", so consumers must split
                        // each string on its own delimiter.
                        StringBuilder imgUrl = new StringBuilder();
                        for(String str:urlList){
                            StringUtils.addStringWithDivision(imgUrl,"|",String.valueOf(str));
                        }
                        // Widths and heights come from the local LocalMedia entries in the order
                        // of files, not from the server reply. For example, images of 100x200 and
                        // 300x400 give widths "100,300" and heights "200,400".
                        StringBuilder height = new StringBuilder();
                        StringBuilder wide = new StringBuilder();
                        for(LocalMedia localMedia:files){
                            StringUtils.addStringWithDivision(wide,",",String.valueOf(localMedia.getWidth()));
                            StringUtils.addStringWithDivision(height,",",String.valueOf(localMedia.getHeight()));
                        }
                        // Arguments go in the order URL string, then widths, then heights.
                        mView.uploadFileSuccess(String.valueOf(imgUrl),wide.toString(),height.toString());
                    }
                }));
    }

}
