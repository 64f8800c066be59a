/*
 * Binds each teacher result into a row showing the avatar, the teacher's name, the subject with a
 * fixed suffix, and the class name. A subject equal to one fixed label is colored purple, and
 * every other subject is colored black.
 */
package com.elterel.modules.ui.statistics.adapter;

import android.text.TextUtils;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.CourseTeacherListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

public class StatisticsTeachListAdapter extends BaseQuickAdapter<CourseTeacherListBean
        .ResultBean, BaseViewHolder> {

    public StatisticsTeachListAdapter(int layoutResId) {
        // The list starts with no data; rows arrive later through setNewData or addData.
        super(layoutResId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseTeacherListBean.ResultBean item) {
        CircleImageView circleImageView = (CircleImageView) helper.getView(R.id.id_img_avatar);
        ImageLoader.loadAvatar(mContext, item.getUserPhoto(), circleImageView);
        // Both branches set a color, so a recycled row never keeps the purple color from an
        // earlier item.
        if (TextUtils.equals("班主任", item.getSubName())) {
            helper.setTextColor(R.id.id_txt_subject, mContext.getResources().getColor(R.color
                    .leu_purple));
        } else {
            helper.setTextColor(R.id.id_txt_subject, mContext.getResources().getColor(R.color
                    .leu_text_black));
        }
        // The subject text is the subject name followed by a fixed suffix.
        helper.setText(R.id.id_txt_nickname, item.getTeaName())
                .setText(R.id.id_txt_subject, item.getSubName() + "老师")
                .setText(R.id.id_txt_classname, item.getClassName());
    }
}
