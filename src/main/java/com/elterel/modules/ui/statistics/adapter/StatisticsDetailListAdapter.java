/*
 * Binds each StatisticsDetailListBean into a detail row with avatar, a class-and-user name, time,
 * a source or date-range line, an optional title, expandable text and an image or video area.
 * convert fills the header and subhead, then setType decides whether the title shows, initContent
 * sets the text, and setFileType picks the media area. Every branch sets both visible and gone
 * states, because row views are recycled. Video clicks are only registered as child clicks, so the
 * handling belongs to whoever sets the adapter's child-click listener.
 */
package com.elterel.modules.ui.statistics.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.StatisticsDetailListBean;
import com.elterel.modules.ui.publics.adapter.NineGridAdapter;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.UserUtil;
import com.elterel.modules.widget.ClickShowMoreLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.ninegridimageview.NineGridImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class StatisticsDetailListAdapter extends BaseQuickAdapter<StatisticsDetailListBean,
        BaseViewHolder> {

    public StatisticsDetailListAdapter() {
        super(R.layout.leu_item_list_statistics_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisticsDetailListBean item) {
        CircleImageView avatar = (CircleImageView) helper.getView(R.id.id_img_avatar);
        ImageLoader.loadAvatar(mContext, item.getUserPhoto(), avatar);

        // For class "A", user "B" and identity label "X", the name reads "A(BX)".
        String name = item.getClassName() + "(" + item.getUserName() +
                UserUtil.getIdentity(item.getUserType()) + ")";
        helper.setText(R.id.id_txt_name, name)
                .setText(R.id.id_txt_time, DateUtil.formatTime(item.getCreateTime()));

        // With no start date, the row shows a fixed label and the school name; otherwise it shows
        // a different label and the start and end dates joined into one range.
        if (TextUtils.isEmpty(item.getStartDate())) {
            helper.setText(R.id.id_txt_subhead, "来自")
                    .setText(R.id.id_txt_from, item.getSchName());
        } else {
            String duration = DateUtil.subDate(item.getStartDate()) + "至"
                    + DateUtil.subDate(item.getEndDate());
            helper.setText(R.id.id_txt_subhead, "时间")
                    .setText(R.id.id_txt_from, duration);
        }

        setType(helper, item);
        initContent(helper, item.getContents());
        setFileType(helper, item);
    }

    /**
     * Only HomeSch_Leave and HomeSch_ClassNotice request a title; the first branch and the
     * fallback both hide it, so those listed types behave the same as unknown ones.
     */
    private void setType(BaseViewHolder helper, StatisticsDetailListBean item) {
        String s = item.getTableName();
        if ("HomeSch_ClassCircle".equals(s) || "HomeSch_GrowthRecord".equals(s) ||
                "HomeSch_Task".equals(s) || "7".equals(s) || "8".equals(s)) {
            setTitle(helper, item, false);
        } else if ("HomeSch_Leave".equals(s) || "HomeSch_ClassNotice".equals(s)) {
            setTitle(helper, item, true);
        } else {
            setTitle(helper, item, false);
        }
    }

    /**
     * Here "2" means video, unlike in the task adapter. Other values hide both areas.
     */
    private void setFileType(BaseViewHolder helper, StatisticsDetailListBean item) {
        NineGridImageView photoLayout = (NineGridImageView) helper.getView(R.id.id_nine_grid);
        RelativeLayout videoLayout = (RelativeLayout) helper.getView(R.id.id_rLayout_video);

        String fileType = item.getFileType();
        if ("1".equals(fileType)) {
            // An image row with an empty URL hides both areas.
            if (StringUtils.isEmpty(item.getImgUrl())) {
                photoLayout.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
            } else {
                photoLayout.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.GONE);
                setImg(helper, item);
            }
        } else if ("2".equals(fileType)) {
            photoLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            ImageView video = (ImageView) helper.getView(R.id.id_img_video);
            // This registers a child click on the thumbnail; no playback happens here, unlike a
            // direct click handler.
            helper.addOnClickListener(R.id.id_img_video);
            ImageLoader.loadCenterCrop(mContext, item.getImgUrl(), video);
        } else {
            photoLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The title is shown only when visible is true and the title text is non-empty; in every other
     * case it is hidden.
     */
    private void setTitle(BaseViewHolder helper, StatisticsDetailListBean item, boolean visible) {
        if (visible && !TextUtils.isEmpty(item.getTitle())) {
            helper.setGone(R.id.id_txt_title, true);
            helper.setText(R.id.id_txt_title, item.getTitle());
        } else {
            helper.setGone(R.id.id_txt_title, false);
        }
    }

    /**
     * The photo list comes from MyUtil.orderUrl, and a fresh NineGridAdapter is set before the
     * data on each bind.
     */
    private void setImg(BaseViewHolder helper, StatisticsDetailListBean item) {
        ArrayList<String> photos = MyUtil.orderUrl(item.getImgUrl());
        NineGridImageView ninePhotoLayout = (NineGridImageView) helper.getView(R.id.id_nine_grid);

        ninePhotoLayout.setAdapter(new NineGridAdapter());
        ninePhotoLayout.setImagesData(photos);
    }

    /**
     * Row positions are added to the state key as in the task adapter, and empty text hides the
     * block.
     */
    private void initContent(final BaseViewHolder helper, String content) {
        ClickShowMoreLayout clickShowMoreLayout = helper.getView(R.id.id_txt_content);
        clickShowMoreLayout.setOnStateKeyGenerateListener(new ClickShowMoreLayout
                .OnStateKeyGenerateListener() {
            @Override
            public int onStateKeyGenerated(int originKey) {
                return helper.getLayoutPosition() + originKey;
            }
        });
        if (!StringUtils.isEmpty(content)) {
            clickShowMoreLayout.setVisibility(View.VISIBLE);
            clickShowMoreLayout.setText(content);
        } else {
            clickShowMoreLayout.setVisibility(View.GONE);
        }
    }
}
