/*
 * Shows a bottom popup with record, select and cancel entries. initAttributes sets the layout,
 * full width, content height, outside-touch dismissal and a dimmed background. initViews routes
 * the clicks of all three entries to onClick, which calls onRecordClick or onSelectClick on the
 * listener set through setOnItemClickListener and then dismisses.
 */
package com.elterel.modules.widget.ppw;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elterel.modules.R;
import com.zyyoona7.lib.BaseCustomPopup;

public class BottomVideoPopup extends BaseCustomPopup implements View.OnClickListener {

    private Button mIdBtnCancel;
    private TextView mIdTxtRecord;
    private TextView mIdTxtSelect;
    private onItemClickListener onItemClickListener;

    public BottomVideoPopup(Context context) {
        super(context);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.leu_ppw_video);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(true);
        setBackgroundDimEnable(true);
    }


    @Override
    protected void initViews(View view) {
        mIdTxtRecord = (TextView) getView(R.id.id_txt_record);
        mIdTxtSelect = (TextView) getView(R.id.id_txt_select);
        mIdBtnCancel = (Button) getView(R.id.id_btn_cancel);
        mIdTxtRecord.setOnClickListener(this);
        mIdTxtSelect.setOnClickListener(this);
        mIdBtnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.id_txt_record) {
            onItemClickListener.onRecordClick();
        } else if (id == R.id.id_txt_select) {
            onItemClickListener.onSelectClick();
        } else if (id == R.id.id_btn_cancel) {
        }
        // Reached after every branch, so cancel (whose branch is empty) and both choices all close
        // the popup, with the listener call running first.
        dismiss();

    }

    public void setOnItemClickListener(BottomVideoPopup.onItemClickListener clickListener) {
        this.onItemClickListener = clickListener;
    }


    /**
     * Both methods are required, unlike the publish popup's optional audio entry.
     */
    public interface onItemClickListener {

        void onRecordClick();

        void onSelectClick();
    }
}
