package com.elterel.modules.base;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The list states of StateActivity and StateFragment: loading spins the swipe refresh; empty,
 * error and no network replace the list with a message that reloads when tapped.
 */
class StateViewHelper {
    private final SwipeRefreshLayout mSwipeRefresh;
    private final TextView mStateView;

    StateViewHelper(SwipeRefreshLayout swipeRefresh, View.OnClickListener reload) {
        mSwipeRefresh = swipeRefresh;
        mStateView = new TextView(swipeRefresh.getContext());
        mStateView.setGravity(Gravity.CENTER);
        mStateView.setTextColor(Color.parseColor("#999999"));
        mStateView.setTextSize(15);
        mStateView.setVisibility(View.GONE);
        mStateView.setOnClickListener(reload);
        ViewGroup parent = (ViewGroup) swipeRefresh.getParent();
        parent.addView(mStateView, parent.indexOfChild(swipeRefresh) + 1, swipeRefresh.getLayoutParams());
    }

    void loading() {
        main();
        mSwipeRefresh.setRefreshing(true);
    }

    void main() {
        mSwipeRefresh.setRefreshing(false);
        mSwipeRefresh.setVisibility(View.VISIBLE);
        mStateView.setVisibility(View.GONE);
    }

    void message(String text) {
        mSwipeRefresh.setRefreshing(false);
        mSwipeRefresh.setVisibility(View.GONE);
        mStateView.setText(text);
        mStateView.setVisibility(View.VISIBLE);
    }
}
