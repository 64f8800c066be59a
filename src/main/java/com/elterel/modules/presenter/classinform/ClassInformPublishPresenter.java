/*
 * Presenter behind the class-notice publishing screen. uploadFile sends the chosen media and gives
 * the view the returned strings plus comma-joined widths and heights, which match the imgUrl,
 * imgWidth and imgHeight parameters of publish. publish then sends the notice with recipient
 * fields joined by commas. getClassAndChildList fills the recipient picker with teacher entries,
 * using the DataManager cache before the network, and isOpenSms tells the view whether to show the
 * SMS option. The publish and upload calls go through addSubscribe; all four calls are bound to
 * the activity's DESTROY event.
 */
package com.elterel.modules.presenter.classinform;

import android.text.TextUtils;

import com.elterel.modules.R;
import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.classinform.ClassInformPublishContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassAndStuListBean;
import com.elterel.modules.model.bean.ClassInformListBean;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.util.StringUtils;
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

public class ClassInformPublishPresenter extends RxPresenter<ClassInformPublishContract.View> implements ClassInformPublishContract.Presenter{

    private DataManager mDataManager;

    @Inject
    public ClassInformPublishPresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;
    }

    /**
     * Reads the cached list first and fetches only on a cache miss; the fetched result is cached,
     * so later calls skip the request. Only the teacher part (getTea) reaches the view.
     */
    public void getClassAndChildList() {
        ClassAndStuListBean classAndStuListBean = mDataManager.getClassAndStuListCache();
        if (classAndStuListBean != null) {
            mView.setSelectList(classAndStuListBean.getTea());
        } else {
            mDataManager.fetchClassAndStuList()
                   .compose(RxUtil.<ClassAndStuListBean>rxSchedulerHelper())
                   .compose(RxUtil.<ClassAndStuListBean>handleMyResult())
                   .compose(this.<ClassAndStuListBean>getActivityLifecycleProvider().<ClassAndStuListBean>bindUntilEvent(ActivityEvent.DESTROY))
                   .subscribeWith(new CommonSubscriber<ClassAndStuListBean>(mView) {

                       @Override
                       public void onNext(ClassAndStuListBean classAndStuListBean) {
                           mDataManager.putClassAndStuListCache(classAndStuListBean);
                           mView.setSelectList(classAndStuListBean.getTea());
                       }
                   });
        }
    }

    public void isOpenSms(String schserid) {
        mDataManager.isOpenSms(schserid, "2002")//2002班级通知
                .compose(RxUtil.<String>rxSchedulerHelper())
                .compose(RxUtil.<String>handleMyResult())
                .compose(this.<String>getActivityLifecycleProvider().<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String s) {
                        // Only the exact string "1" turns the option on; any other response,
                        // including null, hides it.
                        mView.setSmsVisibility(TextUtils.equals(s, "1"));
                    }
                });
    }

    /**
     * Each recipient contributes one entry to every comma-joined field, in list order, so the nth
     * UserID, UserName, ClassID and so on describe the same person. An empty list sends empty
     * strings for these fields.
     */
    @Override
    public void publish(boolean sms, List<ClassAndStuBean> classAndStuBeanList,
                        String contents, String imgUrl, String title, String imgWidth, String imgHeight) {
        StringBuilder userid = new StringBuilder();
        StringBuilder UserName = new StringBuilder();
        StringBuilder UserType = new StringBuilder();
        StringBuilder SchSerID = new StringBuilder();
        StringBuilder ClassID = new StringBuilder();
        StringBuilder ClassName = new StringBuilder();
        StringBuilder SchName = new StringBuilder();
        StringBuilder UserPhoto = new StringBuilder();

        for (int i = 0; i < classAndStuBeanList.size(); i++) {
            ClassAndStuBean classAndStuBean = classAndStuBeanList.get(i);
            StringUtils.addStringWithDivision(userid, ",", classAndStuBean.getUserID());
            StringUtils.addStringWithDivision(UserName, ",", classAndStuBean.getUserName());
            StringUtils.addStringWithDivision(UserType, ",", classAndStuBean.getUserType());
            StringUtils.addStringWithDivision(SchSerID, ",", classAndStuBean.getSchSerID());
            StringUtils.addStringWithDivision(ClassID, ",", classAndStuBean.getClassID());
            StringUtils.addStringWithDivision(ClassName, ",", classAndStuBean.getSubClassName());
            StringUtils.addStringWithDivision(SchName, ",", classAndStuBean.getSchName());
            // Only the first recipient's empty photo gets a space in place of a value. Later empty
            // photos go through addStringWithDivision like the other fields, and the trim when
            // UserPhoto is put into params strips that space from the ends.
            if (i == 0 && TextUtils.isEmpty(classAndStuBean.getUserPhoto())) {//userPhoto不能为空
                UserPhoto.append(" ");
            } else {
                StringUtils.addStringWithDivision(UserPhoto, ",", classAndStuBean.getUserPhoto());
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("UserID", userid.toString());
        params.put("title", title);
        params.put("Contents", contents);
        params.put("SchSerID", SchSerID.toString());
        params.put("ClassID", ClassID.toString());
        params.put("UserName", UserName.toString());
        params.put("ClassName", ClassName.toString());
        params.put("ImgUrl", imgUrl);
        params.put("FileType", "1");
        params.put("UserPhoto", UserPhoto.toString().trim());
        params.put("ImgWidth", imgWidth);
        params.put("ImgHeight", imgHeight);
        params.put("SchName", SchName.toString());
        // sms becomes "1" or "0" as the first argument; on success the view receives the server's
        // list of results.
        addSubscribe(mDataManager.addClassInform(sms ? "1" : "0", params)
                .compose(RxUtil.<List<ClassInformListBean.ResultBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<ClassInformListBean.ResultBean>>handleMyResult())
                .compose(this.<List<ClassInformListBean.ResultBean>>getActivityLifecycleProvider().<List<ClassInformListBean.ResultBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ClassInformListBean.ResultBean>>(mView) {
                    @Override
                    public void onNext(List<ClassInformListBean.ResultBean> resultBeen) {
                        mView.onPublishSucess(resultBeen);
                    }
                }));
    }

    /**
     * files must stay unchanged until the response arrives, because the success callback reads
     * their widths and heights again.
     */
    public void uploadFile(final List<LocalMedia> files) {
        List<MultipartBody.Part> parts = new ArrayList<>();

        for (LocalMedia localMedia : files) {
            // Each part uses the form field name "file" with the file's own name, so several
            // images go as repeated fields of the same name.
            File file = new File(MyUtil.getLocalMediaPath(localMedia));
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            parts.add(part);
        }
        // The upload-error string resource is the second CommonSubscriber argument here, unlike
        // the other calls, which pass only the view.
        addSubscribe(mDataManager.uploadFile("2", parts)
                .compose(RxUtil.<List<String>>rxSchedulerHelper())
                .compose(RxUtil.<List<String>>handleMyResult())
                .compose(this.<List<String>>getActivityLifecycleProvider().<List<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<String>>(mView, R.string.leu_hint_upload_error) {
                    @Override
                    public void onNext(List<String> strings) {
                        StringBuilder stringBuilder = new StringBuilder();
                        // Returned entries are joined with "|" in response order; String.valueOf
                        // turns a null entry into the text "null".
                        for (String string : strings) {
                            StringUtils.addStringWithDivision(stringBuilder, "|", String.valueOf(string));
                        }

                        StringBuilder widthBuilder = new StringBuilder();
                        StringBuilder heightBuilder = new StringBuilder();

                        // Sizes come from the local media, not the response, and are joined with
                        // ","; their order follows files, so the nth width and height belong to
                        // the nth selected file.
                        for (LocalMedia localMedia : files) {
                            StringUtils.addStringWithDivision(widthBuilder, ",", String.valueOf(localMedia.getWidth()));
                            StringUtils.addStringWithDivision(heightBuilder, ",", String.valueOf(localMedia.getHeight()));
                        }

                        mView.uploadFileSuccess(String.valueOf(stringBuilder), widthBuilder.toString(), heightBuilder.toString());
                    }
                }));
    }
}
