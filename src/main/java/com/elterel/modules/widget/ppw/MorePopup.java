/*
 * Small popup built from a layout the caller supplies. Its zan, comment and optional share views
 * each send a tap to the matching onChildClickListener method and then close the popup. It is 27
 * dp tall, leaves the background undimmed and closes on an outside touch.
 */
package com.elterel.modules.widget.ppw;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elterel.modules.R;
import com.elterel.modules.util.DensityUtil;
import com.zyyoona7.lib.BaseCustomPopup;

public class MorePopup extends BaseCustomPopup implements View.OnClickListener {
    private static final String TAG = "MorePopup";

    /**
     * Any layout passed here must contain id_txt_zan and id_txt_comment, because initViews sets
     * listeners on both without a null check; id_txt_share may be left out.
     */
    private final int mLayout;
    private TextView mIdTxtZan;
    private TextView mIdTxtComment;
    private TextView mIdTxtShare;

    public MorePopup(Context context, int layoutId) {
        super(context);
        mLayout = layoutId;
    }

    @Override
    protected void initAttributes() {
        setContentView(mLayout);
        setHeight(DensityUtil.dip2px(getContext(), 27));
        setFocusAndOutsideEnable(true);
        setBackgroundDimEnable(false);
        setAnimationStyle(R.style.leu_RightPopAnim);
    }

    @Override
    protected void initViews(View view) {
        mIdTxtZan = getView(R.id.id_txt_zan);
        mIdTxtComment = getView(R.id.id_txt_comment);
        mIdTxtShare = getView(R.id.id_txt_share);

        mIdTxtZan.setOnClickListener(this);
        mIdTxtComment.setOnClickListener(this);
        // the share view may be absent from the given layout
        if (null != mIdTxtShare) {
            mIdTxtShare.setOnClickListener(this);
        }
    }


    /**
     * Dispatches on the clicked view's id, and every click, matched or not, ends in dismiss. The
     * listener must be set before the popup is shown, since it is called without a null check.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.id_txt_zan) {
            onChildClickListener.onZanClick();
        } else if (id == R.id.id_txt_comment) {
            onChildClickListener.onCommentClick();
        } else if (id == R.id.id_txt_share) {
            onChildClickListener.onShareClick();
        }
        dismiss();
    }

    private onChildClickListener onChildClickListener;

    public void setOnChildClickListener(MorePopup.onChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    public interface onChildClickListener {

        void onZanClick();

        void onCommentClick();

        void onShareClick();

    }
}
