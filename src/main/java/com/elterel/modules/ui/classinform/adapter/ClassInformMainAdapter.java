/*
 * Binds each class notice to a draggable, swipeable list row showing the avatar, an optional
 * title, the text or an image label, a "class(teacher)" name line, the formatted time, the read
 * state and a divider. convert fills one row per bind. setDivider looks one item ahead in the
 * adapter data, so a row's divider depends on its neighbour's read type. The presenter is held for
 * the adapter's lifetime and is asked on each bind whether the row may be swiped.
 */
package com.elterel.modules.ui.classinform.adapter;

import android.text.TextUtils;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.ClassInformListBean;
import com.elterel.modules.presenter.classinform.ClassInformMainPresenter;
import com.elterel.modules.util.DateUtil;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Description: 班级通知适配器<br>
 */
public class ClassInformMainAdapter extends BaseItemDraggableAdapter<ClassInformListBean.ResultBean, BaseViewHolder> {

    /**
     * Used only to decide whether a row's author is the current user.
     */
    private final ClassInformMainPresenter mPresenter;

    public ClassInformMainAdapter(int layoutResId, ClassInformMainPresenter presenter) {
        // Null data makes the adapter start with an empty list, and items are supplied later.
        super(layoutResId, null);
        mPresenter = presenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassInformListBean.ResultBean item) {
        CircleImageView mIdImgAvatar = helper.getView(R.id.id_img_avatar);
        ImageLoader.loadAvatar(mContext, item.getUserPhoto(), mIdImgAvatar);
        // In this helper a true flag shows the view and false removes it from layout, so the title
        // appears only when it is non-empty.
        helper.setGone(R.id.id_txt_title, !TextUtils.isEmpty(item.getTitle()));
        // A notice with no text but an image URL still gets a content line, showing the "[图片]"
        // label instead of blank space.
        if (TextUtils.isEmpty(item.getContents()) && !TextUtils.isEmpty(item.getImgUrl())) {
            helper.setText(R.id.id_txt_content, "[图片]");
            helper.setGone(R.id.id_txt_content, true);
        } else {
            helper.setGone(R.id.id_txt_content, !TextUtils.isEmpty(item.getContents()));
            helper.setText(R.id.id_txt_content, item.getContents());
        }
        // For example, class name "C1" and user name "U" give "C1(U老师)".
        String name = item.getClassName() + "(" + item.getUserName() + "老师)";
        // The two registered ids deliver taps to the adapter's child-click listener, not the
        // item-click listener.
        helper.setText(R.id.id_txt_nickname, name)
                .setText(R.id.id_txt_title, item.getTitle())
                .setText(R.id.id_txt_time, DateUtil.formatTime(item.getCreateTime()))
                .addOnClickListener(R.id.id_content)
                .addOnClickListener(R.id.id_txt_delete);

        // 已读类型（0未读，1已读）
        if ("0".equals(item.getReadType())) {
            // Only "0" and "1" change the background and the dot, and any other value leaves them
            // as set before.
            helper.setBackgroundColor(R.id.id_content, mContext.getResources().getColor(R.color.leu_bg_white));
            helper.setVisible(R.id.id_img_dot, true);
        } else if ("1".equals(item.getReadType())) {
            helper.setBackgroundColor(R.id.id_content, mContext.getResources().getColor(R.color.leu_bg_grey_f7));
            helper.setVisible(R.id.id_img_dot, false);
        }

        // The divider is chosen after the read state, from this item and the next one.
        setDivider(helper, item);

        final EasySwipeMenuLayout menuLayout = helper.getView(R.id.id_swipeLayout);
        // Left swipe is enabled only for notices that the presenter reports as posted by the
        // current user.
        if (mPresenter.isMyUserid(item.getUserID())) {
            menuLayout.setCanLeftSwipe(true);
        } else {
            menuLayout.setCanLeftSwipe(false);
        }
    }

    private void setDivider(BaseViewHolder helper, ClassInformListBean.ResultBean item) {
        // The adapter position counts header views, so subtracting them gives the index into the
        // data list.
        int position = helper.getAdapterPosition() - getHeaderLayoutCount();
        // getItem returns null past the last item, which the null check below relies on.
        ClassInformListBean.ResultBean nextBean = getItem(position + 1);
        if (nextBean != null) {
            // A full divider marks the boundary where an unread run meets read items, for example
            // unread at index 3 followed by read at index 4.
            if ("0".equals(item.getReadType()) && "1".equals(nextBean.getReadType())) {
                helper.setGone(R.id.id_divider_notfull, false);
                helper.setGone(R.id.id_divider_full, true);
            } else {
                helper.setGone(R.id.id_divider_notfull, true);
                helper.setGone(R.id.id_divider_full, false);
            }
        } else {
            // The last item always gets the short divider.
            helper.setGone(R.id.id_divider_notfull, true);
            helper.setGone(R.id.id_divider_full, false);
        }
    }
}
