/*
 * Binds message list rows that can be dragged and swiped. Each row shows an avatar, an optional
 * title, a content preview, the sender name and a formatted time. The read state picks the
 * background, the dot and the divider, and left swipe to delete is enabled only on messages posted
 * by the logged-in user. Taps on the content area, the delete button and link text are registered
 * as child clicks for the host to handle.
 */
package com.elterel.modules.ui.schsysinfo.adapter;

import android.text.TextUtils;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.SchSysInfoListBean;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.UserUtil;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class SchSysInfoListAdapter extends BaseItemDraggableAdapter<SchSysInfoListBean.ResultBean, BaseViewHolder> {
    private String mTeaUserid = "";
    /**
     * When this is "1", the suffix 老师 is appended to sender names.
     */
    private String mModuleType;
    public SchSysInfoListAdapter(int layoutResId, String moduleTyep) {
        super(layoutResId,null);
        mModuleType = moduleTyep;
    }

    @Override
    protected void convert( BaseViewHolder helper, SchSysInfoListBean.ResultBean item) {

        CircleImageView view = helper.getView(R.id.id_img_avatar);
        ImageLoader.loadAvatar(mContext,item.getUserPhoto(),view);

        helper.setGone(R.id.id_txt_title,!TextUtils.isEmpty(item.getTitle()));
        // The preview prefers text contents, then an image placeholder, then the link, and is
        // hidden when none exists. The non-link branches clear the click listener because a
        // recycled row may still carry one from an earlier link row.
        if (!TextUtils.isEmpty(item.getContents())) {
            helper.setGone(R.id.id_txt_content,true);
            helper.setText(R.id.id_txt_content, item.getContents());
            helper.setTextColor(R.id.id_txt_content, mContext.getResources().getColor(R.color.leu_text_grey_666));
            helper.setOnClickListener(R.id.id_txt_content,null);
        } else if (!TextUtils.isEmpty(item.getImgUrl())) {
            helper.setGone(R.id.id_txt_content,true);
            helper.setText(R.id.id_txt_content, "[图片]");
            helper.setTextColor(R.id.id_txt_content, mContext.getResources().getColor(R.color.leu_text_grey_666));
            helper.setOnClickListener(R.id.id_txt_content,null);
        } else if(!TextUtils.isEmpty(item.getLinks())) {
            helper.setGone(R.id.id_txt_content,true);
            helper.setText(R.id.id_txt_content, item.getLinks());
            helper.setTextColor(R.id.id_txt_content, mContext.getResources().getColor(R.color.leu_purple));
            helper.addOnClickListener(R.id.id_txt_content);
        } else {
            helper.setGone(R.id.id_txt_content,false);
        }
        String name = item.getUserName();
        if("1".equals(mModuleType)){
            name+="老师";
        }

        helper.setText(R.id.id_txt_nickname,name)
                .setText(R.id.id_txt_title, item.getTitle())
                .setText(R.id.id_txt_time, DateUtil.formatTime(item.getCreatetime()))
                .addOnClickListener(R.id.id_content)
                .addOnClickListener(R.id.id_txt_delete);
        // Unread ("0") rows are white with a dot, and read ("1") rows are grey without one. Any
        // other value leaves both as the recycled row had them.
        if("0".equals(item.getReadType())){
            helper.setBackgroundColor(R.id.id_content,mContext.getResources().getColor(R.color.leu_bg_white));
            helper.setVisible(R.id.id_img_dot,true);
        } else if("1".equals(item.getReadType())){
            helper.setBackgroundColor(R.id.id_content,mContext.getResources().getColor(R.color.leu_bg_grey_f7));
            helper.setVisible(R.id.id_img_dot,false);
        }

        setDivider(helper,item);

        EasySwipeMenuLayout menuLayout = helper.getView(R.id.id_swipeLayout);
        // The logged-in user's id is turned into a string so it can be compared with the item's
        // string user ID.
        if(TextUtils.equals(""+ UserUtil.getUserBaseInfo().getId(),item.getUserID())){
            //只有自己发布的消息可以左滑删除
            menuLayout.setCanLeftSwipe(true);
        } else {
            menuLayout.setCanLeftSwipe(false);
        }

    }
    private void setDivider(BaseViewHolder helper,SchSysInfoListBean.ResultBean item) {
        //下一条数据的索引
        int nextInt = helper.getAdapterPosition()-getHeaderLayoutCount()+1;
        SchSysInfoListBean.ResultBean nextItem = getItem(nextInt);
        if(nextItem!=null){
            // The full-width divider appears only where an unread item is followed by a read one,
            // marking where the unread block ends. Otherwise, including the last row where there
            // is no next item, the inset divider shows.
            if("0".equals(item.getReadType())&&"1".equals(nextItem.getReadType())){
                helper.setGone(R.id.id_divider_notfull,false);
                helper.setGone(R.id.id_divider_full,true);
            } else {
                helper.setGone(R.id.id_divider_notfull,true);
                helper.setGone(R.id.id_divider_full,false);
            }

        } else {
            helper.setGone(R.id.id_divider_notfull,true);
            helper.setGone(R.id.id_divider_full,false);
        }
    }
}
