/*
 * An auto-advancing, page-snapping horizontal image banner. setItems copies the list and, for two
 * or more items, adds the last item in front and the first item behind. show then fills the
 * container with one view-sized ImageView per entry and queues each image load. After attach, a
 * five-second timer advances one page through the main-thread handler. onTouchEvent snaps a drag
 * to a page and reports taps. onOverScrolled jumps from a padded copy to its real page so the loop
 * looks continuous. The timer, touch handling and overscroll all read and write currentPage.
 */
package com.elterel.elterel.home.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elterel.elterel.R;
import com.elterel.elterel.common.BschStorage;
import com.elterel.elterel.home.model.TopScrollItem;
import com.elterel.elterel.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HPageScrollView extends HorizontalScrollView {
    public interface OnTopScrollSelectedListener {
        void onTopScrollSelected(TopScrollItem item);
        void onTopScrollImgLoaded();
    }

    private Context mContext;
    private LinearLayout mContainer;
    /**
     * Padded list: for n > 1 items it holds n + 2 entries, and page i of the scroll content shows
     * mItems.get(i).
     */
    private ArrayList<TopScrollItem> mItems;
    private Timer loopTimer;
    private int subChildCount=0;//子控件个数
    private ViewGroup firstChild=null; //第一个子控件
    private int downX=0;//onTouch down时的x坐标
    /**
     * Index into the padded mItems, not into the list given to setItems.
     */
    private int currentPage=0; //当前页
    private ArrayList<Integer> pointList=new ArrayList<Integer>();//各个子控件的左坐标
    /**
     * Created with no looper, so it posts to the looper of the thread that built the view; timer
     * ticks reach the view through it.
     */
    private Handler timerHandler = new Handler();
    private OnTopScrollSelectedListener mOnTopScrollSelectedListener;
    /**
     * When set, pages get 30px side padding and images load rounded; it only takes effect the next
     * time show runs.
     */
    private boolean imageInset = false;

    public HPageScrollView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public HPageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public HPageScrollView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public boolean isImageInset() {
        return imageInset;
    }

    public void setImageInset(boolean imageInset) {
        this.imageInset = imageInset;
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        mContext = context;
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // show does nothing while this lookup has returned null, so a setItems before attach only
        // stores the list.
        mContainer = findViewById(R.id.hpage_scroll_container);

        listenShow();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (loopTimer != null) {
            loopTimer.cancel();
            loopTimer = null;
        }
        // Drops loopToNext posts already queued by the timer so none run after detach.
        timerHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public void setItems(List<TopScrollItem> items) {
        // Nothing is rebuilt here, and with an empty mItems the timer and touch logic fall back to
        // doing nothing or to plain scrolling.
        if (items == null || items.isEmpty()) {
            mItems = new ArrayList<>();
            return;
        }
        mItems = new ArrayList<>(items);

        // 首尾各补一页，用于循环滚动
        if (mItems.size() > 1) {
            TopScrollItem firstItem = items.get(0);
            TopScrollItem lastItem = items.get(items.size()-1);
            mItems.add(firstItem);
            mItems.add(0, lastItem);
        }

        show();
    }

    private void show() {
        if (mContainer != null) {
            mContainer.removeAllViews();
            // A zero size means layout has not happened yet; the show posted from listenShow runs
            // after layout and covers that case.
            if (mItems!=null && !mItems.isEmpty() && getWidth() !=0 && getHeight() != 0) {
                for (int i=0; i<mItems.size(); i++) {
                    TopScrollItem item = mItems.get(i);

                    ImageView imageView = new ImageView(mContext);
                    // Each page is exactly the view's size, so page i starts at scrollX = i *
                    // getWidth(), which every paging calculation below relies on.
                    ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(getWidth(), getHeight());
                    imageView.setLayoutParams(layoutParams);
                    if (imageInset) {
                        imageView.setPadding(30, 0, 30, 0);
                    }
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                    String url = item.getImgUrl();
                    String fileName = BschStorage.Inst.imageUrlCacheName(url);
                    ImageLoader.LoadTask loadTask = new ImageLoader.LoadTask(url, fileName);
                    if (imageInset) {
                        loadTask.setType(4);
                        loadTask.setCornerRadius(20);
                    } else {
                        loadTask.setType(1);
                    }
                    // Only the first page's bitmap is kept in the memory cache.
                    if (i == 0) {
                        loadTask.setMemCache(true);
                    }
                    loadTask.setListener((errCode, sendTask, bitmap) -> {
                        if (errCode == 0) {
                            // The bitmap is applied through the main looper so the ImageView is
                            // only changed on the UI thread.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(()->{
                                imageView.setImageBitmap(bitmap);
                            });
                        }
                    });
                    ImageLoader.Inst.addTask(loadTask);

                    mContainer.addView(imageView);
                }

                receiveChildInfo();
            }
        }
    }

    private void listenShow() {
        // Posting defers show until after the pending layout pass, when getWidth and getHeight are
        // known.
        post(()->show());

        setLoopTimer();
    }

    private void setLoopTimer() {
        if (loopTimer != null) {
            loopTimer.cancel();
        }
        loopTimer = new Timer();
        // run executes on the Timer's own thread, so it only posts loopToNext; the first tick
        // comes 5 seconds after attach, then every 5 seconds.
        loopTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    timerHandler.post(() -> loopToNext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 5000, 5000);
    }

    private void loopToNext() {
        if (mItems!=null && mItems.size()>1) {
            currentPage += 1;
            // Past the last entry the banner jumps without animation to page 0. Usually
            // onOverScrolled has already moved currentPage back to 1 before this happens.
            if (currentPage >= mItems.size()) {
                currentPage = 0;
                scrollTo(0, 0);
            } else {
                int destPos = currentPage * getWidth();
                smoothScrollTo(destPos, 0);
            }
        }
    }

    public void receiveChildInfo() {
        // The scroll view's only child is the container, so this records the left edge of each
        // page that already has a width.
        firstChild=(ViewGroup)this.getChildAt(0);
        if(firstChild!=null){
            subChildCount=firstChild.getChildCount();
            for (int i=0;i<subChildCount;i++) {
                if (firstChild.getChildAt(i).getWidth()>0) {
                    pointList.add(firstChild.getChildAt(i).getLeft());
                }
            }
        }
    }

    /**
     * 滑动切换
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret = true;
        if (mItems==null || mItems.isEmpty()) {
            return super.onTouchEvent(ev);
        }
        // UP and CANCEL never reach super.onTouchEvent, so the resting page is chosen here by
        // smoothScrollTo rather than by the base class.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX=(int)ev.getX();
                ret = super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Offset inside the current page. Example: width 1000 and offset 2300 give dx =
                // 300.
                int dx=computeHorizontalScrollOffset()%getWidth();
                int off = (int)Math.abs(ev.getX() - downX);
                int dt=0;
                // A drag longer than an eighth of the width turns the page by direction. With
                // width 1000 and offset 2300, a 200px drag to the left ends at 3000 and a 200px
                // drag to the right ends at 2000.
                if(downX>0 && Math.abs(ev.getX()-downX)>getWidth()/8){
                    if(ev.getX()>downX){
                        dt=0;
                    } else {
                        dt=getWidth();
                    }
                    dt += (computeHorizontalScrollOffset()/getWidth())*getWidth();
                    smoothScrollTo(dt, 0);
                } else {
                    // A short drag snaps to the nearer page edge: dx 300 goes back to 2000, dx 600
                    // goes on to 3000.
                    if(dx>getWidth()/2){
                        dt=getWidth();
                    } else {
                        dt=0;
                    }
                    dt += (computeHorizontalScrollOffset()/getWidth())*getWidth();
                    smoothScrollTo(dt, 0);
                }
                currentPage = dt/getWidth();

                // A release within 40px of the down point counts as a tap, and the item on the
                // page being snapped to is reported.
                if (ev.getAction() == MotionEvent.ACTION_UP
                        && off<40
                        && mOnTopScrollSelectedListener!=null
                        && currentPage < mItems.size()) {
                    TopScrollItem item = mItems.get(currentPage);
                    if (mOnTopScrollSelectedListener != null) {
                        mOnTopScrollSelectedListener.onTopScrollSelected(item);
                    }
                }

                // Zero marks no gesture in progress; MOVE uses it to pick up a start point when
                // DOWN was never seen here.
                downX=0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downX==0) {
                    downX=(int)ev.getX();
                }
                ret = super.onTouchEvent(ev);
                break;
            default:
                ret = super.onTouchEvent(ev);
                break;

        }

        return ret;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Reacts only when a scroll rests exactly on a page edge. In C, A, B, C, A, reaching page
        // 4 (the copy of A) jumps to page 1, and reaching page 0 (the copy of C) jumps to page 3.
        if (mItems!=null && !mItems.isEmpty() && scrollX%getWidth() == 0) {
            int pos = scrollX / getWidth();
            if (pos == mItems.size()-1) {
                currentPage = 1;
                scrollTo(getWidth(), 0);
            } else if (pos == 0) {
                currentPage = mItems.size()-2;
                int destPos = currentPage * getWidth();
                scrollTo(destPos, 0);
            }
        }
    }

    public void setOnTopScrollSelectedListener(OnTopScrollSelectedListener listener) {
        mOnTopScrollSelectedListener = listener;
    }
}
