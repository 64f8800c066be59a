package com.elterel.elterel.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elterel.elterel.MainBaseFragment;
import com.elterel.elterel.R;
import com.elterel.elterel.home.model.TopScrollItem;
import com.elterel.elterel.home.service.TopScrollService;
import com.elterel.elterel.home.widget.HPageScrollView;
import com.elterel.elterel.home.widget.ModuleGrid;
import com.elterel.elterel.home.widget.ScrollMsgPanel;
import com.elterel.elterel.message.service.MsgService;
import com.elterel.elterel.module.model.ModuleCategoryItem;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.module.service.ModuleService;
import com.elterel.elterel.module.widget.ModuleMutiGrid;
import com.elterel.elterel.webapp.WebAppActivity;
import com.elterel.elterel.widget.PullToRefreshListView;
import com.elterel.utils.BschLog;

import java.util.ArrayList;
import java.util.List;

public class ModuleFragment extends MainBaseFragment implements ModuleGrid.OnModuleSelectedListener
        , PullToRefreshListView.OnRefreshListener
        , HPageScrollView.OnTopScrollSelectedListener
        , ModuleMutiGrid.OnSetOftenListener {

    private ScrollMsgPanel mScrollMsgPanel;

    private HPageScrollView mHPageScrollView;
    private ModuleMutiGrid mModuleGrid;

    /**
     * Set in onAttach only when the host context implements the interface; otherwise the
     * go-to-messages button does nothing.
     */
    private OnModuleFragmentGoMsgListener onModuleFragmentGoMsgListener;
    private BroadcastReceiver moduleLoadReceiver;
    private BroadcastReceiver msgChangedReceiver, topScrollReceiver;

    @Override
    protected int getResource() {
        return R.layout.fragment_module;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mModuleGrid = (ModuleMutiGrid) view.findViewById(R.id.grid_module);
        mModuleGrid.setOnModuleSelectedListener(this);
        mModuleGrid.setOnRefreshListener(this);
        mModuleGrid.setOnSetOftenListener(this);

        mModuleGrid.setVisibility(View.INVISIBLE);
        // The grid stays invisible for 500 ms after creation and is then shown from the main
        // thread.
        new Handler().postDelayed(() -> mModuleGrid.setVisibility(View.VISIBLE), 500);

        mHPageScrollView = (HPageScrollView) view.findViewById(R.id.top_scroll_panel);
        mHPageScrollView.setOnTopScrollSelectedListener(this);
        mHPageScrollView.setImageInset(true);

        mScrollMsgPanel = (ScrollMsgPanel) view.findViewById(R.id.scroll_msg_list);

        goMsgBtn(view);

        // Receivers go in before the initial loads; each later broadcast repeats the matching
        // load.
        registeReceiver();

        loadMyModule();

        loadTopScroll();

        loadScrollMsg();

        setMsgCount();

        return view;
    }

    @Override
    public void onDestroy() {
        mHPageScrollView = null;
        mScrollMsgPanel = null;

        // Unregistering stops the three receivers from triggering further reloads.
        unRegisteReceiver();
        super.onDestroy();
    }

    private void loadTopScroll() {
        if (mHPageScrollView != null) {
            // Guarded because onDestroy clears mHPageScrollView.
            mHPageScrollView.setItems(TopScrollService.Inst.getItems());
        }
    }

    private void loadScrollMsg() {
        mScrollMsgPanel.setItems(MsgService.Inst.getHintMsgList());
    }

    private void goMsgBtn(View pRootView) {
        pRootView.findViewById(R.id.tv_go_msg_btn)
                .setOnClickListener(p -> {
                    if (onModuleFragmentGoMsgListener != null) {
                        onModuleFragmentGoMsgListener.onModuleFragmentGoMsg();
                    }
                });
    }

    private void setMsgCount() {
        mModuleGrid.freshMsgCount(MsgService.Inst.getAppTodoCount());
    }

    public void loadMyModule() {
        // The pinned category is built locally with id 0 and placed at index 0, ahead of the
        // service's categories; onActivityResult relies on that position.
        List<ModuleCategoryItem> categoryItems = new ArrayList<>();
        ModuleCategoryItem categoryItem = new ModuleCategoryItem();
        categoryItems.add(categoryItem);
        categoryItem.setId(0);
        categoryItem.setName("我的常用");
        categoryItem.setApp(ModuleService.Inst.getMySeledModule());
        categoryItems.addAll(ModuleService.Inst.getMyModule());
        mModuleGrid.setItems(categoryItems);
    }

    @Override
    public void onModuleSelected(ModuleItem pItem) {
        // Navigation is delegated to ModuleService with the host activity.
        ModuleService.Inst.moduleNav(pItem, mActivity);
    }

    @Override
    public void onRefresh() {
        // The pull indicator is dismissed at once; the grid itself changes only when the
        // load-finished broadcast arrives with error code 0.
        mModuleGrid.onRefreshComplete();
        ModuleService.Inst.loadModule();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On request code 11, only the pinned first category is refreshed from ModuleService and
        // the grid redrawn; a null or empty item list is left alone.
        if (requestCode == 11) {
            List<ModuleCategoryItem> categoryItems = mModuleGrid.getItems();
            if (categoryItems != null && !categoryItems.isEmpty()) {
                ModuleCategoryItem categoryItem = categoryItems.get(0);
                categoryItem.setApp(ModuleService.Inst.getMySeledModule());
                mModuleGrid.fresh();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnModuleFragmentGoMsgListener) {
            onModuleFragmentGoMsgListener = (OnModuleFragmentGoMsgListener) context;
        }
    }

    private void registeReceiver() {
        // Any existing receivers are removed first, so calling this again does not register
        // duplicates.
        unRegisteReceiver();
        moduleLoadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int errCode = intent.getIntExtra("_err_code_", -1);
                if (errCode == 0) {
                    loadMyModule();

                    setMsgCount();
                }
            }
        };

        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("_bsch_loadmudule_finish_broadcast_action_");
        LocalBroadcastManager.getInstance(mActivity)
                .registerReceiver(moduleLoadReceiver, iFilter);

        msgChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setMsgCount();

                loadScrollMsg();
            }
        };

        iFilter = new IntentFilter();
        iFilter.addAction("_bsch_msg_changed_broadcast_action_");
        LocalBroadcastManager.getInstance(mActivity)
                .registerReceiver(msgChangedReceiver, iFilter);

        topScrollReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadTopScroll();
            }
        };

        iFilter = new IntentFilter();
        iFilter.addAction("_bsch_top_scroll_load_broadcast_action_");
        LocalBroadcastManager.getInstance(mActivity)
                .registerReceiver(topScrollReceiver, iFilter);
    }

    private void unRegisteReceiver() {
        if (moduleLoadReceiver != null) {
            LocalBroadcastManager.getInstance(mActivity)
                    .unregisterReceiver(moduleLoadReceiver);
        }

        if (msgChangedReceiver != null) {
            LocalBroadcastManager.getInstance(mActivity)
                    .unregisterReceiver(msgChangedReceiver);
        }

        if (topScrollReceiver != null) {
            LocalBroadcastManager.getInstance(mActivity)
                    .unregisterReceiver(topScrollReceiver);
        }
    }

    @Override
    public void onTopScrollSelected(TopScrollItem pTopScrollItem) {
        // Type 1 opens the command in WebAppActivity with the item's title; type 2 treats the
        // command as a numeric module id; other types are ignored.
        if (pTopScrollItem.getType() == 1) {
            WebAppActivity.startActivity(mActivity,
                    pTopScrollItem.getCommand(), pTopScrollItem.getTitle());
        } else if (pTopScrollItem.getType() == 2) {
            try {
                // A non-numeric command throws and is caught below, and a null module is skipped;
                // either way nothing opens.
                final ModuleItem moduleItem = ModuleService.Inst.moduleById(Integer.parseInt(pTopScrollItem.getCommand()));
                if (moduleItem != null) {
                    onModuleSelected(moduleItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTopScrollImgLoaded() {

    }


    public interface OnModuleFragmentGoMsgListener {
        void onModuleFragmentGoMsg();
    }

    @Override
    public void onSetOften() {
        BschLog.logi("onSetOften");
        ModSettingActivity.startActivity(mActivity);
    }
}
