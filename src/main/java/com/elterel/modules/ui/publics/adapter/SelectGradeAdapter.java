package com.elterel.modules.ui.publics.adapter;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.GradeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Chips for choosing the receivers of a school notice: grades, or groups such as all parents or
 * all teachers, several at a time. The selected state comes from each item's isSelect flag.
 */
public class SelectGradeAdapter extends BaseQuickAdapter<GradeBean, BaseViewHolder> {

    public SelectGradeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, GradeBean item) {
        // The label is the grade's code name.
        helper.setText(R.id.id_btn_item, item.getCodeName());
        // The chip only shows the flag. Selection changes must set isSelect and then notify the
        // adapter.
        if (item.isSelect()) {
            helper.setBackgroundRes(R.id.id_btn_item, R.drawable.leu_shape_corners_purple_3)
                    .setTextColor(R.id.id_btn_item, mContext.getResources().getColor(R.color.leu_text_white));
        } else {
            helper.setBackgroundRes(R.id.id_btn_item, R.drawable.leu_shape_stroke_gary99_white)
                    .setTextColor(R.id.id_btn_item, mContext.getResources().getColor(R.color.leu_grey_999));
        }
    }
}
