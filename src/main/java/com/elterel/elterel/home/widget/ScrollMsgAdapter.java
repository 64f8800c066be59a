/*
 * Binds message objects to rows that each show the message text and a shortened send time.
 * setItems swaps in the list and redraws. The time is parsed from a "yyyy-MM-dd HH:mm:ss" string
 * and reformatted by Utils.dateToStringShort.
 */
package com.elterel.elterel.home.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elterel.elterel.BschApplication;
import com.elterel.elterel.R;
import com.elterel.elterel.message.model.BschMessage;
import com.elterel.elterel.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ScrollMsgAdapter extends BaseAdapter {
    private List<BschMessage> mItems;

    @Override
    public int getCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mItems != null && i >= 0 && i < mItems.size() ? mItems.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = view;
        // Recycled rows are rebound in full below, so no text from a previous message stays
        // behind.
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(BschApplication.inst());
            v = inflater.inflate(R.layout.scroll_msg_item, null);
        }

        try {
            BschMessage message = mItems.get(i);

            TextView tvMsg = v.findViewById(R.id.scroll_msg_item_content);
            tvMsg.setText(message.getContent());

            TextView tvTime = v.findViewById(R.id.scroll_msg_item_time);
            // A null or empty send time clears the time view rather than leaving a recycled value
            // in place.
            if (message.getSendTime()!= null && !message.getSendTime().isEmpty()) {
                tvTime.setText(shortTimeStr(message.getSendTime()));
            } else {
                tvTime.setText("");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    public void setItems(List<BschMessage> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    /**
     * Returns an empty string when the text does not parse in this pattern, so the time view is
     * then left blank.
     */
    private String shortTimeStr(String oriTimeStr) {
        String result = "";
        try {
            SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date srcDate = sf.parse(oriTimeStr);
            result = Utils.dateToStringShort(srcDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
}
