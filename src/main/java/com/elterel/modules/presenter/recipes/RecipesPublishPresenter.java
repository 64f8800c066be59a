/*
 * Publishes recipes in two steps: uploadFile sends the chosen local images as multipart parts and
 * hands the view the returned URLs plus each image's width and height, and publish posts an image
 * URL string with the school and a date range to create the recipe. uploadFileSuccess receives the
 * joined URL string, and publish accepts an imgurls string to send under ImgUrl. Both
 * subscriptions are registered through addSubscribe and also end on the activity's DESTROY event.
 */
package com.elterel.modules.presenter.recipes;

import com.elterel.modules.R;
import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.recipes.RecipesPublishContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.RecipesListBean;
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

public class RecipesPublishPresenter extends RxPresenter<RecipesPublishContract.View> implements RecipesPublishContract.Presenter {

    private DataManager mDataManager;

    @Inject
    public RecipesPublishPresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;
    }

    /**
     * 发布成功后根据学校serid获取列表
     * @param imgurls
     * @param schserid
     * @param startDate
     * @param endDate
     */
    @Override
    public void publish(String imgurls, String schserid,String startDate,String endDate) {

        // Keys are sent exactly as spelled here, with their capitals; null arguments are stored as
        // they are, since HashMap accepts null values.
        Map<String, String> params = new HashMap<>();
        params.put("SchSerID", schserid);
        params.put("ImgUrl", imgurls);
        params.put("StartDate", startDate);
        params.put("EndDate", endDate);

        addSubscribe(mDataManager.addRecipes(params)
                .compose(RxUtil.<List<RecipesListBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<RecipesListBean>>handleMyResult())
                .compose(this.<List<RecipesListBean>>getActivityLifecycleProvider().<List<RecipesListBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<RecipesListBean>>(mView) {
                    @Override
                    public void onNext(List<RecipesListBean> list) {
                        // The server returns the resulting recipe list, which goes straight to the
                        // view.
                        mView.onPublishSucess(list);
                    }

                })
        );

    }

    @Override
    public void uploadFile(final List<LocalMedia> files) {

        List<MultipartBody.Part> list = new ArrayList<>();

        // An empty files list produces no parts but still issues the upload request. Each path
        // comes from MyUtil.getLocalMediaPath, and every part uses the form field name file and
        // the file's own name.
        for (LocalMedia lm : files) {

            final File file = new File(MyUtil.getLocalMediaPath(lm));
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
            list.add(body);
        }

        addSubscribe(mDataManager.uploadFile("8", list)
                .compose(RxUtil.<List<String>>rxSchedulerHelper())
                .compose(RxUtil.<List<String>>handleMyResult())
                .compose(this.<List<String>>getActivityLifecycleProvider().<List<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<String>>(mView, R.string.leu_hint_upload_error) {
                    @Override
                    public void onNext(List<String> fileList) {

                        // Server-returned URLs are joined with | as divider, in the order the
                        // server lists them.
                        StringBuilder imgUrl = new StringBuilder();
                        for (String s : fileList) {
                            StringUtils.addStringWithDivision(imgUrl, "|", String.valueOf(s));
                        }

                        StringBuilder wide = new StringBuilder();
                        StringBuilder height = new StringBuilder();
                        // Widths and heights are read from the local files captured by the final
                        // parameter and joined with commas, so their order follows the selection
                        // list rather than the server's reply.
                        for (LocalMedia media : files) {
                            StringUtils.addStringWithDivision(wide, ",", String.valueOf(media.getWidth()));
                            StringUtils.addStringWithDivision(height, ",", String.valueOf(media.getHeight()));
                        }

                        mView.uploadFileSuccess(String.valueOf(imgUrl), wide.toString(), height.toString());
                    }

                }));
    }
}
