/*
 * Binds a two-level expandable list of unread counts: level-0 rows show a grade and its unread
 * number, and level-1 rows show a class and its unread number. Tapping a level-0 row expands or
 * collapses the rows beneath it, going by the expanded flag that the level-0 item carries.
 */
package com.elterel.modules.ui.schsysinfo.adapter;

import android.view.View;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.SchInfoReadLevel0;
import com.elterel.modules.model.bean.SchInfoReadLevel1;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SchInfoReadStatisticsAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder> {
    private static final String TAG = SchInfoReadStatisticsAdapter.class.getSimpleName();

    public SchInfoReadStatisticsAdapter() {
        super(null);
        // View types 0 and 1 must equal the types the items report, because convert picks the cast
        // by these same numbers.
        addItemType(0, R.layout.leu_list_item_sch_info_read_lv0);
        addItemType(1, R.layout.leu_list_item_sch_info_read_lv1);

    }

    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
        if(holder.getItemViewType()==0){
            final SchInfoReadLevel0 lv0 = (SchInfoReadLevel0) item;
            holder.setText(R.id.id_txt_grade,lv0.grade).setText(R.id.id_txt_no_read_number,""+lv0.noReadNumber);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not at bind time, because
                    // expanding or collapsing an earlier group shifts the rows after it.
                    int pos = holder.getAdapterPosition();
                    if(lv0.isExpanded()){
                        collapse(pos);
                    }else{
                        expand(pos);
                    }
                }
            });
        } else if(holder.getItemViewType()==1){
            SchInfoReadLevel1 lv1 = (SchInfoReadLevel1) item;
            holder.setText(R.id.id_txt_classname,lv1.classname).setText(R.id.id_txt_no_read_number,""+lv1.noReadNumber);

        }


    }
}
