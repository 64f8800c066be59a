package com.elterel.modules.ui.publics.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.util.MyUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;
import java.util.Locale;

/**
 * Grid of the pictures or video picked on a publish screen. Each cell shows the thumbnail with a
 * delete button (which removes the item from the list the adapter was given); while fewer than
 * the maximum are picked, an "add" cell follows them, whose R.id.fiv reports its tap to the
 * OnItemChildClickListener. Taps on picked cells go to the OnItemClickListener with their
 * position in the list.
 */
public class FileSelectedAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {

    /** View type of the trailing "add" cell. */
    private static final int TYPE_ADD = 1;

    /**
     * Defaults to 9 until setSelectMax is called.
     */
    private int mSelectMax = 9;

    public FileSelectedAdapter(List<LocalMedia> data) {
        super(R.layout.leu_item_grid_file_selected, data);
    }

    /** The most items that can be picked; the "add" cell hides once this many are. */
    public void setSelectMax(int selectMax) {
        this.mSelectMax = selectMax;
        notifyDataSetChanged();
    }

    private boolean isShowAdd() {
        // mData holds only picked items, so headers and the add cell are not counted.
        return mData.size() < mSelectMax;
    }

    @Override
    public int getItemCount() {
        // The add cell is an extra row beyond the adapter's own count.
        return super.getItemCount() + (isShowAdd() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The add cell sits right after the last picked item, offset by any header rows.
        if (isShowAdd() && position == getHeaderLayoutCount() + mData.size()) {
            return TYPE_ADD;
        }
        return super.getItemViewType(position);
    }

    /** item is null for the "add" cell. */
    @Override
    protected void convert(final BaseViewHolder helper, LocalMedia item) {
        ImageView fiv = helper.getView(R.id.fiv);
        if (item == null) {
            fiv.setImageDrawable(null);
            helper.setGone(R.id.id_txt_add, true)
                    .setGone(R.id.id_txt_del, false)
                    .setGone(R.id.id_txt_duration, false)
                    .addOnClickListener(R.id.fiv);
            return;
        }
        helper.setGone(R.id.id_txt_add, false)
                .setGone(R.id.id_txt_del, true);
        // Picked files are local paths; media rebuilt from a saved record may hold server paths,
        // which ImageLoader resolves.
        String path = MyUtil.getLocalMediaPath(item);
        if (TextUtils.isEmpty(path)) {
            path = item.getPath();
        }
        ImageLoader.loadCenterCrop(mContext, path, fiv);

        // Only the video type shows the duration label.
        boolean isVideo = PictureMimeType.getMimeType(item.getMimeType()) == PictureMimeType.ofVideo();
        helper.setGone(R.id.id_txt_duration, isVideo);
        if (isVideo) {
            helper.setText(R.id.id_txt_duration, "▶ " + formatDuration(item.getDuration()));
        }

        helper.setOnClickListener(R.id.id_txt_del, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not bind time, because earlier removals shift
                // the rows.
                int position = helper.getAdapterPosition();
                int index = position - getHeaderLayoutCount();
                // Stale or out-of-range taps, such as a row already being removed, are ignored.
                if (position == RecyclerView.NO_POSITION || index < 0 || index >= mData.size()) {
                    return;
                }
                boolean hadAdd = isShowAdd();
                mData.remove(index);
                // Uses the adapter position, which includes header rows, while mData is indexed
                // without them.
                notifyItemRemoved(position);
                // Dropping below the maximum brings the "add" cell back at the end.
                if (!hadAdd && isShowAdd()) {
                    notifyItemInserted(getHeaderLayoutCount() + mData.size());
                }
            }
        });
    }

    /** "m:ss", or "" when the length is unknown. */
    private static String formatDuration(long millis) {
        // For example, 75000 ms gives 75 s, shown as "1:15". Minutes are not wrapped into hours,
        // so 3725000 ms gives "62:05".
        if (millis <= 0) {
            return "";
        }
        long seconds = millis / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
