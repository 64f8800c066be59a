/*
 * Binds each teacher entry to a list row: avatar, name, subject label and class name. It also
 * registers the phone and message views as clickable children, so their taps reach the activity's
 * onItemChildClick.
 */
package com.elterel.modules.ui.courseteacher.adapter;

import android.text.TextUtils;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.CourseTeacherListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

public class CourseTeacherListAdapter extends BaseQuickAdapter<CourseTeacherListBean.ResultBean, BaseViewHolder> {
    public CourseTeacherListAdapter(int layoutResId) {
        // Starts with no data; the activity fills it with setNewData and addData.
        super(layoutResId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseTeacherListBean.ResultBean item) {
        CircleImageView circleImageView = helper.getView(R.id.id_img_avatar);
        ImageLoader.loadAvatar(mContext, item.getUserPhoto(), circleImageView);
        // A subject name equal to 班主任 is shown in purple, all others in black; both branches set
        // the color because rows are reused for other items.
        if (TextUtils.equals("班主任", item.getSubName())) {
            helper.setTextColor(R.id.id_txt_subject, mContext.getResources().getColor(R.color.leu_purple));
        } else {
            helper.setTextColor(R.id.id_txt_subject, mContext.getResources().getColor(R.color.leu_text_black));
        }
        // The subject text gets 老师 appended, e.g. 数学 becomes 数学老师.
        helper.setText(R.id.id_txt_nickname, item.getTeaName())
                .setText(R.id.id_txt_subject, item.getSubName() + "老师")
                .setText(R.id.id_txt_classname, item.getClassName())
                .addOnClickListener(R.id.id_txt_phone)
                .addOnClickListener(R.id.id_txt_msg);
    }
}
