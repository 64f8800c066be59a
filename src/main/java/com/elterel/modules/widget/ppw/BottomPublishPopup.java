/*
 * Shows a bottom popup with image, video and cancel entries, plus an audio entry only for type 2.
 * initAttributes loads the layout and sets full width, content height, outside-touch dismissal and
 * a dimmed background. initViews finds the entries and routes all their clicks to onClick. onClick
 * maps the tapped view to the matching listener method and then dismisses, so
 * setOnItemClickListener must be called before any entry other than cancel is tapped.
 */
package com.elterel.modules.widget.ppw;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elterel.modules.R;
import com.zyyoona7.lib.BaseCustomPopup;

public class BottomPublishPopup extends BaseCustomPopup implements View.OnClickListener {

    private static final String TAG = "BottomPublishPopup";
    private Button mIdBtnCancel;
    private TextView mIdTxtTextPic;
    private TextView mIdTxtCamera;
    private TextView mIdBtnRecord;
    private int mType;
    private onItemClickListener onItemClickListener;

    public BottomPublishPopup(Context context, int type) {
        super(context);
        mType = type;
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.leu_ppw_publish);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(true);
        setBackgroundDimEnable(true);
    }


    @Override
    protected void initViews(View view) {
        mIdTxtTextPic = (TextView) getView(R.id.id_txt_text_pic);
        mIdTxtCamera = (TextView) getView(R.id.id_txt_camera);
        mIdBtnRecord = (TextView) getView(R.id.id_txt_record);
        mIdBtnCancel = (Button) getView(R.id.id_btn_cancel);
        mIdTxtTextPic.setOnClickListener(this);
        mIdTxtCamera.setOnClickListener(this);
        mIdBtnRecord.setOnClickListener(this);
        mIdBtnCancel.setOnClickListener(this);

        // 录音入口只在类型 2 时显示
        if (mType != 2) {
            mIdBtnRecord.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.id_txt_text_pic) {
            onItemClickListener.onImgClick();
        } else if (id == R.id.id_txt_camera) {
            onItemClickListener.onVideoClick();
        } else if (id == R.id.id_txt_record) {
            onItemClickListener.onAudioClick();
        } else if (id == R.id.id_btn_cancel) {
        }
        // Runs after every branch, including the empty cancel branch, so any tap closes the popup
        // after the listener call.
        dismiss();
    }

    public void setOnItemClickListener(BottomPublishPopup.onItemClickListener clickListener) {
        this.onItemClickListener = clickListener;
    }


    public interface onItemClickListener {

        void onImgClick();

        void onVideoClick();

        /**
         * The default body lets implementers leave out audio handling when the popup is built
         * without the record entry.
         */
        default void onAudioClick() {
        }
    }
}
