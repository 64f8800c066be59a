/*
 * Binds each published recipe entry to one list row. convert fills the start and end dates and
 * registers the delete image for child clicks, then setImg shows the entry's pictures in a
 * nine-grid view.
 */
package com.elterel.modules.ui.recipes.adapter;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.PublishedRecipesListBean;
import com.elterel.modules.ui.publics.adapter.NineGridAdapter;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.MyUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.ninegridimageview.NineGridImageView;

import java.util.ArrayList;

/**
 * @des 已发布食谱列表适配器
 */
public class PublishedRecipesAdapter extends BaseQuickAdapter<PublishedRecipesListBean, BaseViewHolder> {

    public PublishedRecipesAdapter() {
        super(R.layout.leu_item_list_published_recipes);
    }

    /**
     * The delete image is only registered here; its click goes to whatever item-child click
     * listener the adapter's owner sets.
     */
    @Override
    protected void convert(BaseViewHolder helper, PublishedRecipesListBean item) {
        helper.setText(R.id.id_txt_start_time, DateUtil.subDate(item.getStartDate()))
                .setText(R.id.id_txt_end_time, DateUtil.subDate(item.getEndDate()))
                .addOnClickListener(R.id.id_img_delete);
        setImg(helper, item);
    }

    /**
     * A new NineGridAdapter and image list are set on every bind, so a recycled row shows the
     * current entry's pictures.
     */
    private void setImg(BaseViewHolder helper, PublishedRecipesListBean item) {
        ArrayList<String> photos = MyUtil.orderUrl(item.getImgUrl());
        NineGridImageView ninePhotoLayout = helper.getView(R.id.id_nine_grid);
        ninePhotoLayout.setAdapter(new NineGridAdapter());
        ninePhotoLayout.setImagesData(photos);
    }
}
