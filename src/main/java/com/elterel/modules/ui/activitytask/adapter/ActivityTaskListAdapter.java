/*
 * Binds the rows of the task list, each showing a post with its class, author, preview text, time
 * and read state. The read type sets the row background and dot, and also picks the divider style
 * by comparing each row with the next one. Swipe-to-reveal is enabled only on rows the presenter
 * reports as the viewer's own.
 */
package com.elterel.modules.ui.activitytask.adapter;

import android.text.TextUtils;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.ActivityTaskListBean;
import com.elterel.modules.presenter.activitytask.ActivityTaskListPresenter;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.UserUtil;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActivityTaskListAdapter extends BaseItemDraggableAdapter<ActivityTaskListBean.ResultBean, BaseViewHolder> {

    private final ActivityTaskListPresenter mPresenter;

    /**
     * The layout id comes from the caller; the data list starts empty and is filled later.
     */
    public ActivityTaskListAdapter(int layoutResId, ActivityTaskListPresenter presenter) {
        super(layoutResId, null);
        mPresenter = presenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityTaskListBean.ResultBean item) {
        CircleImageView circleImageView = helper.getView(R.id.id_img_avatar);
        ImageLoader.loadAvatar(mContext, item.getUserPhoto(), circleImageView);
        // Formats as class name, then the user name and identity suffix in parentheses.
        String name = item.getClassName() + "(" + item.getUserName() + UserUtil.getIdentity(item.getUserType()) + ")";
        // Posts with empty text show a fixed image placeholder instead.
        String contents = TextUtils.isEmpty(item.getContents()) ? "[图片]" : item.getContents();
        helper.setText(R.id.id_txt_nickname, name)
                .setText(R.id.id_txt_content, contents)
                .setText(R.id.id_txt_time, DateUtil.formatTime(item.getCreateTime()))
                .addOnClickListener(R.id.id_content)
                .addOnClickListener(R.id.id_txt_delete);
        // Read type "0" gets a white background with the dot, "1" a grey background without it,
        // and any other value leaves both unchanged.
        if ("0".equals(item.getReadType())) {
            helper.setBackgroundColor(R.id.id_content, mContext.getResources().getColor(R.color.leu_bg_white));
            helper.setVisible(R.id.id_img_dot, true);
        } else if ("1".equals(item.getReadType())) {
            helper.setBackgroundColor(R.id.id_content, mContext.getResources().getColor(R.color.leu_bg_grey_f7));
            helper.setVisible(R.id.id_img_dot, false);
        }

        setDivider(helper, item);

        // Swipe is set explicitly in both branches, because a recycled row may carry the setting
        // from another post.
        EasySwipeMenuLayout menuLayout = (EasySwipeMenuLayout) helper.getView(R.id.id_swipeLayout);
        if(mPresenter.isMyUserid(item.getUserID())){
            menuLayout.setCanLeftSwipe(true);
        }else {
            menuLayout.setCanLeftSwipe(false);
        }
    }

    private void setDivider(BaseViewHolder helper, ActivityTaskListBean.ResultBean item) {
        // The header count is removed and 1 is added, so this is the data index of the following
        // row; getItem returns null past the end of the list.
        int adapterPosition = helper.getAdapterPosition() - getHeaderLayoutCount() + 1;
        int nextPosition = adapterPosition ;
        ActivityTaskListBean.ResultBean nextData = getItem(nextPosition);
        if (nextData != null) {
            // A full-width divider marks the boundary where a "0" row is directly followed by a
            // "1" row; the last row and all other pairs get the inset divider.
            if ("0".equals(item.getReadType()) && "1".equals(nextData.getReadType())){
                helper.setGone(R.id.id_divider_notfull, false);
                helper.setGone(R.id.id_divider_full, true);
            }else {
                helper.setGone(R.id.id_divider_notfull, true);
                helper.setGone(R.id.id_divider_full, false);
            }
        } else {
            helper.setGone(R.id.id_divider_notfull, true);
            helper.setGone(R.id.id_divider_full, false);
        }

    }
}
