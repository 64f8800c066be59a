/*
 * Binds each student ranking entry into a list row: the avatar, a rank label, the name and a
 * publish count. The bell icon is registered as a child click target, so taps on it go to the
 * adapter's item-child click listener rather than the row's own click.
 */
package com.elterel.modules.ui.growthrecord.adapter;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.GrowthRecordBillboardBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

public class GrowthRecordBillboardAdapter extends BaseQuickAdapter<GrowthRecordBillboardBean.StuRankBean, BaseViewHolder> {

    public GrowthRecordBillboardAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    @Override
    protected void convert(final BaseViewHolder helper, GrowthRecordBillboardBean.StuRankBean item) {
        CircleImageView civAvatar = helper.getView(R.id.id_img_avatar);
        ImageLoader.loadAvatar(mContext, item.getUserPhoto(), civAvatar);
        // The rank is the layout position plus three, so position 0 shows "NO.3" and position 1
        // shows "NO.4". Layout position counts header views, so adding a header shifts every
        // label.
        helper.setText(R.id.id_txt_rank, "NO." + (helper.getLayoutPosition() + 3))
                .setText(R.id.id_txt_name, item.getUserName())
                .setText(R.id.id_txt_num_publish, "发布" + item.getStuNum() + "次")
                .addOnClickListener(R.id.id_img_bell);
    }
}
