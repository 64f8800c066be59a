package com.elterel.modules.ui.publics.adapter;

import android.text.TextUtils;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Chips of the contact picker: a class (user type "1", shown by its class name) whose families
 * are listed, or a child whose teachers are listed. The selected state comes from each item's
 * isSelect flag.
 */
public class SelectContactAdapter extends BaseQuickAdapter<ClassAndStuBean, BaseViewHolder> {

    public SelectContactAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassAndStuBean item) {
        // A class entry without a class name falls back to the user name, like any other entry.
        String name = "1".equals(item.getUserType()) && !TextUtils.isEmpty(item.getSubClassName())
                ? item.getSubClassName() : item.getUserName();
        helper.setText(R.id.id_btn_item, name);
        // Only reflects the flag. Whoever toggles isSelect must notify the adapter to redraw the
        // chip.
        if (item.isSelect()) {
            helper.setBackgroundRes(R.id.id_btn_item, R.drawable.leu_shape_corners_purple_3)
                    .setTextColor(R.id.id_btn_item, mContext.getResources().getColor(R.color.leu_text_white));
        } else {
            helper.setBackgroundRes(R.id.id_btn_item, R.drawable.leu_shape_stroke_gary99_white)
                    .setTextColor(R.id.id_btn_item, mContext.getResources().getColor(R.color.leu_grey_999));
        }
    }
}
