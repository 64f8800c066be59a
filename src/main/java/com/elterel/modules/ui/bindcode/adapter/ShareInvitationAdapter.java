/*
 * Shows one row per family member on the share-invitation screen, with the member's user name,
 * user code and avatar. It uses a fixed row layout.
 */
package com.elterel.modules.ui.bindcode.adapter;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.BindFamListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 功能： 孩子分享邀请adapter
 */

public class ShareInvitationAdapter extends BaseQuickAdapter<BindFamListBean.FamBean, BaseViewHolder> {
    public ShareInvitationAdapter() {
        // The row layout is fixed here and no data is given, so callers supply the list later.
        super(R.layout.leu_item_list_share_invitation, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, BindFamListBean.FamBean item) {
        // The user code fills the identity text view.
        helper.setText(R.id.id_txt_name,item.getUserName())
                .setText(R.id.id_txt_identity,item.getUserCode());

        CircleImageView avatar = helper.getView(R.id.id_img_avatar);
        ImageLoader.loadAvatar(mContext,item.getUserPhoto(),avatar);


    }
}
