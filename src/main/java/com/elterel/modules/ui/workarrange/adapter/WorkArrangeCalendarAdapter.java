/*
 * Binds each work plan as one expandable card in a flat, single-layout list. The left badge
 * depends on whether the plan is whole-day and on whether the row's current date is the plan's
 * start day, end day or a day in between. The rest of the card copies text fields, hides edit and
 * delete unless the signed-in user owns the plan, and shows attachments as an image grid, a hint
 * text or both. Taps on the expand and pack-up icons only swap two child layouts inside the
 * holder, while edit and delete taps go to the adapter's child-click listener.
 */
package com.elterel.modules.ui.workarrange.adapter;

import android.text.TextUtils;
import android.view.View;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.WorkPlanBean;
import com.elterel.modules.ui.publics.adapter.NineGridAdapter;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.UserUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.ninegridimageview.NineGridImageView;

import java.util.ArrayList;

public class WorkArrangeCalendarAdapter extends BaseQuickAdapter<WorkPlanBean, BaseViewHolder> {
    public WorkArrangeCalendarAdapter() {
        super(R.layout.leu_item_list_work_arrange_calendar);
    }

    @Override
    protected void convert(final BaseViewHolder helper, WorkPlanBean item) {
        //设置日期
        if (TextUtils.equals("1", item.getIsWholeDay())) {//全天
            // Dates are cut at fixed offsets. substring(8) of a yyyy-MM-dd value keeps the day of
            // the month, and a curDate shorter than 8 characters throws.
            helper.setBackgroundRes(R.id.id_txt_day, R.mipmap.leu_ic_calendar_day)
                    .setText(R.id.id_txt_day, item.getCurDate().substring(8))
                    .setText(R.id.id_txt_begin_time, "全天");
        } else {//非全天
            // The first 10 characters of startDate are compared with curDate, and characters 11 to
            // 15 are shown as the time, for example HH:mm out of a yyyy-MM-dd HH:mm:ss value. A
            // start date shorter than 16 characters throws.
            if (TextUtils.equals(item.getCurDate(), item.getStartDate().substring(0, 10))) {//开始日期
                helper.setBackgroundRes(R.id.id_txt_day, R.mipmap.leu_ic_clock)
                        .setText(R.id.id_txt_day, "")
                        .setText(R.id.id_txt_begin_time, item.getStartDate().substring(11, 16));
            } else if (TextUtils.equals(item.getCurDate(), item.getEndDate().substring(0, 10))) {//结束日期
                // On the plan's last day the row shows 00:00. Any day strictly between start and
                // end falls through to the whole-day look.
                helper.setBackgroundRes(R.id.id_txt_day, R.mipmap.leu_ic_clock)
                        .setText(R.id.id_txt_day, "")
                        .setText(R.id.id_txt_begin_time, "00:00");
            } else {//空白日期
                helper.setBackgroundRes(R.id.id_txt_day, R.mipmap.leu_ic_calendar_day)
                        .setText(R.id.id_txt_day, item.getCurDate().substring(8))
                        .setText(R.id.id_txt_begin_time, "全天");
            }
        }

        // The participation tag shows only when isMember is 1, and the reminder text hides only
        // for the no-reminder value. Edit and delete stay hidden unless the user's id equals the
        // plan's owner id, and addOnClickListener forwards their taps to the adapter's
        // item-child-click listener.
        helper.setText(R.id.id_txt_arrange, "(" + item.getWorkType() + ")")
                .setTextColor(R.id.id_txt_arrange, TextUtils.equals("个人安排", item.getWorkType()) ? mContext.getResources().getColor(R.color.leu_text_black) : mContext.getResources().getColor(R.color.leu_text_red))
                .setGone(R.id.id_txt_participation, item.getIsMember() == 1)
                .setText(R.id.id_txt_content, item.getContent())
                .setGone(R.id.id_txt_remind_time_description, TextUtils.equals("不提醒", item.getRemindTime()) ? false : true)
                .setText(R.id.id_txt_remind_time_description, item.getRemindTime() + "(提醒)")
                .setText(R.id.id_txt_start_time, item.getStartDate())
                .setText(R.id.id_txt_end_time, item.getEndDate())
                .setText(R.id.id_txt_remind_time_detail, item.getRemindTime())
                .setText(R.id.id_txt_participant, TextUtils.isEmpty(item.getMemberNames()) ? "无" : item.getMemberNames())
                .setText(R.id.id_txt_address, TextUtils.isEmpty(item.getPlace()) ? "无" : item.getPlace())
                .setGone(R.id.id_txt_delete, UserUtil.getUserBaseInfo().getId() == item.getUserSerID())//只有自己才能编辑和删除
                .setGone(R.id.id_txt_edit, UserUtil.getUserBaseInfo().getId() == item.getUserSerID())//只有自己才能编辑和删除
                .addOnClickListener(R.id.id_txt_edit)
                .addOnClickListener(R.id.id_txt_delete);
        //打开
        helper.setOnClickListener(R.id.id_img_expand, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expanded state lives only in this holder's views; nothing in the plan bean
                // records it.
                helper.setGone(R.id.id_lLayout_detail, true);
                helper.setGone(R.id.id_rLayout_description, false);
            }
        });
        //收起
        helper.setOnClickListener(R.id.id_img_pack_up, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.setGone(R.id.id_lLayout_detail, false);
                helper.setGone(R.id.id_rLayout_description, true);
            }
        });

        //设置是否有附件
        if (item.getAttachType() == 0) {//0无
            // attachType 0 to 3 selects which of the hint text and the image grid are shown. Any
            // other value changes neither view.
            helper.setText(R.id.id_txt_accessory, "无")//无附件
                    .setGone(R.id.id_txt_accessory, true)
                    .setGone(R.id.id_nine_grid, false);
        } else if (item.getAttachType() == 1) {//1有图片没文档
            setImg(helper, item);
            helper.setGone(R.id.id_txt_accessory, false)
                    .setGone(R.id.id_nine_grid, true);
        } else if (item.getAttachType() == 2) {//2有图片有文档
            setImg(helper, item);
            helper.setText(R.id.id_txt_accessory, "(其他附件请在电脑端查看)")
                    .setGone(R.id.id_txt_accessory, true)
                    .setGone(R.id.id_nine_grid, true);
        } else if (item.getAttachType() == 3) {//3有文档没图片
            helper.setText(R.id.id_txt_accessory, "(该附件请在电脑端查看)")
                    .setGone(R.id.id_txt_accessory, true)
                    .setGone(R.id.id_nine_grid, false);
        }
    }

    private void setImg(BaseViewHolder helper, WorkPlanBean item) {
        // Keeps only entries whose names end in png, jpg or jpeg, with case mattering. For
        // example, a.png|b.doc|c.jpg yields a.png and c.jpg.
        String[] imageList = StringUtils.split(item.getUrls(), '|');
        ArrayList<String> photos = new ArrayList<>();
        for (String image : imageList) {//遍历imageList中的所有图片
            if (image.endsWith("png") || image.endsWith("jpg") || image.endsWith("jpeg")) {//判断图片类型
                photos.add(image);
            }
        }

        NineGridImageView ninePhotoLayout = helper.getView(R.id.id_nine_grid);
        // A new NineGridAdapter is set on each bind before the filtered list is handed to the
        // grid.
        ninePhotoLayout.setAdapter(new NineGridAdapter());
        ninePhotoLayout.setImagesData(photos);//加载图片
    }
}
