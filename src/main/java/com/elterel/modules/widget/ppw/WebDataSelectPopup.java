/*
 * Full-width popup listing grouped options parsed from a JSON string, with a gray divider between
 * rows. setNewData builds one WebDataSelectBean per group, marks an initial option and hands the
 * list to WebDataSelectAdapter, while setInitSelect reports that initial option. A tap in the
 * adapter sends the group and option positions plus the title to the listener, then closes the
 * popup. The listener and its first-callback flag must be set before setNewData for the initial
 * choice to be reported.
 */
package com.elterel.modules.widget.ppw;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.WebDataSelectBean;
import com.elterel.modules.widget.ppw.adapter.WebDataSelectAdapter;
import com.zyyoona7.lib.BaseCustomPopup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * webView 数据选择 Popup
 */

public class WebDataSelectPopup extends BaseCustomPopup {

    private RecyclerView mIdRvList;
    private WebDataSelectAdapter mAdapter;
    private onDataChangedListener mListener;
    /**
     * When false, the initial selection reports only its title and not its position, while taps
     * always report both.
     */
    private boolean mIsFirstCallback;

    public WebDataSelectPopup(Context context) {
        super(context);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.leu_ppw_web_data_select);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(true);
        setBackgroundDimEnable(true);
    }

    @Override
    protected void initViews(View view) {
        initView();
    }

    private void initView() {
        mIdRvList = getView(R.id.id_rv_list);
        mAdapter = new WebDataSelectAdapter();
        mIdRvList.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration decoration =
                new DividerItemDecoration(getContext(),LinearLayoutManager.VERTICAL);
        decoration.setDrawable(
                ContextCompat.getDrawable(getContext(),R.drawable.leu_shape_divider_gray));
        mIdRvList.addItemDecoration(decoration);
        mIdRvList.setAdapter(mAdapter);

        mAdapter.setOnSelectListener(new WebDataSelectAdapter.onSelectListener() {
            @Override
            public void onSelect(int tagPosition, int contentPosition,String title) {
                // Position is reported before title; without a listener a tap just closes the
                // popup.
                if (mListener != null) {
                    mListener.onSelectPosition(tagPosition, contentPosition);
                    mListener.onSelectTitle(title);
                }
                dismiss();
            }
        });
    }

    /**
     * Expects "icon" (strings), "content" (an array of string arrays, one per group) and an
     * optional two-int "initial" as [group, option]. For example,
     * {"icon":["a"],"content":[["x","y"],["z"]],"initial":[1,0]} gives two groups, the second with
     * an empty icon because icon has one entry, and selects "z". If icon or content is missing, or
     * a content entry is not an array, parsing stops and the adapter's data is left unchanged.
     */
    public void setNewData(String json) {
        List<WebDataSelectBean> mOfferBean = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray icon = jsonObject.getJSONArray("icon");
            JSONArray content = jsonObject.getJSONArray("content");
            JSONArray initSelect = null;
            // A missing or non-array "initial" is only logged here, leaving initSelect null so
            // that option (0, 0) is chosen.
            try {
                initSelect = jsonObject.getJSONArray("initial");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < content.length(); i++) {
                JSONArray contentArray = content.getJSONArray(i);
                List<WebDataSelectBean.ContentBean> list = new ArrayList<>();
                for (int j = 0; j < contentArray.length(); j++) {
                    WebDataSelectBean.ContentBean contentBean =
                            new WebDataSelectBean.ContentBean(contentArray.getString(j));
                    list.add(contentBean);
                }
                String img = "";
                if (icon.length() > i) {
                    img = icon.getString(i);
                }
                WebDataSelectBean bean = new WebDataSelectBean(img, list);
                mOfferBean.add(bean);
            }
            // An "initial" of any length other than two is ignored in favour of (0, 0).
            if (initSelect != null && initSelect.length() == 2) {
                int x = initSelect.getInt(0);
                int y = initSelect.getInt(1);
                setInitSelect(mOfferBean, x, y);
            } else {
                setInitSelect(mOfferBean, 0, 0);
            }
            mAdapter.setNewData(mOfferBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks option y of group x and reports its text as the title, sending the position too only
     * when mIsFirstCallback is set. An out-of-range pair retries once with (0, 0). If (0, 0) is
     * also out of range, as with no groups or an empty first group, nothing is marked or reported.
     */
    private void setInitSelect(List<WebDataSelectBean> mOfferBean, int x, int y) {
        if (mOfferBean.size() > x &&
                mOfferBean.get(x).getContent().size() > y) {
            mOfferBean.get(x).getContent().get(y).setSelect(true);
            if (mListener != null) {
                mListener.onSelectTitle(mOfferBean.get(x).getContent().get(y).getContent());
                if (mIsFirstCallback) {
                    mListener.onSelectPosition(x, y);
                }

            }
        } else if (x != 0 || y != 0) {
            // fall back to the first item when the initial position is out of range
            setInitSelect(mOfferBean, 0, 0);
        }
    }

    /**
     * Returns this for chaining; isFirstCallback decides whether setInitSelect also reports the
     * initial position.
     */
    public WebDataSelectPopup setOnDataChangedListener(boolean isFirstCallback,onDataChangedListener listener) {
        mIsFirstCallback = isFirstCallback;
        mListener = listener;
        return this;
    }

    public interface onDataChangedListener {
        void onSelectPosition(int x, int y);
        void onSelectTitle(String title);
    }
}
