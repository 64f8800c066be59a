/*
 * Binds each MessageClassStuBean to a grid cell. The cell's text depends on the type given at
 * construction, its styling follows the item's selected flag, and a dot marks items that have
 * messages.
 */
package com.elterel.modules.widget.ppw.adapter;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.MessageClassStuBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SelectMessageTopAdapter extends BaseQuickAdapter<MessageClassStuBean, BaseViewHolder> {
    private final int mType;

    public SelectMessageTopAdapter(int type) {
        super(R.layout.leu_item_grid_message_top);
        this.mType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageClassStuBean item) {
        // Type 1 shows getSubClassName and type 2 shows getUserName; any other type sets no text,
        // so the cell keeps whatever the layout or a recycled binding left there.
        if (mType == 1) {
            helper.setText(R.id.id_txt_item, item.getSubClassName());
        } else if (mType == 2) {
            helper.setText(R.id.id_txt_item, item.getUserName());
        }
        // Both branches set background and text color so a recycled cell never keeps the other
        // state's look.
        if (item.isSelect()) {
            helper.setBackgroundRes(R.id.id_txt_item, R.drawable.leu_shape_corners_purple_3)
                    .setTextColor(R.id.id_txt_item, mContext.getResources().getColor(R.color.leu_text_white));

        } else {
            helper.setBackgroundRes(R.id.id_txt_item, R.drawable.leu_shape_stroke_gary99_white)
                    .setTextColor(R.id.id_txt_item, mContext.getResources().getColor(R.color.leu_grey_999));
        }
        // A message count of zero or less hides the dot.
        helper.setVisible(R.id.id_img_dot, item.getMsgCount() > 0);
    }
}
