/*
 * Grid adapter for picking a student, showing each student's avatar and name from the bean.
 */
package com.elterel.modules.ui.leavemessage.adapter;

import android.widget.ImageView;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.MessageClassStuBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 功能描述：选择学生
 */
public class ChooseStuAdapter extends BaseQuickAdapter<MessageClassStuBean, BaseViewHolder> {

    public ChooseStuAdapter() {
        super(R.layout.leu_item_grid_choose_stu);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageClassStuBean item) {
        ImageView idImgAvatar = helper.getView(R.id.id_img_avatar);
        // Avatar loading is handed to ImageLoader with the photo value as given.
        ImageLoader.loadAvatar(mContext, item.getUserPhoto(), idImgAvatar);
        helper.setText(R.id.id_txt_name, item.getUserName());
    }
}
