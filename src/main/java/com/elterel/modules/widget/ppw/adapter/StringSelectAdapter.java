/*
 * Binds WebDataSelectBean.ContentBean entries to grid buttons showing each entry's text, with the
 * filled style and white text when selected and the outlined grey style otherwise;
 * WebDataSelectAdapter creates one of these per group and handles its clicks.
 */
package com.elterel.modules.widget.ppw.adapter;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.WebDataSelectBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class StringSelectAdapter extends BaseQuickAdapter<WebDataSelectBean.ContentBean, BaseViewHolder> {
    public StringSelectAdapter() {
        super(R.layout.leu_item_grid_class_stu_select);
    }

    @Override
    protected void convert(BaseViewHolder helper, WebDataSelectBean.ContentBean item) {
        helper.setText(R.id.id_btn_item, item.getContent());
        // Styling is set in both branches because cells are recycled and would otherwise keep the
        // previous entry's look.
        if (item.isSelect()) {
            helper.setBackgroundRes(R.id.id_btn_item, R.drawable.leu_shape_corners_purple_3)
                    .setTextColor(R.id.id_btn_item, mContext.getResources().getColor(R.color.leu_text_white));

        } else {
            helper.setBackgroundRes(R.id.id_btn_item, R.drawable.leu_shape_stroke_gary99_white)
                    .setTextColor(R.id.id_btn_item, mContext.getResources().getColor(R.color.leu_grey_999));
        }
    }
}
