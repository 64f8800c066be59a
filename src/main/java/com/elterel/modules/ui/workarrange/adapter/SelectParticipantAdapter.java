/*
 * Renders a four-level expandable participant picker with BRVAH's multi-item adapter, mapping item
 * types 0 to 3 each to one layout and one bean class. Level 0 rows only expand or collapse. Levels
 * 1 and 2 have a checkbox and an arrow that expands their children, and level 3 rows are leaves
 * with a checkbox. A checkbox click writes the new state into the bean's selected field and copies
 * it down to that bean's descendants. Unchecking at level 2 or 3 also clears the ancestors. The
 * list then redraws so visible rows reread those fields, which makes the beans the only store of
 * the selection.
 */
package com.elterel.modules.ui.workarrange.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.SelectParticipantLv0Bean;
import com.elterel.modules.model.bean.SelectParticipantLv1Bean;
import com.elterel.modules.model.bean.SelectParticipantLv2Bean;
import com.elterel.modules.model.bean.SelectParticipantLv3Bean;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class SelectParticipantAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Starts with no data. Each type number registered here must match the item type its bean
     * reports, because convert casts by view type alone.
     */
    public SelectParticipantAdapter() {
        super(null);
        addItemType(0, R.layout.leu_list_select_participant_lv0);
        addItemType(1, R.layout.leu_list_select_participant_lv1);
        addItemType(2, R.layout.leu_list_select_participant_lv2);
        addItemType(3, R.layout.leu_list_select_participant_lv3);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        // The view type decides the cast in each branch, so a bean that reports the wrong type
        // number throws ClassCastException here.
        if (helper.getItemViewType() == 0) {
            final SelectParticipantLv0Bean lv0 = (SelectParticipantLv0Bean) item;
            helper.setText(R.id.id_txt_name, lv0.name);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the row is clicked rather than when it is bound,
                    // because expanding or collapsing earlier rows shifts this row's adapter
                    // position.
                    int pos = helper.getAdapterPosition();
                    if (lv0.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                }
            });
        } else if (helper.getItemViewType() == 1) {
            final SelectParticipantLv1Bean lv1 = (SelectParticipantLv1Bean) item;
            // setGone(id, true) shows a view and false hides it, so the arrow appears only when
            // the child list is non-null; an empty list still shows it. The arrow points up while
            // the row is expanded.
            helper.setText(R.id.id_chk_lv1, lv1.name)
                    .setChecked(R.id.id_chk_lv1, lv1.selected)
                    .setGone(R.id.id_img_arrow, lv1.getSubItems() == null ? false : true)
                    .setImageResource(R.id.id_img_arrow, lv1.isExpanded() ? R.mipmap.leu_ic_arrows_up_calendar : R.mipmap.leu_ic_arrows_down_calendar)
                    .setOnClickListener(R.id.id_chk_lv1, new View.OnClickListener() {//点击了checkbox
                        @Override
                        public void onClick(View v) {
                            // The CheckBox has already toggled itself when this listener runs, so
                            // its current checked state is the new selection.
                            boolean isChecked = ((CheckBox) v).isChecked();
                            lv1.selected = isChecked;
                            //把lv1下的所有lv2,lv3设为同样的勾选状态
                            List<SelectParticipantLv2Bean> lv2Beans = lv1.getSubItems();
                            // Descendants are updated in the bean tree itself, including collapsed
                            // ones that are not in the adapter list, so expanding them later shows
                            // matching checkboxes.
                            if (lv2Beans != null) {
                                for (SelectParticipantLv2Bean lv2 : lv2Beans) {//遍历lv1下的所有的lv2
                                    lv2.selected = isChecked;
                                    List<SelectParticipantLv3Bean> lv3Beans = lv2.getSubItems();
                                    if (lv3Beans != null) {
                                        for (SelectParticipantLv3Bean lv3 : lv3Beans) {//遍历lv2下的所有的lv3
                                            lv3.selected = isChecked;
                                        }
                                    }
                                }
                            }

                            // A full refresh is needed because the changed children may be visible
                            // rows elsewhere in the list.
                            notifyDataSetChanged();//更新视图和数据
                        }
                    });

            helper.setOnClickListener(R.id.id_img_arrow, new View.OnClickListener() {//点击了箭头
                @Override
                public void onClick(View v) {
                    int pos = helper.getAdapterPosition();
                    if (lv1.isExpanded()) {//如果是展开的
                        collapse(pos);
                    } else {//如果是收缩的
                        expand(pos);
                    }
                }
            });
        } else if (helper.getItemViewType() == 2) {
            final SelectParticipantLv2Bean lv2 = (SelectParticipantLv2Bean) item;
            // Rows that have children use black text and leaf rows use grey, and the arrow follows
            // the same null-children rule as level 1.
            helper.setText(R.id.id_chk_lv2, lv2.name)
                    .setChecked(R.id.id_chk_lv2, lv2.selected)
                    .setTextColor(R.id.id_chk_lv2, lv2.getSubItems() != null ? mContext.getResources().getColor(R.color.leu_text_black) : mContext.getResources().getColor(R.color.leu_text_grey_666))
                    .setGone(R.id.id_img_arrow, lv2.getSubItems() == null ? false : true)
                    .setImageResource(R.id.id_img_arrow, lv2.isExpanded() ? R.mipmap.leu_ic_arrows_up_calendar : R.mipmap.leu_ic_arrows_down_calendar)
                    .setOnClickListener(R.id.id_chk_lv2, new View.OnClickListener() {//点击了checkbox
                        @Override
                        public void onClick(View v) {
                            boolean isChecked = ((CheckBox) v).isChecked();
                            lv2.selected = isChecked;
                            //把lv2下的所有lv3设为同样的勾选状态
                            List<SelectParticipantLv3Bean> lv3Beans = lv2.getSubItems();
                            // Checking here never marks the parent level 1 row, even when every
                            // sibling ends up checked. Only unchecking propagates upward.
                            if (lv3Beans != null) {
                                for (SelectParticipantLv3Bean lv3 : lv3Beans) {//遍历lv3Beans
                                    lv3.selected = isChecked;
                                }
                            }
                            //取消选中了, 自动取消父级项的选中状态
                            if (!isChecked) {
                                //只要把lv2对应的lv1 的checkbox状态更新即可, 因为如果本次checkbox是从未选中变成选中, 那么lv1本来就是未选中的,如果本次是取消勾选, 那么当前的lv1就是被选中的, 现在要取消
                                SelectParticipantLv1Bean lv1 = (SelectParticipantLv1Bean) getItem(getParentPosition(lv2));
                                // getParentPosition finds the enclosing level 1 row in the flat
                                // list. It is present because this level 2 row is only listed
                                // while its parent is expanded.
                                lv1.selected = false;
                            }
                            notifyDataSetChanged();//更新视图和数据
                        }
                    });

            helper.setOnClickListener(R.id.id_img_arrow, new View.OnClickListener() {//点击了箭头
                @Override
                public void onClick(View v) {
                    int pos = helper.getAdapterPosition();
                    if (lv2.isExpanded()) {//如果是展开的
                        collapse(pos);
                    } else {//如果是收缩的
                        expand(pos);
                    }
                }
            });
        } else if (helper.getItemViewType() == 3) {
            final SelectParticipantLv3Bean lv3 = (SelectParticipantLv3Bean) item;
            helper.setText(R.id.id_chk_lv3, lv3.name)
                    .setChecked(R.id.id_chk_lv3, lv3.selected)
                    .setOnClickListener(R.id.id_chk_lv3, new View.OnClickListener() {//点击了checkbox
                        @Override
                        public void onClick(View v) {
                            // Checking a leaf changes no other row and the CheckBox already shows
                            // its own state, so the refresh below runs only on unchecking, when
                            // both parents change.
                            boolean isChecked = ((CheckBox) v).isChecked();
                            lv3.selected = isChecked;

                            //取消选中了, 自动取消父级项的选中状态
                            if (!isChecked) {
                                //需要取消lv3, 对应的lv2以及lv1的状态
                                SelectParticipantLv2Bean lv2 = (SelectParticipantLv2Bean) getItem(getParentPosition(lv3));
                                lv2.selected = false;
                                // The level 1 lookup starts from the level 2 bean, climbing one
                                // level at a time. Both parents are in the list because the leaf
                                // is visible only while they are expanded.
                                SelectParticipantLv1Bean lv1 = (SelectParticipantLv1Bean) getItem(getParentPosition(lv2));
                                lv1.selected = false;
                                notifyDataSetChanged();//更新视图和数据
                            }
                        }
                    });
        }
    }

}
