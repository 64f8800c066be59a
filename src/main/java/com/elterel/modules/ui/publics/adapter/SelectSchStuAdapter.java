package com.elterel.modules.ui.publics.adapter;

import android.text.TextUtils;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Chips for choosing a school or a child. School entries (user type "1") show the school name
 * ("我的学校" when it has none), children their name; the selected state comes from each item's
 * isSelect flag.
 */
public class SelectSchStuAdapter extends BaseQuickAdapter<ClassAndStuBean, BaseViewHolder> {

    public SelectSchStuAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassAndStuBean item) {
        String name;
        // User type "1" marks a school entry. An empty school name shows the fixed label instead
        // of a blank chip.
        if ("1".equals(item.getUserType())) {
            name = TextUtils.isEmpty(item.getSchName()) ? "我的学校" : item.getSchName();
        } else {
            name = item.getUserName();
        }
        helper.setText(R.id.id_btn_item, name);
        // The chip only shows the flag. After toggling isSelect, the adapter must be notified so
        // the chip redraws.
        if (item.isSelect()) {
            helper.setBackgroundRes(R.id.id_btn_item, R.drawable.leu_shape_corners_purple_3)
                    .setTextColor(R.id.id_btn_item, mContext.getResources().getColor(R.color.leu_text_white));
        } else {
            helper.setBackgroundRes(R.id.id_btn_item, R.drawable.leu_shape_stroke_gary99_white)
                    .setTextColor(R.id.id_btn_item, mContext.getResources().getColor(R.color.leu_grey_999));
        }
    }
}
