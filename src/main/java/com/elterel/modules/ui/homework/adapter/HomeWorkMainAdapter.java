/*
 * Renders the homework list rows, styling each one by its read flag and writing its sender line,
 * subject initial, text and time. convert also sets which divider shows under the row by looking
 * at the next row's read flag, so an unread run is cut off from the read run that follows. It
 * registers child clicks on the content area and the delete button. It lets a row swipe open only
 * when the presenter says the item's user ID belongs to the current user.
 */
package com.elterel.modules.ui.homework.adapter;

import android.text.TextUtils;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.HomeWorkListBean;
import com.elterel.modules.presenter.homework.HomeWorkMainPresenter;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.UserUtil;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;

/**
 * 功能描述：作业主页面列表Adapter
 */

public class HomeWorkMainAdapter extends BaseItemDraggableAdapter<HomeWorkListBean.ResultBean, BaseViewHolder> {

    /**
     * Used only to check whether an item belongs to the logged-in user, which decides whether its
     * row can swipe.
     */
    private final HomeWorkMainPresenter mPresenter;

    public HomeWorkMainAdapter(int layoutResId,HomeWorkMainPresenter presenter) {
        // Starts with no data; rows are supplied later through the base adapter's data methods.
        super(layoutResId, null);
        mPresenter = presenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeWorkListBean.ResultBean item) {
        //未读多圆环，已读单圆环
        if("0".equals(item.getReadType())){
            helper.setBackgroundRes(R.id.id_txt_classname,R.drawable.leu_shape_circle_blue_subject);
            helper.setBackgroundColor(R.id.id_content, mContext.getResources().getColor(R.color.leu_bg_white));
        }else if("1".equals(item.getReadType())){
            helper.setBackgroundRes(R.id.id_txt_classname,R.drawable.leu_shape_circle_gray);
            helper.setBackgroundColor(R.id.id_content, mContext.getResources().getColor(R.color.leu_bg_grey_f7));
        }

        // Gives "className(userName + identity)", with the identity text taken from UserUtil for
        // the user type.
        String nickName = item.getClassName() + "(" + item.getUserName() + UserUtil.getIdentity(item.getUserType()) + ")";
        // The circle shows only the first character of the subject, or nothing when the subject is
        // empty.
        String classname = TextUtils.isEmpty(item.getSubject()) ? "" : String.valueOf(item.getSubject().subSequence(0, 1));
        helper.setText(R.id.id_txt_nickname,nickName)
                .setText(R.id.id_txt_classname,classname)
                .setText(R.id.id_txt_content,TextUtils.isEmpty( item.getContents()) ? "[图片]" : item.getContents())
                .setText(R.id.id_txt_time,DateUtil.formatTime(item.getCreateTime()))
                .addOnClickListener(R.id.id_content)
                .addOnClickListener(R.id.id_txt_delete)
        ;
        setDivider(helper,item);
        //设置只能自己删除得作业
        EasySwipeMenuLayout menuLayout = (EasySwipeMenuLayout) helper.getView(R.id.id_swipeLayout);
        if(mPresenter.isMyUserid(item.getUserID())){
            menuLayout.setCanLeftSwipe(true);
        }else {
            menuLayout.setCanLeftSwipe(false);
        }
    }

    /**
     * 设置分割线，未读和已读之间完全分割
     *
     * @param helper
     * @param item
     */
    private void setDivider(BaseViewHolder helper, HomeWorkListBean.ResultBean item) {
        //getData的索引和getItem的索引时相差一个headlayout
        int positionItem = helper.getAdapterPosition() - getHeaderLayoutCount() + 1;
        // The code takes a null here to mean the current row is the last one.
        HomeWorkListBean.ResultBean nextItem = getItem(positionItem);
        //如果不是最后一个判断是否未读转已读
        if (nextItem != null) {
            // The full divider shows only where an unread row sits directly above a read row.
            // Every other row gets the short divider.
            if ("0".equals(item.getReadType()) && "1".equals(nextItem.getReadType())) {
                helper.setGone(R.id.id_divider_notfull, false);
                helper.setGone(R.id.id_divider_full, true);
            } else {
                helper.setGone(R.id.id_divider_notfull, true);
                helper.setGone(R.id.id_divider_full, false);
            }
        } else {    //如果是最后一个直接显示半分割线
            helper.setGone(R.id.id_divider_notfull, true);
            helper.setGone(R.id.id_divider_full, false);
        }
    }
}
