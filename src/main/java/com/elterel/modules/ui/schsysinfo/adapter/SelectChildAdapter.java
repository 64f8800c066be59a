/*
 * Binds selectable buttons for children, showing each child's name and styling the button from its
 * selected flag.
 */
package com.elterel.modules.ui.schsysinfo.adapter;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.GradeAndStuListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SelectChildAdapter extends BaseQuickAdapter<GradeAndStuListBean.FamBean, BaseViewHolder> {
    public SelectChildAdapter(int layoutResId) {
        super(layoutResId);

    }

    @Override
    protected void convert(BaseViewHolder helper, GradeAndStuListBean.FamBean item) {
        helper.setText(R.id.id_btn_item, item.getUserName());
        // Both branches set the background and the text colour, so a recycled button never keeps
        // the other state's look. Selected buttons get the purple filled shape with white text,
        // and the rest get a grey-outlined white shape with grey text.
        if(item.isSelect()){
            helper.setBackgroundRes(R.id.id_btn_item, R.drawable.leu_shape_corners_purple_3)
                    .setTextColor(R.id.id_btn_item, mContext.getResources().getColor(R.color.leu_text_white));

        }  else {
            helper.setBackgroundRes(R.id.id_btn_item, R.drawable.leu_shape_stroke_gary99_white)
                    .setTextColor(R.id.id_btn_item, mContext.getResources().getColor(R.color.leu_grey_999));

        }

    }
}
