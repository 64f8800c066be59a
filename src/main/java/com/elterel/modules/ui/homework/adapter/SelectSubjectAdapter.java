/*
 * Draws subject choices as buttons, using a filled purple style with white text for selected items
 * and a gray outline with gray text otherwise.
 */
package com.elterel.modules.ui.homework.adapter;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.SubjectBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SelectSubjectAdapter extends BaseQuickAdapter<SubjectBean,BaseViewHolder> {

    public SelectSubjectAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubjectBean item) {
        helper.setText(R.id.id_btn_item,item.getSubName());
        // Both branches set background and text color, so a recycled view never keeps the other
        // state.
        if(item.isSelect()){
            helper.setBackgroundRes(R.id.id_btn_item,R.drawable.leu_shape_corners_purple_3)
                    .setTextColor(R.id.id_btn_item, mContext.getResources().getColor(R.color.leu_text_white));
        }else {
            helper.setBackgroundRes(R.id.id_btn_item,R.drawable.leu_shape_stroke_gary99_white)
                    .setTextColor(R.id.id_btn_item, mContext.getResources().getColor(R.color.leu_grey_999));
        }
    }
}
