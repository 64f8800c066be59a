/*
 * Binds each student to a checkbox row whose checked state and label both come from the bean.
 */
package com.elterel.modules.ui.growthrecord.adapter;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.GrowthRecordStuBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class GrowthRecordStuAdapter extends BaseQuickAdapter<GrowthRecordStuBean, BaseViewHolder> {

    public GrowthRecordStuAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, GrowthRecordStuBean item) {
        // The same checkbox view carries both the selection and the student's name.
        helper.setChecked(R.id.id_cb_select, item.isSelect())
                .setText(R.id.id_cb_select, item.getStuName());
    }

}
