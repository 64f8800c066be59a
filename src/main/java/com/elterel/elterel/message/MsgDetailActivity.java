/*
 * Shows one message group's conversation and, for buddy groups, lets the user send text.
 * startActivity passes the MsgGroup as a serializable extra. onCreate reads it, sets up the title
 * and list, registers a receiver for "_bsch_msg_changed_broadcast_action_", picks the avatars and
 * loads the messages. Two bitmap fields hold the avatars; async image loads fill them and then
 * post a full redraw to the main thread, and MsgAdapter reads them at bind time. While the screen
 * is open, the group is registered with MsgService as the current one, and onDestroy clears it.
 */
package com.elterel.elterel.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterel.autolayout.utils.DimenUtils;
import com.elterel.elterel.R;
import com.elterel.elterel.common.BschStorage;
import com.elterel.elterel.message.model.BschMessage;
import com.elterel.elterel.message.model.BschMsgType;
import com.elterel.elterel.message.model.MsgGroup;
import com.elterel.elterel.message.model.MsgGroupType;
import com.elterel.elterel.message.service.MsgService;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.module.service.ModuleService;
import com.elterel.elterel.utils.DownloadTask;
import com.elterel.elterel.utils.ImageLoader;
import com.elterel.elterel.utils.Utils;
import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.UserBaseInfo;
import com.elterel.modules.util.MyUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MsgDetailActivity extends AppCompatActivity implements TextView.OnEditorActionListener{

    /**
     * Extra key shared by startActivity and onCreate; both must use the same one.
     */
    private static final String PARAM_MSG_GROUP_ITEM_KEY = "group_item";

    private RecyclerView mMsgListView;
    private EditText msgText;
    private TextView titleView;

    private MsgAdapter mAdapter;
    /**
     * Avatar for the user's own messages; null until loadMine's image arrives.
     */
    private Bitmap myHeadImg;
    /**
     * Avatar for the other side: the app or module icon for app groups, the buddy's picture for
     * buddy groups. While null, setIcon falls back to a bundled image.
     */
    private Bitmap buddyHeadImg;
    private MsgGroup msgGroup;
    private BroadcastReceiver msgChangedReceiver;

    public static void startActivity(Activity activity, MsgGroup group) {
        Intent intent = new Intent(activity, MsgDetailActivity.class);
        intent.putExtra(PARAM_MSG_GROUP_ITEM_KEY, group);
        activity.startActivity(intent);
    }
    /**
     * Sets up the status bar through MyUtil and rescales the title bar's layout height with
     * DimenUtils, rounded to whole pixels. Nothing is resized when the layout has no title_bar.
     */
    private void doTransStatusBar() {
        MyUtil.initStatusBar(this);
        ViewGroup titleBar = findViewById(R.id.title_bar);
        if (titleBar != null) {
            ViewGroup.LayoutParams params = titleBar.getLayoutParams();
            float height = Math.round(DimenUtils.getPercentWidthSize(params.height));

            params.height = (int) height;
            titleBar.setLayoutParams(params);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_msg_detail);
        doTransStatusBar();

        // Callers must pass a group through startActivity, because every later step reads it.
        msgGroup = (MsgGroup) getIntent().getSerializableExtra(PARAM_MSG_GROUP_ITEM_KEY);

        findViewById(R.id.back_btn).setOnClickListener(evint -> finish());
        titleView = findViewById(R.id.tv_title);
        msgText = findViewById(R.id.msg_text);
        msgText.setOnEditorActionListener(this);

        // The list and adapter must exist before the receiver, loadData and the image callbacks
        // run, since all of them use mAdapter.
        initListView();
        registeReceiver();

        // An app group with id 0 gets a fixed title and the launcher icon. Other app ids take the
        // module's name, and the avatar comes from the cached icon file, else the module's
        // resource id, else the default app icon. Input is disabled, so text can be sent only in
        // buddy groups.
        if (msgGroup.getType() == MsgGroupType.App) {
            if (msgGroup.getId() == 0) {
                titleView.setText("系统消息");
                buddyHeadImg = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            } else {
                ModuleItem moduleItem = ModuleService.Inst.moduleById(msgGroup.getId());
                titleView.setText(moduleItem.getName());
                if (moduleItem.getIconUrl() != null) {
                    String iconUrl = moduleItem.getIconUrl();
                    String cacheFileName = ModuleService.Inst.appIconUrlToFileName(iconUrl);
                    File file = new File(cacheFileName);
                    if (file.exists()) {
                        buddyHeadImg =  BitmapFactory.decodeFile(cacheFileName);
                    }
                }
                if (buddyHeadImg == null) {
                    if (moduleItem.getIconSource() > 0) {
                        buddyHeadImg = BitmapFactory.decodeResource(getResources(), moduleItem.getIconSource());
                    } else {
                        buddyHeadImg = BitmapFactory.decodeResource(getResources(), R.drawable.defappicon);
                    }
                }
            }
            msgText.setEnabled(false);
        } else if (msgGroup.getType() == MsgGroupType.Buddy) {
            // Both avatars load asynchronously: the list first draws with placeholders and redraws
            // as each image arrives.
            loadMine();
            layoutBuddy();
        }

        loadData();

        MsgService.Inst.setCurOpenedGroup(msgGroup);
    }

    /**
     * Loads the signed-in user's picture from the URL in BschAutho's user info, cached under a
     * name from BschStorage. On success the bitmap is stored and a redraw is posted to the main
     * thread, because the adapter reads myHeadImg on each bind.
     */
    private void loadMine() {
        UserBaseInfo userBaseInfo = BschAutho.Inst.getUserBaseInfo();
        String iconUrl = userBaseInfo.getProfilePicture();
        String cacheFileName = BschStorage.Inst.imageUrlCacheName(iconUrl);
        ImageLoader.LoadTask imageLoadTask = new ImageLoader.LoadTask(iconUrl, cacheFileName);
        imageLoadTask.setType(1);
        imageLoadTask.setScaleSize(200);
        imageLoadTask.setListener((errCode, sendTask, bitmap) -> {
            if (errCode == 0) {
                myHeadImg = bitmap;
                new Handler(Looper.getMainLooper()).post(() -> mAdapter.notifyDataSetChanged());
            }
        });
        ImageLoader.Inst.addTask(imageLoadTask);
    }

    /**
     * Looks up the buddy by the group id. On success it sets the title and, when a picture URL
     * exists, loads the picture into buddyHeadImg and redraws the list. A null buddy leaves the
     * title and avatar as they were.
     */
    private void layoutBuddy() {
        int buddyId = msgGroup.getId();
        MsgService.Inst.loadBuddy(buddyId, buddy -> {

            if (buddy != null) {
                titleView.setText(buddy.getName());
                if (buddy.getProfilePicture() != null) {
                    String iconUrl = buddy.getProfilePicture();
                    String cacheFileName = BschStorage.Inst.imageUrlCacheName(iconUrl);
                    ImageLoader.LoadTask imageLoadTask = new ImageLoader.LoadTask(iconUrl, cacheFileName);
                    imageLoadTask.setType(1);
                    imageLoadTask.setScaleSize(200);
                    imageLoadTask.setListener((errCode, sendTask, bitmap) -> {
                        if (errCode == 0) {
                            buddyHeadImg = bitmap;
                            new Handler(Looper.getMainLooper()).post(() -> mAdapter.notifyDataSetChanged());
                        }
                    });
                    ImageLoader.Inst.addTask(imageLoadTask);
                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        // Cleared before the receiver is removed, so the service stops treating this group as
        // open.
        MsgService.Inst.setCurOpenedGroup(null);
        unRegisteReceiver();
        super.onDestroy();
    }

    private void initListView() {
        mMsgListView= findViewById(R.id.id_rv_list);
        mMsgListView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        mAdapter = new MsgAdapter(this);
        mMsgListView.setAdapter(mAdapter);
    }

    /**
     * Reloads the group's whole message list and scrolls to its last item; each broadcast repeats
     * this.
     */
    private void loadData() {
        List<BschMessage> msgList = MsgService.Inst.getMsgListByGroup(msgGroup);
        mAdapter.setItems(msgList);
        mMsgListView.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    private void registeReceiver() {
        msgChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadData();
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("_bsch_msg_changed_broadcast_action_");
        LocalBroadcastManager.getInstance(this).registerReceiver(msgChangedReceiver, intentFilter);
    }

    private void unRegisteReceiver() {
        // The null check covers an onDestroy that runs before registration.
        if (msgChangedReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(msgChangedReceiver);
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            String msg = msgText.getText().toString();
            msgText.setText("");
            if (! TextUtils.isEmpty(msg)) {
                int buddyId = msgGroup.getId();
                MsgService.Inst.sendMsg(msg, buddyId);
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Inner, not static, so each bind reads the activity's current avatar fields and msgGroup.
     */
    class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.TempViewHolder> implements DownloadTask.DownloadListener {

        /**
         * Starts empty so getItemCount works before setItems; setItems then swaps in the service's
         * list object.
         */
        private List<BschMessage> mMsgList = new ArrayList<>();
        private LayoutInflater mInflater;

        public MsgAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public void setItems(List<BschMessage> msgList) {
            mMsgList = msgList;
            notifyDataSetChanged();
        }

        class TempViewHolder extends RecyclerView.ViewHolder {
            private TextView idChatTime;
            private ImageView idImgAvatar;
            private TextView idTxtContent;

            public TempViewHolder(View view) {
                super(view);
                idChatTime = (TextView) view.findViewById(R.id.id_chat_time);
                idImgAvatar = (ImageView) view.findViewById(R.id.id_img_avatar);
                idTxtContent = (TextView) view.findViewById(R.id.id_txt_content);
            }
        }

        @Override
        public TempViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Type 1 uses the layout for the user's own messages and any other type the layout for
            // received ones; getItemViewType supplies 1 or 2.
            return (viewType == 1) ? new TempViewHolder(mInflater.inflate(
                    R.layout.msg_detail_list_item_mine, parent, false)) : new TempViewHolder(mInflater.inflate(
                    R.layout.msg_detail_list_item, parent, false));
        }

        @Override
        public int getItemViewType(int position) {
            BschMessage msg = mMsgList.get(position);
            return msg.isMine() ? 1 : 2;
        }

        @Override
        public void onBindViewHolder(TempViewHolder holder, int position) {
            BschMessage msg = mMsgList.get(position);
            holder.idTxtContent.setText(msg.getContent());
            // Only messages flagged isShowTime show a time. Others set the label to GONE so it
            // takes no space, which also hides a label left visible in a recycled holder.
            if (msg.isShowTime()) {
                holder.idChatTime.setVisibility(View.VISIBLE);
                holder.idChatTime.setText(Utils.dateToStringLong(msg.getTime()));
            } else {
                holder.idChatTime.setVisibility(View.GONE);
            }

            setIcon(msg, holder.idImgAvatar);
        }

        /**
         * App-action messages take buddyHeadImg or the launcher icon. The user's own messages take
         * myHeadImg or the default user image. Messages whose sender is the group id take
         * buddyHeadImg or the default user image. A message that matches none of these leaves the
         * image view as it was.
         */
        private void setIcon(BschMessage msg, ImageView imageView) {
            if (msg.getAction() == BschMsgType.App.getCode()) {
                if (buddyHeadImg != null) {
                    imageView.setImageBitmap(buddyHeadImg);
                } else {
                    imageView.setImageResource(R.mipmap.ic_launcher);
                }
            } else if (msg.isMine()) {
                if (myHeadImg != null) {
                    imageView.setImageBitmap(myHeadImg);
                } else {
                    imageView.setImageResource(R.mipmap.user_def);
                }

            } else if (msg.getSender() == msgGroup.getId()) {
                if (buddyHeadImg != null) {
                    imageView.setImageBitmap(buddyHeadImg);
                } else {
                    imageView.setImageResource(R.mipmap.user_def);
                }
            }
        }

        @Override
        public int getItemCount() {
            return mMsgList.size();
        }

        @Override
        public void onDownloadTaskFinished(DownloadTask task) {
            notifyDataSetChanged();
        }
    }
}
