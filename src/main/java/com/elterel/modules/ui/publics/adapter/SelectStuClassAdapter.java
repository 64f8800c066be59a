package com.elterel.modules.ui.publics.adapter;

import android.text.TextUtils;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Chips for choosing a class or a child. Class entries (user type "1") show the class name,
 * others the user's name; the selected state comes from each item's isSelect flag.
 */
public class SelectStuClassAdapter extends BaseQuickAdapter<ClassAndStuBean, BaseViewHolder> {

    /**
     * The layout must hold a view with the id id_btn_item, which convert fills and styles.
     */
    public SelectStuClassAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassAndStuBean item) {
        helper.setText(R.id.id_btn_item, getName(item));
        // Both branches restyle the chip, so a recycled view never keeps another item's look.
        if (item.isSelect()) {
            helper.setBackgroundRes(R.id.id_btn_item, R.drawable.leu_shape_corners_purple_3)
                    .setTextColor(R.id.id_btn_item, mContext.getResources().getColor(R.color.leu_text_white));
        } else {
            helper.setBackgroundRes(R.id.id_btn_item, R.drawable.leu_shape_stroke_gary99_white)
                    .setTextColor(R.id.id_btn_item, mContext.getResources().getColor(R.color.leu_grey_999));
        }
    }

    /** The class name for a class entry (falling back to the user name when it has none). */
    private String getName(ClassAndStuBean item) {
        // Only a type "1" entry with a non-empty class name shows that name. Any other entry, or a
        // class entry with an empty class name, shows the user name.
        if ("1".equals(item.getUserType()) && !TextUtils.isEmpty(item.getSubClassName())) {
            return item.getSubClassName();
        }
        return item.getUserName();
    }
}
