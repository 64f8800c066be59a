/*
 * Shows one row per bound student, with the student's name and avatar. It also exposes a cancel
 * view whose taps reach the adapter's item-child click listener.
 */
package com.elterel.modules.ui.bindcode.adapter;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.BindManageListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 功能：孩子绑定管理adapter
 */

public class BindManageAdapter extends BaseQuickAdapter<BindManageListBean,BaseViewHolder> {
    public BindManageAdapter(int layoutResId) {
        // No items are passed at construction, so rows appear only after data is set on the
        // adapter.
        super(layoutResId,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, BindManageListBean item) {
        helper.setText(R.id.id_txt_stu_name,item.getStuName());
        CircleImageView avatar = helper.getView(R.id.id_img_avatar);
        ImageLoader.loadAvatar(mContext, item.getStuPhoto(), avatar);
        // Registering the cancel view sends its clicks to the item-child click listener rather
        // than the whole-row click.
        helper.addOnClickListener(R.id.id_txt_cancel);
    }
}
