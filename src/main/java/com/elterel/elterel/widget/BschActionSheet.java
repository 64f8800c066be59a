/*
 * Builds a full-screen popup with one tappable row per string and a separate cancel block. The
 * constructor gives every row the blue color resource, and initWindow inflates the layout, adds
 * rows and separators and sets the window behavior. Tapping a row reports its index to the
 * listener and closes the popup; show makes room for a navigation bar and centers the popup in the
 * given view's window.
 */
package com.elterel.elterel.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.ColorRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elterel.elterel.R;
import com.elterel.modules.util.DensityUtil;
import com.elterel.utils.StatusBarUtils;

/**
 * 描述:模仿ios风格ActionSheet.
 */

public class BschActionSheet extends PopupWindow {
    private onItemPopClickListener onItemPopClickListener;
    private Context mContext;

    public interface onItemPopClickListener {
        void onItemPopClickListener(int position);
    }
    LinearLayout llCancel;

    /**
     * data must not be null, as its length is read at once; textColor holds one color resource id
     * per row.
     */
    public BschActionSheet(Context context, String[] data) {
        int[] colos = new int[data.length];
        for (int i = 0;i < data.length;i++){
            colos[i] = R.color.blue;
        }
        initWindow(context, data, colos);
    }

    private void initWindow(Context context, String[] data, int[] textColor) {
        mContext = context;
        View v = View.inflate(context, R.layout.action_sheet, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(v);
        LinearLayout llContent = (LinearLayout) v.findViewById(R.id.ll_content);
        llCancel = (LinearLayout) v.findViewById(R.id.ll_cancel);
        // A single row uses the plain selector; otherwise the first row uses the up selector, the
        // last the down selector and the rest the plain one. A separator lands between each
        // adjacent pair: for three rows the order is row 0, line, row 1, line, row 2.
        if (data.length == 1) {
            addTv(0,context, data[0], llContent, R.drawable.action_sheet_selector,textColor[0]);
        } else {
            for (int i = 0; i < data.length; i++) {
                if (i == 0) {
                    //最上面item
                    addTv(i,context, data[i], llContent, R.drawable.action_sheet_up_selector,textColor[i]);
                } else if (i == data.length - 1) {
                    //最下面item
                    if (data.length == 2) {
                        addLine(context, llContent);
                    }
                    addTv(i,context, data[i], llContent, R.drawable.action_sheet_down_selector,textColor[i]);
                } else {
                    //中间item
                    if (i == 1) {
                        //第二个item，需要在添加分割线
                        addLine(context, llContent);
                    }
                    addTv(i,context, data[i],llContent, R.drawable.action_sheet_selector,textColor[i]);
                    addLine(context, llContent);
                }
            }
        }
        setAnimationStyle(android.R.style.Animation_Toast);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable(context.getResources(),
                ""));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Clipping is off so the full-screen popup may extend past the screen edges.
        setClippingEnabled(false);
        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public void setOnItemPopClickListener(BschActionSheet.onItemPopClickListener onItemPopClickListener) {
        this.onItemPopClickListener = onItemPopClickListener;
    }

    /**
     * Separators are empty TextViews 2 pixels high.
     */
    private void addLine(Context context, LinearLayout llContent) {
        TextView tv = new TextView(context);
        tv.setHeight(2);
        llContent.addView(tv);
    }

    private void addTv(int position,Context context, String text, LinearLayout llContent, int id, @ColorRes int tvColor) {
        TextView tv = new TextView(context);
        tv.setHeight(DensityUtil.dip2px(context, 45));
        // A color of -1 falls back to the blue resource.
        if (-1 != tvColor) {
            tv.setTextColor(context.getResources().getColor(tvColor));
        }else {
            tv.setTextColor(context.getResources().getColor(R.color.blue));
        }
        tv.setTextSize(16F);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        tv.setBackgroundResource(id);
        tv.setOnClickListener(v -> {
            // With no listener set, a tap on a row does nothing and the popup stays open.
            if (onItemPopClickListener != null) {
                onItemPopClickListener.onItemPopClickListener(position);
                dismiss();
            }
        });
        llContent.addView(tv);
    }

    private void setMargins (View v, int l, int t, int r, int b) {
        // Margins change only when the view's layout params are MarginLayoutParams.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }
    public void show(View v) {
        // With a navigation bar, the cancel block gets 10dp margins on each side plus the bar
        // height at the bottom; if 10dp is 30px and the bar 48px, the bottom margin is 78px.
        int navBarHeight = StatusBarUtils.getNavigationBarHeight(mContext);
        if (navBarHeight > 0) {
            int pxMargin = DensityUtil.dip2px(mContext, 10);
            setMargins(llCancel, pxMargin, pxMargin, pxMargin, navBarHeight + pxMargin);
        }
        showAtLocation(v, Gravity.CENTER, 0, 0);
    }

}
