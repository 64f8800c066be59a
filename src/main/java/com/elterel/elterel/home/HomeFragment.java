/*
 * Builds the home screen from four parts: a top scroller, a scrolling message panel, a module grid
 * and four fixed shortcut buttons, all filled from singleton services. onCreateView binds the
 * views, registers four local broadcast receivers and then calls loadData. Each receiver reloads
 * only its own part when a service broadcasts that new data is ready. A selection opens a web
 * page, navigates to a module, or asks the host activity to start module editing. The views must
 * be bound before loadData or any receiver runs, because the load methods use them directly.
 */
package com.elterel.elterel.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.module.service.BuildInModuleMan;
import com.elterel.elterel.module.service.ModuleService;
import com.elterel.elterel.utils.DownloadTask;
import com.elterel.elterel.utils.Downloader;
import com.elterel.elterel.webapp.WebAppActivity;
import com.elterel.elterel.widget.BImageButton;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

public class HomeFragment extends MainBaseFragment
        implements HPageScrollView.OnTopScrollSelectedListener, ModuleGrid.OnModuleSelectedListener{

    /**
     * Implemented by the host activity to open module editing; onAttach picks it up only when the
     * attaching context implements it.
     */
    public interface OnHomeFragmentEditModuleListener {
        void onHomeFragmentEditModule();
    }

    private HPageScrollView mHPageScrollView;
    private ScrollMsgPanel mScrollMsgPanel;
    private ModuleGrid mModGrid;
    /**
     * Button i shows and opens the i-th entry of ModuleService.getHomeMod(), so the array length
     * of four caps how many home entries appear.
     */
    private BImageButton[] homeModBtn;

    private OnHomeFragmentEditModuleListener mOnHomeFragmentEditModuleListener;

    private BroadcastReceiver topScrollReceiver;
    private BroadcastReceiver homeModLoadReceiver;
    private BroadcastReceiver moduleLoadReceiver;
    private BroadcastReceiver msgChangedReceiver;

    @Override
    protected int getResource() {
        return R.layout.fragment_home;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View currView = super.onCreateView(inflater, container, savedInstanceState);
        // When the base class gives no view, nothing is bound, registered or loaded.
        if (currView == null) return null;
        mHPageScrollView = (HPageScrollView) currView.findViewById(R.id.top_scroll_panel);
        mHPageScrollView.setOnTopScrollSelectedListener(this);
        mScrollMsgPanel = (ScrollMsgPanel)currView.findViewById(R.id.scroll_msg_list);

        mModGrid = (ModuleGrid)currView.findViewById(R.id.grid_seled_module);
        mModGrid.setOnModuleSelectedListener(this);

        // The slot order fixes the mapping: slot 0 shows the first home entry and uses
        // homeModBtn1Touched, slot 1 the second, and so on.
        homeModBtn = new BImageButton[4];
        homeModBtn[0] = (BImageButton) currView.findViewById(R.id.home_daily_btn);
        homeModBtn[1] = (BImageButton) currView.findViewById(R.id.home_pending_btn);
        homeModBtn[2] = (BImageButton) currView.findViewById(R.id.home_schedule);
        homeModBtn[3] = (BImageButton) currView.findViewById(R.id.home_attention);
        homeModBtn[0].setOnClickListener(event -> homeModBtn1Touched());
        homeModBtn[1].setOnClickListener(event -> homeModBtn2Touched());
        homeModBtn[2].setOnClickListener(event -> homeModBtn3Touched());
        homeModBtn[3].setOnClickListener(event -> homeModBtn4Touched());

        // Receivers are registered here and unregistered in onDestroy; any set left from an
        // earlier view is unregistered first so a recreated view does not add a second live set.
        unRegisteReceiver();
        registeReceiver();

        loadData();

        return currView;
    }

    @Override
    public void onDestroy() {
        mScrollMsgPanel = null;
        mHPageScrollView = null;

        unRegisteReceiver();

        super.onDestroy();
    }

    /**
     * Fills every part from what the services hold right now; later refreshes come from the
     * receivers registered in registeReceiver.
     */
    private void loadData() {
        loadTopScroll();
        loadScrollMsg();
        loadMySelectedModule();
        setMsgCount();
        loadHomeMod();
    }

    /**
     * The grid gets the app to-do count, so this runs again after the grid is reloaded and after
     * messages change.
     */
    private void setMsgCount() {
        mModGrid.freshMsgCount(MsgService.Inst.getAppTodoCount());
    }

    private void loadTopScroll() {
        mHPageScrollView.setItems(TopScrollService.Inst.getItems());
    }

    private void loadScrollMsg() {
        mScrollMsgPanel.setItems(MsgService.Inst.getHintMsgList());
    }

    /**
     * The built-in "more" item is appended after the selected modules, so it always fills the last
     * grid cell.
     */
    public void loadMySelectedModule() {
            List<ModuleItem> items = ModuleService.Inst.getMySeledModule();
            items.add(BuildInModuleMan.Inst.moreItem());
            mModGrid.setItems(items);
    }

    private void loadHomeMod() {
        List<ModuleItem> items = ModuleService.Inst.getHomeMod();
        // Both bounds are needed: with 6 entries only the first 4 are shown, and with 2 entries
        // buttons 2 and 3 keep whatever title and icon they had before.
        for(int i=0; i<items.size() && i<4; i++) {
            ModuleItem item = items.get(i);
            homeModBtn[i].setTitle(item.getName());
            setHomeModBtnIcon(item, homeModBtn[i]);
        }
    }

    /**
     * Tries the icon sources in order: the bitmap cached on the item, the icon file decoded from
     * disk, a download of that file, a drawable resource id, and finally the default icon.
     */
    private void setHomeModBtnIcon(ModuleItem moduleItem, BImageButton button) {
        if (moduleItem.getIconBitmap() != null) {
            button.setImage(moduleItem.getIconBitmap());
        } else if (moduleItem.getIconUrl() != null && moduleItem.getIconFileName() != null) {
            Bitmap bm = BitmapFactory.decodeFile(moduleItem.getIconFileName());
            if (bm != null) {
                // The decoded bitmap is cached on the item, so later calls take the first branch
                // and skip the disk.
                moduleItem.setIconBitmap(bm);
                button.setImage(bm);
            } else {
                // The default icon shows until the download ends; on error code 0 the same file is
                // decoded and swapped in, and if decoding fails the default stays.
                button.setImage(R.drawable.defappicon);
                DownloadTask task = new DownloadTask();
                task.setUrl(moduleItem.getIconUrl());
                task.setFileName(moduleItem.getIconFileName());
                task.setListener(senderTask -> {
                    if (senderTask.getErrCode() == 0) {
                        Bitmap bitmap = BitmapFactory.decodeFile(moduleItem.getIconFileName());
                        if (bitmap != null) {
                            moduleItem.setIconBitmap(bitmap);
                            button.setImage(bitmap);
                        }
                    }
                });
                Downloader.Inst.addTask(task);
            }
        } else if (moduleItem.getIconSource() > 0) {
            button.setImage(moduleItem.getIconSource());
        } else {
            button.setImage(R.drawable.defappicon);
        }
    }

    @Override
    public void onTopScrollSelected(TopScrollItem item) {
        // Type 1 opens the command as a web page titled with the item title. Type 2 treats the
        // command as a module id. Any other type does nothing, including the type-0 placeholder
        // that TopScrollService.getItems returns when nothing is stored.
        if(item.getType() == 1) {
            WebAppActivity.startActivity(mActivity, item.getCommand(), item.getTitle());
        } else if(item.getType() == 2) {
            try{
                // A non-numeric command throws NumberFormatException, which is caught and logged;
                // an unknown id gives null and nothing happens.
                ModuleItem mitem = ModuleService.Inst.moduleById(Integer.parseInt(item.getCommand()));
                if(mitem!=null) {
                    onModuleSelected(mitem);
                }
            } catch (Exception e) {
               ThrowableExtension.printStackTrace(e);
            }
        }
    }


    @Override
    public void onTopScrollImgLoaded() {

    }

    @Override
    public void onModuleSelected(ModuleItem module) {
        // A null module or id 0 means editing is requested; if the host does not implement the
        // listener, the tap does nothing.
        if(module == null || module.getId() == 0) {
            if(mOnHomeFragmentEditModuleListener != null) {
                mOnHomeFragmentEditModuleListener.onHomeFragmentEditModule();
            }
        } else {
            ModuleService.Inst.moduleNav(module, mActivity);
        }
    }

    /**
     * Each button handler re-reads getHomeMod at click time, so it opens the entry now at its
     * index; the size check makes a tap on an unfilled slot do nothing.
     */
    private void homeModBtn1Touched() {
        List<ModuleItem> items = ModuleService.Inst.getHomeMod();
        if(items.size() > 0) {
            ModuleItem item = items.get(0);
            ModuleService.Inst.moduleNav(item, mActivity);
        }

    }

    private void homeModBtn2Touched() {
        List<ModuleItem> items = ModuleService.Inst.getHomeMod();
        if(items.size() > 1) {
            ModuleItem item = items.get(1);
            ModuleService.Inst.moduleNav(item, mActivity);
        }
    }

    private void homeModBtn3Touched() {
        List<ModuleItem> items = ModuleService.Inst.getHomeMod();
        if(items.size() > 2) {
            ModuleItem item = items.get(2);
            ModuleService.Inst.moduleNav(item, mActivity);
        }
    }

    private void homeModBtn4Touched() {
        List<ModuleItem> items = ModuleService.Inst.getHomeMod();
        if(items.size() > 3) {
            ModuleItem item = items.get(3);
            ModuleService.Inst.moduleNav(item, mActivity);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OnHomeFragmentEditModuleListener) {
            mOnHomeFragmentEditModuleListener = (OnHomeFragmentEditModuleListener) context;
        }
    }

    /**
     * Creates a fresh receiver for each of four actions, each reloading just the parts tied to
     * that data. LocalBroadcastManager limits delivery to broadcasts sent inside this process.
     */
    private void registeReceiver() {
        topScrollReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadTopScroll();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(TopScrollService.BSCH_TOP_SCROLL_LOAD_BROADCAST_ACTION);
        // TopScrollService sends this action after saving new top-scroll data, and loadTopScroll
        // re-reads it through getItems.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(topScrollReceiver, filter);

        homeModLoadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadHomeMod();
            }
        };
        filter = new IntentFilter();
        filter.addAction("_bsch_load_home_mod_finish_broadcast_action_");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(homeModLoadReceiver, filter);

        moduleLoadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The to-do count is applied again together with the grid reload.
                loadMySelectedModule();
                setMsgCount();
            }
        };
        filter = new IntentFilter();
        filter.addAction("_bsch_loadmudule_finish_broadcast_action_");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(moduleLoadReceiver, filter);

        msgChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadScrollMsg();
                setMsgCount();
            }
        };
        filter = new IntentFilter();
        filter.addAction("_bsch_msg_changed_broadcast_action_");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(msgChangedReceiver, filter);
    }

    /**
     * The null checks let this run before anything has been registered, as on the first
     * onCreateView.
     */
    private void unRegisteReceiver() {
        if(topScrollReceiver != null)
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(topScrollReceiver);

        if(homeModLoadReceiver != null)
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(homeModLoadReceiver);

        if(moduleLoadReceiver != null)
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(moduleLoadReceiver);

        if(msgChangedReceiver != null)
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(msgChangedReceiver);
    }
}
