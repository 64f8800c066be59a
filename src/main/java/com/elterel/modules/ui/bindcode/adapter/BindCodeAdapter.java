/*
 * Renders the list of children to bind: each row shows the entry's name and is styled from two
 * flags, isShow and isChecked.
 */
package com.elterel.modules.ui.bindcode.adapter;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.BindStuListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 功能： 绑定孩子列表adapter
 */

public class BindCodeAdapter extends BaseQuickAdapter<BindStuListBean.FamBean, BaseViewHolder> {
    public BindCodeAdapter(int layoutResId, List<BindStuListBean.FamBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BindStuListBean.FamBean item) {
        helper.setText(R.id.id_txt_stu_name, item.getName());

        // An isShow of 0 marks a row whose look follows its checked state. Any other value gives a
        // grey background and grey text whatever isChecked holds.
        if (0 == item.getIsShow()) {
            // A checked row gets a purple fill with white text. An unchecked row gets a
            // yellow-stroked outline with grey text. Rows are recycled, so every branch sets both
            // the background and the text colour, and no earlier style carries over.
            if (item.isChecked()) {
                helper.setBackgroundColor(R.id.id_rLayout_root, mContext.getResources().getColor(R.color.leu_purple))
                        .setTextColor(R.id.id_txt_stu_name, mContext.getResources().getColor(R.color.leu_text_white));
            } else {
                helper.setBackgroundRes(R.id.id_rLayout_root, R.drawable.leu_shape_stroke_yellow_rect)
                        .setTextColor(R.id.id_txt_stu_name, mContext.getResources().getColor(R.color.leu_text_grey_666));
            }

        } else {
            helper.setBackgroundColor(R.id.id_rLayout_root, mContext.getResources().getColor(R.color.leu_grey_de))
                    .setTextColor(R.id.id_txt_stu_name, mContext.getResources().getColor(R.color.leu_text_grey_666));
        }
    }
}
