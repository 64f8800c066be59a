/*
 * Shows WebDataSelectBean groups, each with an icon and a nested three-column grid of its entries
 * drawn by StringSelectAdapter. A tap on any entry clears the selected flag of every entry in
 * every group and marks the tapped one. It then reports group position, entry position and text to
 * the registered onSelectListener and refreshes the whole list, so every nested grid is rebound
 * and restyled.
 */
package com.elterel.modules.widget.ppw.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.elterel.modules.R;
import com.elterel.modules.component.GridSpacingItemDecoration;
import com.elterel.modules.model.bean.WebDataSelectBean;
import com.elterel.modules.util.DensityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class WebDataSelectAdapter extends BaseQuickAdapter<WebDataSelectBean, BaseViewHolder> {

    public WebDataSelectAdapter() {
        super(R.layout.leu_item_web_data_select);
    }

    private onSelectListener mListener;

    @Override
    protected void convert(BaseViewHolder helper, WebDataSelectBean item) {
        // An icon string of "class" or "child" picks the matching image; any other value,
        // including null, keeps the default icon.
        int icon = R.mipmap.leu_ic_all;
        if (TextUtils.equals(item.getIcon(), "class")) {
            icon = R.mipmap.leu_ic_class;
        } else if (TextUtils.equals(item.getIcon(), "child")) {
            icon = R.mipmap.leu_ic_child;
        }
        helper.setImageResource(R.id.id_img_icon, icon);
        StringSelectAdapter stringSelectAdapter;
        RecyclerView children = helper.getView(R.id.id_rv_list_content);
        stringSelectAdapter = (StringSelectAdapter) children.getAdapter();
        // The nested adapter is created only on the first bind of this row view, so the layout
        // manager and spacing decoration are added once instead of stacking on every rebind.
        if (stringSelectAdapter == null) {
            stringSelectAdapter = new StringSelectAdapter();
            // Effectively-final copy so the anonymous listener can read the adapter.
            StringSelectAdapter finalStringSelectAdapter = stringSelectAdapter;
            stringSelectAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // only one entry across all groups stays selected
                    for (WebDataSelectBean bean : getData()) {
                        for (WebDataSelectBean.ContentBean contentBean : bean.getContent()) {
                            contentBean.setSelect(false);
                        }
                    }
                    WebDataSelectBean.ContentBean contentBean = finalStringSelectAdapter.getItem(position);
                    contentBean.setSelect(true);
                    if (mListener != null) {
                        // helper is the row's ViewHolder captured at first bind;
                        // getAdapterPosition returns the row it is bound to now, so the group
                        // index stays correct after recycling.
                        mListener.onSelect(helper.getAdapterPosition(), position, contentBean.getContent());
                    }
                    // Rebinding all rows pushes the changed flags into every nested grid through
                    // setNewData.
                    notifyDataSetChanged();
                }
            });
            children.setLayoutManager(new GridLayoutManager(mContext, 3));
            children.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mContext, 35), DensityUtil.dip2px(mContext, 15), false));
            children.setAdapter(stringSelectAdapter);
        }
        stringSelectAdapter.setNewData(item.getContent());
    }

    public void setOnSelectListener(onSelectListener listener) {
        mListener = listener;
    }

    public interface onSelectListener {
        void onSelect(int groupPosition, int childPosition, String content);
    }
}
