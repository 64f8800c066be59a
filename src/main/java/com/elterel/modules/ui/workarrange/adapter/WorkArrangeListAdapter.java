/*
 * Shows work plans grouped under date headers as a two-level expandable list. Type 0 rows are
 * WorkArrangeLevel0 headers that label their date with its distance from today and its weekday,
 * and they expand or collapse on tap. Type 1 rows are WorkPlanBean children drawn with the
 * calendar card layout. A child row looks up its parent header and uses the header's date, not its
 * own, to pick its badge, so a plan spanning several days can look different under each of them.
 * Edit and delete taps go to the adapter's child-click listener.
 */
package com.elterel.modules.ui.workarrange.adapter;

import android.text.TextUtils;
import android.view.View;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.WorkArrangeLevel0;
import com.elterel.modules.model.bean.WorkPlanBean;
import com.elterel.modules.ui.publics.adapter.NineGridAdapter;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.UserUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jaeger.ninegridimageview.NineGridImageView;

import java.util.ArrayList;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public class WorkArrangeListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public WorkArrangeListAdapter() {
        // Starts empty. Type 1 reuses the calendar card layout, so every view id bound below must
        // exist in that layout.
        super(null);
        addItemType(0, R.layout.leu_list_work_arrange_lv0);
        addItemType(1, R.layout.leu_item_list_work_arrange_calendar);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        //日期
        if (helper.getItemViewType() == 0) {
            final WorkArrangeLevel0 lv0 = (WorkArrangeLevel0) item;
            // The header text is built as the date, then the offset from today, then the weekday.
            StringBuilder stringBuilder = new StringBuilder(lv0.date);
            //计算时间距离当前的天数
            LocalDate beginDate = LocalDate.parse(lv0.date);
            LocalDate endDate = new LocalDate();
            // daysBetween(today, date) is positive for future dates. A header three days ahead
            // gives 3 and reads 3天后, and one two days back gives -2, which Math.abs turns into
            // 2天前.
            int days = Days.daysBetween(endDate, beginDate).getDays();
            stringBuilder.append("  ");
            if (days < 0) {
                stringBuilder.append(Math.abs(days)).append("天前").append("  周");
            } else if (days > 0) {
                stringBuilder.append(Math.abs(days)).append("天后").append("  周");
            } else {
                stringBuilder.append("今天").append("  周");
            }
            // Joda's getDayOfWeek returns 1 for Monday through 7 for Sunday, and that number goes
            // to MyUtil.number2ZH for the text after 周.
            stringBuilder.append(MyUtil.number2ZH(beginDate.getDayOfWeek()));
            helper.setText(R.id.id_txt_time, stringBuilder);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the header is clicked, because expanding or
                    // collapsing earlier headers shifts it.
                    int pos = helper.getAdapterPosition();
                    if (lv0.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                }
            });
        }
        //安排
        else if (helper.getItemViewType() == 1) {
            final WorkPlanBean lv1 = (WorkPlanBean) item;
            // The card root background is reset to white on every bind of a plan row.
            helper.setBackgroundRes(R.id.id_rLayout_root, R.color.leu_text_white);
            // getParentPosition walks back to the enclosing header. A child is only listed while
            // its header is expanded, so the header is found, and its date drives the badge below.
            final WorkArrangeLevel0 lv0 = (WorkArrangeLevel0) getItem(getParentPosition(lv1));
            //设置日期
            if (TextUtils.equals("1", lv1.getIsWholeDay())) {//全天
                // The header date supplies the day number: substring(8) keeps the characters from
                // index 8 on, the day part of a yyyy-MM-dd value.
                helper.setBackgroundRes(R.id.id_txt_day, R.mipmap.leu_ic_calendar_day)
                        .setText(R.id.id_txt_day, lv0.date.substring(8))
                        .setText(R.id.id_txt_begin_time, "全天");
            } else {//非全天
                // On the plan's start day, characters 11 to 15 of startDate are shown as the begin
                // time. A start date shorter than 16 characters throws.
                if (TextUtils.equals(lv0.date, lv1.getStartDate().substring(0, 10))) {//开始日期
                    helper.setBackgroundRes(R.id.id_txt_day, R.mipmap.leu_ic_clock)
                            .setText(R.id.id_txt_day, "")
                            .setText(R.id.id_txt_begin_time, lv1.getStartDate().substring(11, 16));
                } else if (TextUtils.equals(lv0.date, lv1.getEndDate().substring(0, 10))) {//结束日期
                    // On the plan's end day the row shows 00:00, and days strictly between start
                    // and end fall through to the whole-day look.
                    helper.setBackgroundRes(R.id.id_txt_day, R.mipmap.leu_ic_clock)
                            .setText(R.id.id_txt_day, "")
                            .setText(R.id.id_txt_begin_time, "00:00");
                } else {//空白日期
                    helper.setBackgroundRes(R.id.id_txt_day, R.mipmap.leu_ic_calendar_day)
                            .setText(R.id.id_txt_day, lv0.date.substring(8))
                            .setText(R.id.id_txt_begin_time, "全天");
                }
            }

            // The participation tag shows only when isMember is 1, and the reminder text hides
            // only for the no-reminder value. Edit and delete show only when the signed-in user's
            // id equals the plan's owner id.
            helper.setText(R.id.id_txt_arrange, "(" + lv1.getWorkType() + ")")
                    .setTextColor(R.id.id_txt_arrange, TextUtils.equals("个人安排", lv1.getWorkType()) ? mContext.getResources().getColor(R.color.leu_text_black) : mContext.getResources().getColor(R.color.leu_text_red))
                    .setGone(R.id.id_txt_participation, lv1.getIsMember() == 1)
                    .setText(R.id.id_txt_content, lv1.getContent())
                    .setGone(R.id.id_txt_remind_time_description, TextUtils.equals("不提醒", lv1.getRemindTime()) ? false : true)
                    .setText(R.id.id_txt_remind_time_description, lv1.getRemindTime() + "(提醒)")
                    .setText(R.id.id_txt_start_time, lv1.getStartDate())
                    .setText(R.id.id_txt_end_time, lv1.getEndDate())
                    .setText(R.id.id_txt_remind_time_detail, lv1.getRemindTime())
                    .setText(R.id.id_txt_participant, TextUtils.isEmpty(lv1.getMemberNames()) ? "无" : lv1.getMemberNames())
                    .setText(R.id.id_txt_address, TextUtils.isEmpty(lv1.getPlace()) ? "无" : lv1.getPlace())
                    .setGone(R.id.id_txt_delete, UserUtil.getUserBaseInfo().getId() == lv1.getUserSerID())//只有自己才能编辑和删除
                    .setGone(R.id.id_txt_edit, UserUtil.getUserBaseInfo().getId() == lv1.getUserSerID())//只有自己才能编辑和删除
                    .addOnClickListener(R.id.id_txt_edit)
                    .addOnClickListener(R.id.id_txt_delete);
            //打开
            helper.setOnClickListener(R.id.id_img_expand, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expanding or packing up only swaps the two child layouts in this holder; the
                    // plan bean keeps no record of it.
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
            if (lv1.getAttachType() == 0) {//0无
                // attachType 0 to 3 selects which of the hint text and the image grid are shown.
                // Any other value changes neither view.
                helper.setText(R.id.id_txt_accessory, "无")//无附件
                        .setGone(R.id.id_txt_accessory, true)
                        .setGone(R.id.id_nine_grid, false);
            } else if (lv1.getAttachType() == 1) {//1有图片没文档
                setImg(helper, lv1);
                helper.setGone(R.id.id_txt_accessory, false)
                        .setGone(R.id.id_nine_grid, true);
            } else if (lv1.getAttachType() == 2) {//2有图片有文档
                setImg(helper, lv1);
                helper.setText(R.id.id_txt_accessory, "(其他附件请在电脑端查看)")
                        .setGone(R.id.id_txt_accessory, true)
                        .setGone(R.id.id_nine_grid, true);
            } else if (lv1.getAttachType() == 3) {//3有文档没图片
                helper.setText(R.id.id_txt_accessory, "(该附件请在电脑端查看)")
                        .setGone(R.id.id_txt_accessory, true)
                        .setGone(R.id.id_nine_grid, false);
            }
        }
    }

    private void setImg(BaseViewHolder helper, WorkPlanBean item) {
        // Entries are split on '|' and kept only if their names end in png, jpg or jpeg, with case
        // mattering. For example, a.png|b.doc|c.jpg yields a.png and c.jpg.
        String[] imageList = StringUtils.split(item.getUrls(), '|');
        ArrayList<String> photos = new ArrayList<>();
        for (String image : imageList) {//遍历imageList中的所有图片
            if (image.endsWith("png") || image.endsWith("jpg") || image.endsWith("jpeg")) {//判断图片类型
                photos.add(image);
            }
        }

        NineGridImageView ninePhotoLayout = helper.getView(R.id.id_nine_grid);
        // A new NineGridAdapter is attached on each bind before the filtered list is loaded into
        // the grid.
        ninePhotoLayout.setAdapter(new NineGridAdapter());
        ninePhotoLayout.setImagesData(photos);//加载图片
    }
}
