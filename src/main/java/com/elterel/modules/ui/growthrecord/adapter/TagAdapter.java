/*
 * Binds each tag as a button whose text is the tag name and whose style reflects whether the tag
 * is selected.
 */
package com.elterel.modules.ui.growthrecord.adapter;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.TagBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TagAdapter extends BaseQuickAdapter<TagBean, BaseViewHolder> {

    public TagAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, TagBean item) {
        helper.setText(R.id.id_btn_item, item.getName());
        // Selected tags get the purple filled background with white text. Unselected tags get a
        // grey-bordered white background with grey text, so every bind resets both style
        // properties.
        if (item.isSelect()) {
            helper.setBackgroundRes(R.id.id_btn_item, R.drawable.leu_shape_corners_purple_3)
                    .setTextColor(R.id.id_btn_item, mContext.getResources().getColor(R.color.leu_text_white));
        } else {
            helper.setBackgroundRes(R.id.id_btn_item,R.drawable.leu_shape_stroke_gary99_white)
                    .setTextColor(R.id.id_btn_item, mContext.getResources().getColor(R.color.leu_grey_999));
        }
    }
}
