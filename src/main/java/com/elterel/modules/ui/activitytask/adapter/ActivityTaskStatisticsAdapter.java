/*
 * Binds each participant row of a task or activity statistics list, showing an avatar, name and
 * status text. In summary mode the row shows days and counts; otherwise the count only decides
 * between a done and a not-done label.
 */
package com.elterel.modules.ui.activitytask.adapter;

import android.graphics.Color;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.ActivityTaskStatisticsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActivityTaskStatisticsAdapter extends BaseQuickAdapter<ActivityTaskStatisticsBean.ChildBean, BaseViewHolder> {

    private final String mModuleType;
    /**
     * Summary-mode flag; since it is read on each bind, the list must be refreshed after it
     * changes for existing rows to pick it up.
     */
    private boolean mIsSynthesize;

    public void setmIsSynthesize(boolean mIsSynthesize) {
        this.mIsSynthesize = mIsSynthesize;
    }

    public ActivityTaskStatisticsAdapter(int layoutResId, String moduletype) {
        super(layoutResId, null);
        mModuleType = moduletype;
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityTaskStatisticsBean.ChildBean item) {
        CircleImageView circleImageView = helper.getView(R.id.id_img_avatar);
        ImageLoader.loadAvatar(mContext, item.getUserPhoto(), circleImageView);
        helper.setText(R.id.id_txt_name, item.getUserName());
        if (mIsSynthesize) {
            // Summary mode shows the day total and the count, for example 3 and 5 become "3天/5次",
            // in grey.
            helper.setText(R.id.id_txt_state, item.getDay() + "天/" + item.getNum() + "次")
                    .setTextColor(R.id.id_txt_state, mContext.getResources().getColor(R.color.leu_text_grey_666));
        } else {
            String noState;
            String yesState;
            // Module "1" uses the participation wording and other modules use the completion
            // wording.
            if ("1".equals(mModuleType)) {
                noState = "未参与";
                yesState = "已参与";
            } else {
                noState = "未完成";
                yesState = "已完成";
            }
            // A count of zero gives the negative label in red; any other count, including a
            // negative one, gives the positive label in grey.
            helper.setText(R.id.id_txt_state, item.getNum() == 0 ? noState : yesState)
                    .setTextColor(R.id.id_txt_state, item.getNum() == 0 ? Color.parseColor("#f45744") : mContext.getResources().getColor(R.color.leu_text_grey_666));
        }
    }
}
