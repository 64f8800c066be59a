/*
 * Binds each leave record to a list row: avatar, student name, formatted creation time, leave name
 * and optional content text. The row background is set by read state. Each row then shows one of
 * two dividers by comparing its own read state with the next row's. A row with read type "0"
 * directly followed by one with "1" gets the full-width divider; every other row gets the partial
 * one.
 */
package com.elterel.modules.ui.vacatestu.adapter;

import android.text.TextUtils;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.VacateListBean;
import com.elterel.modules.util.DateUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

public class VacateStuHistoryAdapter extends BaseQuickAdapter<VacateListBean.ResultBean, BaseViewHolder> {


    public VacateStuHistoryAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, VacateListBean.ResultBean item) {
        CircleImageView mIdImgAvatar = helper.getView(R.id.id_img_avatar);
        ImageLoader.loadAvatar(mContext, item.getUserPhoto(), mIdImgAvatar);
        // setGone(id, true) keeps the view visible, so the content line shows only when the record
        // has non-empty contents.
        helper.setGone(R.id.id_txt_content, !TextUtils.isEmpty(item.getContents()));
        helper.setText(R.id.id_txt_name, item.getStuName())
                .setText(R.id.id_txt_time, DateUtil.formatTime(item.getCreateTime()))
                .setText(R.id.id_txt_title, item.getLeaveName())
                .setText(R.id.id_txt_content, item.getContents());
        // A read type other than "0" or "1" leaves the background as the holder last had it.
        if ("0".equals(item.getReadType())) {
            helper.setBackgroundColor(R.id.id_content, mContext.getResources().getColor(R.color.leu_bg_white));
        } else if ("1".equals(item.getReadType())) {
            helper.setBackgroundColor(R.id.id_content, mContext.getResources().getColor(R.color.leu_bg_grey_f7));
        }
        setDivider(helper, item);
    }

    private void setDivider(BaseViewHolder helper, VacateListBean.ResultBean item) {
        // Adapter positions count header views, so subtracting the header count gives the item
        // index and adding one points at the next item. For example, position 3 with one header is
        // index 2, so the next index is 3.
        int nextPosition = helper.getAdapterPosition() - getHeaderLayoutCount() + 1;
        // getItem yields null for an index past the end of the data, so the last row takes the
        // outer else branch.
        VacateListBean.ResultBean nextItem = getItem(nextPosition);
        if (nextItem != null) {
            if ("0".equals(item.getReadType()) && "1".equals(nextItem.getReadType())) {// 当前状态为0且下一个状态为1时，当前显示全分割线，其他显示半分割线
                helper.setGone(R.id.id_divider_notfull, false);
                helper.setGone(R.id.id_divider_full, true);
            } else {
                helper.setGone(R.id.id_divider_notfull, true);
                helper.setGone(R.id.id_divider_full, false);
            }
        } else {
            // With no next row, the last item shows the partial divider.
            helper.setGone(R.id.id_divider_notfull, true);
            helper.setGone(R.id.id_divider_full, false);
        }
    }
}
