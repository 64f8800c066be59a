/*
 * Shows the message groups from MsgService as a list and routes taps either to a module screen or
 * to the chat screen. onCreateView builds the list and adapter, wires the item click, long-press
 * and touch listeners, registers a local broadcast receiver and loads data; each
 * "_bsch_msg_changed_broadcast_action_" broadcast reloads the whole list. The touch listener
 * stores the last press point, and the long-press handler reads it to place a delete popup.
 * MsgGroupAdapter binds each row: it fills app rows from ModuleService and buddy rows from an
 * asynchronous buddy lookup. It tags each row's title with that row's current item so that late
 * callbacks can tell whether the row still shows it.
 */
package com.elterel.elterel.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elterel.autolayout.utils.DimenUtils;
import com.elterel.elterel.BschApplication;
import com.elterel.elterel.MainBaseFragment;
import com.elterel.elterel.R;
import com.elterel.elterel.common.BschStorage;
import com.elterel.elterel.message.model.MsgGroup;
import com.elterel.elterel.message.model.MsgGroupType;
import com.elterel.elterel.message.service.MsgService;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.module.service.ModuleService;
import com.elterel.elterel.utils.DownloadTask;
import com.elterel.elterel.utils.Downloader;
import com.elterel.elterel.utils.ImageLoader;
import com.elterel.elterel.utils.Utils;
import com.elterel.elterel.widget.BadgeView;
import com.elterel.utils.BschLog;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MessageFragment extends MainBaseFragment {

    private ListView groupListView;
    private MsgGroupAdapter msgGroupAdapter;
    /**
     * Kept in a field so the same instance can be unregistered later.
     */
    private BroadcastReceiver msgChangedReceiver;
    @Override
    protected int getResource() {
        return R.layout.fragment_message;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        groupListView = view.findViewById(R.id.lv_msg_group);
        groupListView.setDividerHeight(0);
        msgGroupAdapter = new MsgGroupAdapter();
        groupListView.setAdapter(msgGroupAdapter);

        // Taps pass only the position; groupItemClick resolves it through the adapter, which
        // returns null for positions outside the list.
        groupListView.setOnItemClickListener((adapterView, view1, i, l) -> groupItemClick(i));
        groupListView.setOnItemLongClickListener((adapterView, view1, i, l) -> groupItemLongClick(view1, i));
        // Only ACTION_DOWN is recorded, in coordinates relative to the list view, for the
        // long-press popup. Returning false leaves the event to the list, so scrolling, clicks and
        // long clicks still work.
        groupListView.setOnTouchListener((view1, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                BschLog.logi("on listview Touch down:" + motionEvent.getX() + "," + motionEvent.getY());
                groupListViewTouchX = (int) motionEvent.getX();
                groupListViewTouchY = (int) motionEvent.getY();
            }
            return false;
        });
        // The enter button opens the chat directly, whatever the group type.
        msgGroupAdapter.setOnEnterBtnClickListener(group -> groupItemEnterBtnClick(group));

        // Removing any earlier receiver first means a recreated view does not leave two receivers
        // each reloading the list.
        unRegisteReceiver();
        registeReceiver();

        loadData();
        return view;
    }

    @Override
    public void onDestroy() {
        // The receiver lives until the fragment itself is destroyed, not just its view.
        unRegisteReceiver();
        super.onDestroy();
    }

    private void loadData() {
        List<MsgGroup> groupList = MsgService.Inst.getMsgGroupList();
        // The service's list is reversed in place and handed to the adapter as the same object, so
        // rows appear in reverse of the service's order.
        Collections.reverse(groupList);
        msgGroupAdapter.setItems(groupList);
    }

    private void registeReceiver() {
        msgChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
               // Every matching broadcast rebuilds the whole list; the change itself is not
               // inspected.
               loadData();
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        // The action must match the sender's broadcast; MsgDetailActivity listens for the same
        // action.
        intentFilter.addAction("_bsch_msg_changed_broadcast_action_");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(msgChangedReceiver, intentFilter);
    }

    private void unRegisteReceiver() {
        // Null until registeReceiver has run once, so the first call does nothing.
        if (msgChangedReceiver != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(msgChangedReceiver);
        }
    }

    private void groupItemClick(int index) {
        MsgGroup group = (MsgGroup) msgGroupAdapter.getItem(index);
        if (group == null) {
            return;
        }
        // App groups use the group id as a module id and hand navigation to ModuleService. Buddy
        // groups mark their unread messages read before the chat opens. Any other type is ignored.
        if (group.getType() == MsgGroupType.App) {
            int appId = group.getId();
            ModuleItem mod = ModuleService.Inst.moduleById(appId);
            ModuleService.Inst.moduleNav(mod, mActivity);
        } else if (group.getType() == MsgGroupType.Buddy) {
            if (group.getNewMsgCount() > 0) {
                MsgService.Inst.setReadedByGroup(group);
            }
            MsgDetailActivity.startActivity(mActivity, group);
        }
    }

    private void groupItemEnterBtnClick(MsgGroup group) {
        // Same read-marking as a Buddy tap, but with no type check, so app groups opened this way
        // are marked read too.
        if (group.getNewMsgCount() > 0) {
            MsgService.Inst.setReadedByGroup(group);
        }
        MsgDetailActivity.startActivity(mActivity, group);
    }


    /**
     * Last ACTION_DOWN point inside the list view; the touch listener writes it and the long-press
     * popup reads it.
     */
    private int groupListViewTouchX;
    private int groupListViewTouchY;

    private boolean groupItemLongClick(View v, int index) {

        View viewPopup = LayoutInflater.from(mActivity).inflate(R.layout.msg_grp_menu,  null,false);
        // 400 and 120 pass through DimenUtils to get the popup's width and height for this screen.
        int width = (int) DimenUtils.getPercentWidthSize(400);
        int height = (int) DimenUtils.getPercentHeightSize(120);
        // The last argument makes the popup focusable, so it takes touch and key focus while
        // shown.
        PopupWindow window = new PopupWindow(viewPopup, width, height, true);
        // 设置背景颜色
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // 设置可以触摸弹出框以外的区域
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        final MsgGroup pressedGroup = msgGroupAdapter.getItem(index);
        viewPopup.findViewById(R.id.delete_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                // The item is taken when the long press happens, so a reload while the popup is
                // open does not change which group is deleted.
                MsgService.Inst.deleteByGroup(pressedGroup);

            }
        });
        // 在最近一次按下的位置下方显示菜单
        window.showAtLocation(groupListView, Gravity.TOP|Gravity.LEFT, groupListViewTouchX, groupListViewTouchY + height);
        // Returning true consumes the long press, so the item click handler does not also run.
        return true;
    }

    /**
     * Static, so it holds no reference to the fragment; enter-button taps reach the fragment only
     * through the listener given to setOnEnterBtnClickListener. As a download listener it redraws
     * rows when an icon file arrives.
     */
    static class MsgGroupAdapter extends BaseAdapter implements DownloadTask.DownloadListener{
        /**
         * Null until setItems runs; getCount and getItem treat null as an empty list.
         */
        private List<MsgGroup> groupList;
        @Override
        public int getCount() {
            return groupList == null? 0 : groupList.size();
        }

        @Override
        public MsgGroup getItem(int i) {
            // Returns null instead of throwing for bad positions or before data is loaded.
            if (groupList != null && i >= 0 && i < groupList.size()) {
                return groupList.get(i);
            }
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View contentView, ViewGroup parentView) {
            // A non-null contentView is a recycled row that still holds another item's views, so
            // every view below is reset on each bind.
            if (contentView == null) {
                contentView = LayoutInflater.from(BschApplication.inst()).inflate(R.layout.msg_group_item, null);
            }
            // Any exception while binding is logged and the row is returned as far as it got, so
            // one bad group does not stop the list from drawing. For example, a module lookup that
            // yields null makes getName throw, and that row keeps its earlier texts.
            try {
                ImageView ivIcon = (ImageView)contentView.findViewById(R.id.iv_icon);
                BadgeView badgeView = (BadgeView)contentView.findViewById(R.id.badge);
                TextView tvTitle = (TextView)contentView.findViewById(R.id.tv_title);
                TextView tvContent = (TextView)contentView.findViewById(R.id.tv_content);
                TextView tvTime = (TextView)contentView.findViewById(R.id.tv_send_time);
                MsgGroup item = groupList.get(i);
                // The tag records which item the row shows now; buddy callbacks compare against it
                // to drop stale results.
                tvTitle.setTag(item);

                // A new listener is set on each bind so the button captures this row's current
                // item, not the one the recycled view showed before.
                contentView.findViewById(R.id.btn_enter).setOnClickListener(view -> {
                    BschLog.logi(item.getContent());
                    if (onEnterBtnClickListener != null) {
                        onEnterBtnClickListener.onClick(item);
                    }
                });

                tvContent.setText(item.getContent());
                tvTime.setText(shortTimeStr(item.getTime()));
                badgeView.setBadgeCount(item.getNewMsgCount());
                // An app group with id 0 gets a fixed title and the launcher icon. Other app ids
                // are looked up as modules for their name and icon. Buddy rows are filled
                // asynchronously by layoutBuddy.
                if (item.getType() == MsgGroupType.App) {
                    if (item.getId() == 0) {
                        tvTitle.setText("系统消息");
                        ivIcon.setImageResource(R.mipmap.ic_launcher);
                    } else {
                        ModuleItem moduleItem = ModuleService.Inst.moduleById(item.getId());
                        tvTitle.setText(moduleItem.getName());
                        setAppIcon(moduleItem, ivIcon);
                    }
                } else if (item.getType() == MsgGroupType.Buddy) {
                    layoutBuddy(item, tvTitle, ivIcon);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return contentView;
        }

        /**
         * The buddy callback may finish after the row has been recycled for another item. The
         * views are written only while the title's tag still holds this item.
         */
        private void layoutBuddy(MsgGroup item, TextView tvTitle, ImageView ivIcon) {
            int buddyId = item.getId();
            MsgService.Inst.loadBuddy(buddyId, buddy -> {
                // If the row has been rebound to another item since the lookup began, the result
                // is dropped.
                if (tvTitle.getTag() != item) {
                    return;
                }
                // Placeholder title and icon go in first, so they stay when no buddy is returned.
                tvTitle.setText("好友");
                ivIcon.setImageResource(R.mipmap.user_def);
                ivIcon.setTag("user_def");
                if (buddy != null) {
                    tvTitle.setText(buddy.getName());
                    String tagCache = (String)ivIcon.getTag();
                    if (tagCache == null) {
                        ivIcon.setImageResource(R.mipmap.user_def);
                        ivIcon.setTag("user_def");
                    }
                    // When a picture URL is set, the picture loads through ImageLoader under a
                    // cache name derived from the URL, and once shown the icon is tagged with that
                    // name.
                    if (! TextUtils.isEmpty(buddy.getProfilePicture())) {
                        String iconUrl = buddy.getProfilePicture();
                        String cacheFileName = BschStorage.Inst.imageUrlCacheName(iconUrl);
                        if (! cacheFileName.equals(tagCache)) {
                            ImageLoader.LoadTask imageLoadTask = new ImageLoader.LoadTask(iconUrl, cacheFileName);
                            imageLoadTask.setType(4);
                            imageLoadTask.setScaleSize(200);
                            imageLoadTask.setCornerRadius(20);
                            imageLoadTask.setListener((errCode, sendTask, bitmap) -> {
                                if (errCode == 0) {
                                    // The loader's result is moved to the main thread before views
                                    // are touched. The tag is checked again there because the row
                                    // may have been recycled during the load.
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        if (tvTitle.getTag() != item) {
                                            return;
                                        }
                                        ivIcon.setImageBitmap(bitmap);
                                        ivIcon.setTag(cacheFileName);
                                    });
                                }
                            });
                            ImageLoader.Inst.addTask(imageLoadTask);
                        }
                    } else {
                        ivIcon.setImageResource(R.mipmap.user_def);
                        ivIcon.setTag("user_def");
                    }
                }
            });
        }

        /**
         * Parses the group's "yyyy-MM-dd HH:mm:ss" time and formats it with
         * Utils.dateToStringShort. Text in another format gives an empty label, not an error.
         */
        private String shortTimeStr(String timeStr) {
            String result = "";
            try {
                // A new SimpleDateFormat is made on every call, since instances of that class are
                // not thread-safe to share.
                SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = ft.parse(timeStr);
                result = Utils.dateToStringShort(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Picks the icon in this order: the cached file for the module's icon URL, then a download
         * that redraws later, then the module's own resource id, then the default app icon.
         */
        private void setAppIcon(ModuleItem moduleItem, ImageView imageView) {
            if (moduleItem.getIconUrl() != null) {
                String iconUrl = moduleItem.getIconUrl();
                String cacheFileName = ModuleService.Inst.appIconUrlToFileName(iconUrl);
                File file = new File(cacheFileName);
                if (file.exists()) {
                    // The cached file is decoded on the calling thread during bind.
                    Bitmap bitmap =  BitmapFactory.decodeFile(cacheFileName);
                    imageView.setImageBitmap(bitmap);
                } else {
                    // The default icon shows until the download ends. The adapter is the listener,
                    // so onDownloadTaskFinished redraws and the next bind finds the file.
                    imageView.setImageResource(R.drawable.defappicon);

                    DownloadTask task = new DownloadTask();
                    task.setUrl(iconUrl);
                    task.setFileName(cacheFileName);
                    task.setListener(this);
                    Downloader.Inst.addTask(task);
                }
            } else if (moduleItem.getIconSource() > 0) {
                imageView.setImageResource(moduleItem.getIconSource());
            } else {
                imageView.setImageResource(R.drawable.defappicon);
            }
        }

        public void setItems(List<MsgGroup> items) {
            // Keeps the caller's list object itself, not a copy.
            groupList = items;
            notifyDataSetChanged();
        }

        @Override
        public void onDownloadTaskFinished(DownloadTask task) {
            // Redraws every row, not only the one whose icon arrived.
            notifyDataSetChanged();
        }

        interface OnEnterBtnClickListener {
            void onClick(MsgGroup group);
        }
        private OnEnterBtnClickListener onEnterBtnClickListener;
        public void setOnEnterBtnClickListener(OnEnterBtnClickListener listener) {
            this.onEnterBtnClickListener = listener;
        }
    }
}
