/*
 * A list of messages that scrolls by itself. setItems makes sure the list has at least one entry
 * and appends copies of the first two entries when it has more than two. On attach it builds the
 * adapter and starts a timer that, after 3 seconds and then every 5 seconds, posts doScroll to the
 * main thread. doScroll moves two rows at a time and jumps back to the top after it reaches the
 * copied rows. Detaching cancels the timer and drops queued posts.
 */
package com.elterel.elterel.home.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elterel.elterel.message.model.BschMessage;
import com.elterel.utils.BschLog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ScrollMsgPanel extends ListView{
    private ScrollMsgAdapter mAdapter;
    private List<BschMessage> mItems;
    private Timer loopTimer;
    /**
     * Created with no looper, so it posts to the looper of the thread that built the view; timer
     * ticks reach doScroll through it.
     */
    private Handler timerHandler = new Handler();
    /**
     * Position of the next row to scroll to; it starts at 1 and rises by 2 with each tick.
     */
    private int scrollPos = 1;


    public ScrollMsgPanel(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ScrollMsgPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ScrollMsgPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        setDividerHeight(0);
        setVerticalScrollBarEnabled(false);
        setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                BschLog.logi("onItemSelected: " + i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A list passed to setItems before attach is handed to the adapter here.
        mAdapter = new ScrollMsgAdapter();
        setAdapter(mAdapter);
        mAdapter.setItems(mItems);

        setLoopTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (loopTimer != null) {
            loopTimer.cancel();
            loopTimer = null;
        }
        timerHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private void setLoopTimer() {
        if (loopTimer != null) {
            loopTimer.cancel();
        }
        loopTimer = new Timer();
        loopTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // run executes on the Timer's own thread, so it only posts doScroll to the
                    // main thread.
                    timerHandler.post(()->doScroll());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 3000, 5000);
    }

    public void setItems(List<BschMessage> items) {
        mItems = items;
        if (mItems != null) {
            // The list passed in is itself changed: an empty list gets a single welcome message.
            if (mItems.isEmpty()) {
                BschMessage message = new BschMessage();
                message.setContent("欢迎加入我们的大家庭");
                mItems.add(message);
            }

            // 末尾补上前两条，用于循环滚动
            if (mItems != null && mItems.size() > 2) {
                mItems.add(mItems.get(0));
                mItems.add(mItems.get(1));
            }
            if (mAdapter != null) {
                mAdapter.setItems(mItems);
            }
        }
    }

    public void doScroll() {
        // With two or fewer entries there is nothing to cycle through.
        if (mItems == null || mItems.size() <= 2) {
            return;
        }
        scrollPos += 2;
        smoothScrollToPosition(scrollPos);
        // Six entries: scrollPos goes from 1 to 3, then to 5. Since 5 >= 5, scrollPos resets to 1
        // and, 100ms later, the list jumps to row 0, which holds the same message as the copy at
        // row 4.
        if (scrollPos >= mItems.size()-1) {
            scrollPos = 1;
            new Handler().postDelayed(()->setSelection(0), 100);
        }
    }
}
