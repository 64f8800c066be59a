/*
 * Keeps the signed-in user's instant messages and per-app to-do counts in memory and in a SQLite
 * store chosen per user and server, and tells the UI when either changes. The enum's one instance
 * is the listener for the BschIM connection: each received message is parsed, marked read if its
 * chat is open, added to the in-memory list and the conversation groups, saved, and followed by a
 * sound and a change broadcast. The message list and the group map load lazily from the database
 * on first query, and the group map only takes in new messages once getMsgGroupList has built it.
 * Every change sets the launcher badge at once and schedules one debounced local broadcast. It
 * also loads departments, contacts and single buddies, serving stored data first and then fetching
 * from the server.
 */
package com.elterel.elterel.message.service;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.elterel.elterel.BschApplication;
import com.elterel.elterel.R;
import com.elterel.elterel.common.Config;
import com.elterel.elterel.common.Service;
import com.elterel.elterel.message.model.BschMessage;
import com.elterel.elterel.message.model.BschMsgType;
import com.elterel.elterel.message.model.Buddy;
import com.elterel.elterel.message.model.ContactGroup;
import com.elterel.elterel.message.model.DeptResp;
import com.elterel.elterel.message.model.MsgGroup;
import com.elterel.elterel.message.model.MsgGroupType;
import com.elterel.elterel.message.model.MsgRecvType;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.module.service.ModuleService;
import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.UserBaseInfo;
import com.elterel.bschpush.badge.BschBadge;
import com.elterel.im.BschIM;
import com.elterel.im.BschIMListener;
import com.elterel.modules.interfaces.UserInfoContactCallBack;
import com.elterel.modules.model.bean.UserContactBean;
import com.elterel.modules.util.UserUtil;
import com.elterel.utils.BschLog;
import com.elterel.utils.MobiApiReq;
import com.elterel.utils.http.DHttp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Single-element enum, so Inst is the one shared instance; the fields are not guarded, and only
 * getAppTodoCount and the two to-do callbacks are synchronized.
 */
public enum MsgService implements BschIMListener {
    Inst;

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A separate handler on the main looper, so removeCallbacks in broadcastMsgChanged cancels
     * only pending change broadcasts.
     */
    private Handler broadcastHandler = new Handler(Looper.getMainLooper());
    private BschIM bschIM;

    /**
     * Creates the IM client once and reuses it on later calls, but connects only when a non-empty
     * ticket exists; without one it does nothing until called again.
     */
    public void open(){
        if(bschIM == null)
            bschIM = new BschIM(this);
        String tk = BschAutho.Inst.getTicket();
        if(tk !=null && !TextUtils.isEmpty(tk)){
            bschIM.open(Config.Inst.getImServerHost(), Config.Inst.getImServerPort(), tk);
        }
    }

    /**
     * Drops every cache so the next query reloads from whatever database msgDb then selects. The
     * final broadcast recomputes the badge, and that reloads messages and to-do counts again if a
     * user and server are still selected.
     */
    public  void close(){
        if(mMsgDb != null){
            mMsgDb.close();
            mMsgDb = null;
        }
        if(mMsgList != null){
            mMsgList.clear();
            mMsgList = null;
        }
        if(mMsgGroupMap != null){
            mMsgGroupMap.clear();
            mMsgGroupMap = null;
        }
        if(bschIM != null){
            bschIM.close();
            bschIM = null;
        }
        mAppTodoCountMap = null;
        broadcastMsgChanged();
    }

    private UserBaseInfo userBaseInfo(){
        return BschAutho.Inst.getUserBaseInfo();
    }

    //DataBase relation
    private MsgSQLiteHelper mMsgDb;
    /**
     * Returns null when there is no user, the user id is 0, the account is empty or no server is
     * selected. The helper is cached under a tag of user id and server id, e.g. user 42 on server
     * 3 gives "42_3", and a different tag opens a new helper.
     */
    private MsgSQLiteHelper msgDb(){
        UserBaseInfo baseInfo = BschAutho.Inst.getUserBaseInfo();
        if(baseInfo == null || baseInfo.getId() == 0 || baseInfo.getAccount().isEmpty())
            return null;

        int serverId = BschAutho.Inst.getSelectedServierId();
        if(serverId == 0)
            return null;

        String userTag = baseInfo.getId() + "_" + serverId;
        if(mMsgDb != null && mMsgDb.getUserTag().equals(userTag))
            return mMsgDb;

        mMsgDb = new MsgSQLiteHelper(BschApplication.inst(),userTag);
        return mMsgDb;
    }

    //Messages
    private List<BschMessage> mMsgList = null;
    /**
     * Leaves mMsgList null when no database is available, so every caller checks it again after
     * calling this.
     */
    private void initMsg(){
        MsgSQLiteHelper msgDb = msgDb();
        if(msgDb != null)
            mMsgList = msgDb.loadAllMsg();
    }

    /**
     * Batch path for received messages. The memory list is only appended when it is already
     * loaded; otherwise the saved rows come back on the next load. Any exception is swallowed, so
     * callers get no error.
     */
    private void pushMessage(List<BschMessage> msgList){
        try {
            if(mMsgList != null)
                mMsgList.addAll(msgList);
            appendForGroup(msgList);

            MsgSQLiteHelper msgDb = msgDb();
            if(msgDb != null)
                msgDb.add(msgList);

            playMsgSound();
            broadcastMsgChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Path for outgoing messages: the database insert comes first because its returned row id
     * becomes the message id and is passed to the IM client as the client id. On any exception
     * this returns 0. No sound is played.
     */
    private int pushMessage(BschMessage msg){
        int id = 0;
        try {
            MsgSQLiteHelper msgDb = msgDb();
            id = msgDb.add(msg);
            msg.setId(id);

            if(mMsgList != null)
                mMsgList.add(msg);
            appendForGroup(Arrays.asList(msg));

            broadcastMsgChanged();
        }catch (Exception e){
            e.printStackTrace();
            id = 0;
        }
        return id;
    }

    /**
     * Static throttle shared by all calls: sounds closer than 2000 ms are skipped, e.g. messages
     * at 0 ms and 1500 ms give one sound, and a third at 2100 ms plays again.
     */
    private static long lastPlayTime = 0;
    private void playMsgSound(){
        if(System.currentTimeMillis() - lastPlayTime < 2000)
            return;
        lastPlayTime = System.currentTimeMillis();
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone mRingtone = RingtoneManager.getRingtone(BschApplication.inst(), uri);
        mRingtone.play();
    }

    /**
     * Apps found among the modules get their icon; other app ids get the default app icon, and
     * messages with appId 0 or less get the launcher icon.
     */
    private void setMsgExtraProp(List<BschMessage> msgList){
        for(BschMessage msg : msgList){
            if(msg.getAppId() > 0) {
                ModuleItem item = ModuleService.Inst.moduleById(msg.getAppId());
                if(item!=null){
                    msg.setImgSource(item.getIconSource());
                    msg.setImgUrl(item.getIconUrl());
                }
                else
                    msg.setImgSource(R.drawable.defappicon);
            }
            else{
                msg.setImgSource(R.mipmap.ic_launcher);
            }
        }
    }

    //Msg Group
    private String hintMsgGroupKey(int appId){
        // Keys join the group type code and the id with an underscore, so app groups and buddy
        // groups share one map.
        return MsgGroupType.App.getCode() + "_" + appId;
    }

    private String buddyMsgGroupKey(int buddy){
        return MsgGroupType.Buddy.getCode() + "_" + buddy;
    }

    private String groupKey(BschMessage msg){
        String key = "";
        if(msg.getAction() == BschMsgType.App.getCode()){
            key = hintMsgGroupKey(msg.getAppId());
        }
        else if(msg.getRecvType() == MsgRecvType.User.getCode()){
            if(msg.getSender() == userBaseInfo().getId())
                key = buddyMsgGroupKey(Integer.parseInt(msg.getRecv()));
            else
                key = buddyMsgGroupKey(msg.getSender());
        }
        return key;
    }

    /**
     * The unread counter starts at 1 for an unread message and 0 otherwise. Type and id follow the
     * same rules as groupKey; a message that fits neither rule leaves them unset.
     */
    private MsgGroup newGroupByMsg(BschMessage msg){
        MsgGroup g = new MsgGroup();
        groupKey(msg);
        g.setContent(msg.getContent());
        g.setTime(msg.getSendTime());
        if(msg.isReaded()) {
            g.setNewMsgCount(0);
        }else{
            g.setNewMsgCount(1);
        }
        if(msg.getAction() == BschMsgType.App.getCode()){
            g.setType(MsgGroupType.App);
            g.setId(msg.getAppId());
        }else if(msg.getRecvType() == MsgRecvType.User.getCode()){
            g.setType(MsgGroupType.Buddy);
            if(msg.getSender() == userBaseInfo().getId())
                g.setId(Integer.parseInt(msg.getRecv()));
            else
                g.setId(msg.getSender());
        }
        return g;
    }

    //for open chat
    public MsgGroup groupByBuddyId(int buddyId){
        if(mMsgList == null)
            initMsg();

        if(mMsgList == null)
            return null;

        MsgGroup g = null;
        if(mMsgGroupMap != null){
            String key = buddyMsgGroupKey(buddyId);
            g = mMsgGroupMap.get(key);
        }
        if(g ==null){
            g = new MsgGroup();
            g.setType(MsgGroupType.Buddy);
            g.setId(buddyId);
        }
        return g;
    }

    /**
     * Content and time always move to the newest message, while the counter only grows for unread
     * ones.
     */
    private void updateGroupByMsg(MsgGroup g, BschMessage msg){
        g.setContent(msg.getContent());
        g.setTime(msg.getSendTime());
        if(!msg.isReaded())
            g.setNewMsgCount(g.getNewMsgCount() + 1);
    }

    /**
     * Insertion-ordered map. Removing and re-putting an updated group moves it to the end, so
     * groups A, B, C followed by a message for A iterate as B, C, A, with the most recent activity
     * last.
     */
    private Map<String,MsgGroup> mMsgGroupMap = null;
    /**
     * Does nothing until getMsgGroupList has created the map. Messages from apps that are not
     * among the user's modules are skipped.
     */
    private void appendForGroup(List<BschMessage> msgList){
        if(mMsgGroupMap == null)
            return;
        Map<Integer, ModuleItem> myModIdMap = ModuleService.Inst.getMyModuleToIdMap();
        for(int i=0; i<msgList.size();i++) {
            BschMessage msg = msgList.get(i);
            if(msg.getAppId() > 0 && myModIdMap.get(msg.getAppId()) == null)
                continue;

            String key = groupKey(msg);
            MsgGroup g = mMsgGroupMap.get(key);
            if (g == null) {
                g = newGroupByMsg(msg);
                mMsgGroupMap.put(key, g);
            } else {
                updateGroupByMsg(g, msg);

                mMsgGroupMap.remove(key);
                mMsgGroupMap.put(key, g);
            }
        }
    }

    /**
     * Counts unread messages, leaving out those from apps not among the user's modules; messages
     * with appId 0 or less are always counted.
     */
    public int getNewMsgTotalCount(){
        if(mMsgList == null)
            initMsg();
        if(mMsgList == null)
            return 0;

        Map<Integer, ModuleItem> myModIdMap = ModuleService.Inst.getMyModuleToIdMap();
        int rlt = 0;
        for(BschMessage msg : mMsgList){
            if(!msg.isReaded()){
                if(msg.getAppId() > 0 && myModIdMap.get(msg.getAppId()) == null)
                    continue;
                rlt++;
            }
        }
        return rlt;
    }

    /**
     * Sums the stored to-do counts of apps among the user's modules, loading the counts lazily;
     * returns 0 without a database.
     */
    public int getAppTodoTotalCount(){
        if(mAppTodoCountMap == null)
            getAppTodoCount();
        if(mAppTodoCountMap == null)
            return 0;

        int rlt = 0;
        Map<Integer,ModuleItem> modMap = ModuleService.Inst.getMyModuleToIdMap();
        for (Map.Entry<Integer, Integer> entry : mAppTodoCountMap.entrySet()) {
            ModuleItem item = modMap.get(entry.getKey());
            if (item == null)
                continue;
            rlt += entry.getValue();
        }
        return rlt;
    }

    private Map<Integer,Integer> mAppTodoCountMap;
    /**
     * Returns null without a database. Otherwise the counts stay cached until close or a to-do
     * callback sets the field to null, and the next call reloads them.
     */
    public synchronized Map<Integer,Integer> getAppTodoCount(){
        MsgSQLiteHelper msgDb = msgDb();
        if(msgDb == null)
            return null;
        if(mAppTodoCountMap == null){
            mAppTodoCountMap = msgDb().getModBadge();
        }
        return mAppTodoCountMap;
    }

    /**
     * Updates the database first, then marks the in-memory App messages of this app as read,
     * resets the group counter and broadcasts. Nothing changes when no database is available.
     */
    public void setAppHintReaded(int appId){
        try {
            MsgSQLiteHelper msgDb = msgDb();
            if (msgDb != null) {
                msgDb.setAppHintReaded(appId);
                if (mMsgList != null) {
                    for (BschMessage msg : mMsgList) {
                        if (msg.getAppId() == appId
                                && msg.getAction() == BschMsgType.App.getCode()) {
                            msg.setReaded(true);
                        }
                    }
                }
                if(mMsgGroupMap != null){
                    String key = hintMsgGroupKey(appId);
                    MsgGroup g = mMsgGroupMap.get(key);
                    if(g != null)
                        g.setNewMsgCount(0);
                }

                broadcastMsgChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only messages the buddy sent to a user are marked; my own outgoing messages are already
     * created as read in sendMsg.
     */
    public void setBuddyMsgReaded(int buddy){
        try {
            MsgSQLiteHelper msgDb = msgDb();
            if (msgDb != null) {
                msgDb.setBuddyReaded(buddy);
                if (mMsgList != null) {
                    for (BschMessage msg : mMsgList) {
                        if (msg.getAction() == BschMsgType.Buddy.getCode()
                                && msg.getSender() == buddy
                                && msg.getRecvType() == MsgRecvType.User.getCode()) {
                            msg.setReaded(true);
                        }
                    }
                }
                if(mMsgGroupMap != null){
                    String key = buddyMsgGroupKey(buddy);
                    MsgGroup g = mMsgGroupMap.get(key);
                    if(g != null)
                        g.setNewMsgCount(0);
                }

                broadcastMsgChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Scans from the end of the list so the newest come first, keeps only unread App messages and
     * stops at 50.
     */
    public List<BschMessage> getHintMsgList(){
        if(mMsgList == null)
            initMsg();
        List<BschMessage> rlt = new ArrayList<>();
        if(mMsgList == null)
            return rlt;

        for(int i = mMsgList.size() -1 ; i>= 0; i--){
            BschMessage msg = mMsgList.get(i);
            if(!msg.isReaded()){
                if(msg.getAction() == BschMsgType.App.getCode())
                    rlt.add(msg);
                if(rlt.size() >= 50)
                    break;
            }
        }
        return rlt;
    }

    /**
     * Once built, the map is kept current by appendForGroup, and each call returns a fresh copy of
     * its values.
     */
    public List<MsgGroup> getMsgGroupList(){
        if(mMsgGroupMap!=null) {
            List<MsgGroup> rlt = new ArrayList<MsgGroup>(mMsgGroupMap.values());
            return rlt;
        }

        if(mMsgList == null)
            initMsg();

        if(mMsgList ==null)
            return new ArrayList<MsgGroup>();

        // Built from the whole list in stored order, so group order follows each group's latest
        // message.
        mMsgGroupMap = new LinkedHashMap<String, MsgGroup>();
        appendForGroup(mMsgList);

        List<MsgGroup> rlt = new ArrayList<MsgGroup>(mMsgGroupMap.values());
        return rlt;
    }

    public boolean msgOwnerByGroup(BschMessage msg, MsgGroup grp){
        if(grp.getType() == MsgGroupType.App){
            if(msg.getAppId() == grp.getId() && msg.getAction() == BschMsgType.App.getCode())
                return true;
            else
                return false;
        }else if(grp.getType() == MsgGroupType.Buddy){
            if(msg.getAction() == BschMsgType.App.getCode())
                return false;

            if(msg.getSender() == userBaseInfo().getId()) {
                if ( grp.getId() == Integer.parseInt(msg.getRecv()) )
                    return true;
                else
                    return false;
            } else if(grp.getId() == msg.getSender())
                return true;
            else
                return false;
        }
        else
            return false;
    }

    /**
     * Returns messages in list order and sets the display flags on the shared message objects. A
     * time is shown when a message comes more than 5 minutes after the last shown time; lstTm
     * starts at 0, so the first is always shown. E.g. 10:00, 10:03, 10:06 give shown, hidden,
     * shown.
     */
    public List<BschMessage> getMsgListByGroup(MsgGroup grp){
        if(mMsgList == null)
            initMsg();
        if(mMsgList == null)
            return new ArrayList<BschMessage>();

        List<BschMessage> rlt = new ArrayList<BschMessage>();
        int myId = userBaseInfo().getId();
        long lstTm = 0;
        for(BschMessage m : mMsgList){
            if( msgOwnerByGroup(m, grp) ) {
                m.setMine(m.getSender() == myId);
                if (m.getTime().getTime() - lstTm > 1000 * 60 * 5) {
                    m.setShowTime(true);
                    lstTm = m.getTime().getTime();
                } else {
                    m.setShowTime(false);
                }
                rlt.add(m);
            }
        }

        return rlt;
    }

    /**
     * Types other than App and Buddy are ignored.
     */
    public void setReadedByGroup(MsgGroup grp){
        if(grp.getType() == MsgGroupType.App){
            setAppHintReaded(grp.getId());
        }else if(grp.getType() == MsgGroupType.Buddy){
            setBuddyMsgReaded(grp.getId());
        }
    }

    /**
     * Deletes from the database first, then from memory, then drops the group entry and
     * broadcasts. Nothing happens without a database, and exceptions are swallowed.
     */
    public void deleteByGroup(MsgGroup grp){
        try {
            MsgSQLiteHelper msgDb = msgDb();
            if (msgDb != null) {
                String key = null;
                if(grp.getType() == MsgGroupType.App){
                    key = hintMsgGroupKey(grp.getId());
                    msgDb.deleteAppHintMsg(grp.getId());
                }else if(grp.getType() == MsgGroupType.Buddy){
                    key = buddyMsgGroupKey(grp.getId());
                    msgDb.deleteBuddyMsg(grp.getId(), userBaseInfo().getId());
                }

                // Iterates backwards so each removal cannot shift an index that is still to be
                // visited.
                for(int i=mMsgList.size()-1;i>=0;i--){
                    BschMessage msg = mMsgList.get(i);
                    if(msgOwnerByGroup(msg,grp)){
                        mMsgList.remove(i);
                    }
                }
                if(key != null)
                    mMsgGroupMap.remove(key);
                broadcastMsgChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Action receivers register for through LocalBroadcastManager; the intent has no extras, so
     * receivers re-query this service.
     */
    public final static String BSCH_MSG_CHANGED_ACTION = "_bsch_msg_changed_broadcast_action_";
    /**
     * The badge is set on every call, but the broadcast is debounced: the pending runnable is
     * cancelled and posted again 500 ms later, so a burst of changes gives one broadcast after the
     * last one.
     */
    private void broadcastMsgChanged(){
        //update bage
        BschBadge.Inst.setCount(getAppTodoTotalCount() + getNewMsgTotalCount());
        //end update bage
        broadcastHandler.removeCallbacks(broadcastRunnable);
        broadcastHandler.postDelayed(broadcastRunnable, 500);
    }
    final Runnable broadcastRunnable = () -> {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(BschApplication.inst());
        Intent intent = new Intent();
        intent.setAction(BSCH_MSG_CHANGED_ACTION);
        localBroadcastManager.sendBroadcast(intent);
    };

    //Current opened group
    private MsgGroup curOpenedGroup;

    public MsgGroup getCurOpenedGroup() {
        return curOpenedGroup;
    }

    public void setCurOpenedGroup(MsgGroup curOpenedGroup) {
        this.curOpenedGroup = curOpenedGroup;
    }

    //BschIM Listener Begin
    @Override
    public void onBschIMOpen() {
        BschLog.logi("onBschIMOpen");
    }

    @Override
    public void onBschIMClose() {
        BschLog.logi("onBschIMClose");
    }

    @Override
    public void onBschIMIMError() {
        BschLog.logi("onBschIMIMError");
    }

    @Override
    public void onBschIMRecvMsg(int id, long sendTime, String msgJson) {
        try {
            BschLog.logi("onBschIMRecvMsg:" + id + "," + sendTime + "," + msgJson);
            BschMessage msg = JSONObject.parseObject(msgJson, BschMessage.class);
            msg.setId(id);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            msg.setSendTime(sdf.format(new Date(sendTime)));
            // mark as read when the chat with the sender is open
            if (msg.getAction() == BschMsgType.Buddy.getCode() && curOpenedGroup != null) {
                if(curOpenedGroup.getId() == msg.getSender()) {
                    msg.setReaded(true);
                }
            }

            pushMessage(Arrays.asList(msg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBschIMMsgSendFailed(int clnId) {
        BschLog.logi("onBschIMMsgSendFailed");
    }

    @Override
    public void onBschIMMsgSendSucc(int clnId, int svrId) {
        BschLog.logi("onBschIMMsgSendSucc: " + clnId + ',' + svrId);
    }

    @Override
    public void onBschIMLoginElseWhere() {
        BschLog.logi("onBschIMLoginElseWhere");
        // Runs the session-expiry handling on the main looper instead of the calling thread.
        mainHandler.post(() -> {
            Service.Inst.throwSessionExpire();
        });
    }

    @Override
    public synchronized void onBschIMAppTodoCountChanged(String content) {
        try {
            Map<String, ModuleItem> modMap = ModuleService.Inst.getMyModuleToAppKeyMap();

            JSONObject jsonObject = (JSONObject) JSONObject.parse(content);
            Set<Map.Entry<String, Object>> entrySet = jsonObject.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                ModuleItem md = modMap.get(entry.getKey());
                if (md == null)
                    continue;
                msgDb().saveBadgeNum(md.getId(), Integer.parseInt(entry.getValue() + ""));
            }
            mAppTodoCountMap = null;
            broadcastMsgChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void onBschIMClearAppTodoCount() {
        BschLog.logi("onBschIMClearAppTodoCount");
        MsgSQLiteHelper msgDb = msgDb();
        if(msgDb != null) {
            msgDb.deleteAppTodoCount();
            mAppTodoCountMap = null;
            broadcastMsgChanged();
        }
    }
    // BschIM Listener End

    public void sendMsg(String msg,int toId) {
        try{
            UserBaseInfo baseInfo = userBaseInfo();
            if(baseInfo ==null)
                return;
            BschMessage message = new BschMessage();
            message.setSender(baseInfo.getId());
            message.setRecvType(MsgRecvType.User.getCode());
            message.setRecv(""+toId);
            message.setContent(msg);
            message.setTime(new Date());
            message.setReaded(true);
            int msgId = pushMessage(message);

            Map<String,Object> map = new HashMap<>();
            map.put("recvType", MsgRecvType.User.getCode());
            map.put("recv", toId);
            map.put("sender", baseInfo.getId());
            map.put("content", msg);
            String jsonMsg = JSONObject.toJSONString(map);
            bschIM.sendMsg(jsonMsg, msgId, MsgRecvType.User.getCode(), toId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Loading Dept And Contact
    ///////////////////////////////////////////////////////////////////////////

    private Map<String, Integer> cacheTagMap = new HashMap<>();

    /**
     * Error codes passed to the listener are -2 for no ticket, -4 for a non-zero server code or a
     * failure in the response handler, and -1 for other exceptions. It returns silently when no
     * database is available. Stored departments are delivered first; the first call per user tag
     * then fetches from the server, saves the result and delivers it again.
     */
    public void loadDept(LoadDeptListener listener){
        try {
            String ticket = BschAutho.Inst.getTicket();
            if (TextUtils.isEmpty(ticket)) {
                if (listener != null)
                    listener.onLoadOver(-2, null, null);
                return;
            }

            MsgSQLiteHelper mDb = msgDb();
            if(mDb == null)
                return;

            Integer memCache = cacheTagMap.get("dept_" + mDb.getUserTag());

            //get from cache first
            List<ContactGroup> deptList = mDb.loadDept();
            List<Buddy> contactList = mDb.loadDeptContact();
            if(!deptList.isEmpty()) {
                listener.onLoadOver(0, deptList, contactList);
                if(memCache != null)
                    return;
            }

            //get from server
            String url = Config.Inst.getBschBaseAddr() + "mobiapi/GetMyDepartment2";
            MobiApiReq apiReq = new MobiApiReq(0, true);
            apiReq.appendHead("ticket", ticket);
            DHttp http = new DHttp();
            // The callback uses the memCache value read before the request, so only a call that
            // saw no marker delivers the fresh data and sets the marker.
            http.post(url, apiReq, (DHttp.DHttpMobiApiCallBack) response -> {
                try {
                    if (response.getCode() != 0) {
                        if (listener != null)
                            listener.onLoadOver(-4, null, null);
                        return;
                    }

                    DeptResp deptResp = response.getObjectData(DeptResp.class);
                    if (listener != null) {
                        //save cache
                        if(mDb != null) {
                            mDb.saveDept(deptResp.getDept());
                            mDb.saveContact(deptResp.getUser());
                        }
                        //call listener
                        if(memCache == null) {
                            cacheTagMap.put("dept_" + mDb.getUserTag(), 1);
                            listener.onLoadOver(0, deptResp.getDept(), deptResp.getUser());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null)
                        listener.onLoadOver(-4, null, null);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            if (listener != null)
                listener.onLoadOver(-1, null, null);
        }
    }

    /**
     * Delegates to the store and returns an empty list without a database.
     */
    public List<Buddy> searchDeptContact(String keyword){
        MsgSQLiteHelper mDb = msgDb();
        if(mDb == null)
            return new ArrayList<Buddy>();
        return mDb.searchDeptContact(keyword);
    }

    /**
     * The listener can be called twice: first with the stored buddy or null, then, when none was
     * stored, with the first contact from the server lookup, which is also saved so the next call
     * finds it locally. Server errors are ignored.
     */
    public void loadBuddy(int id,LoadBuddyListener listener){
        if(listener == null)
            return;
        try {
            MsgSQLiteHelper mDb = msgDb();
            if(mDb == null)
                return;

            Buddy bd = mDb.getBuddy(id);
            if(bd !=null){
                listener.onLoadBuddyOver(bd);
            }else{
                listener.onLoadBuddyOver(null);
                UserUtil.getUserInfoContact("" + id, new UserInfoContactCallBack() {
                    @Override
                    public void onSuccess(List<UserContactBean> userContactBeans) {
                        if(userContactBeans != null && !userContactBeans.isEmpty()){
                            UserContactBean b = userContactBeans.get(0);
                            Buddy buddy = new Buddy();
                            buddy.setId(b.getUserID());
                            buddy.setName(b.getUserName());
                            buddy.setPhone(b.getTel());
                            buddy.setPhone2(b.getTel2());
                            buddy.setProfilePicture(b.getPhoto());
                            buddy.setDesc("");
                            listener.onLoadBuddyOver(buddy);
                            mDb.saveBuddy(Arrays.asList(buddy),true);
                        }
                    }
                    @Override
                    public void onError(Throwable t) { }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Pass-through to the store with the flag set to true; the list is dropped when no database is
     * available.
     */
    public void saveBuddy(List<Buddy> buddies){
        MsgSQLiteHelper mDb = msgDb();
        if(mDb == null)
            return;
        mDb.saveBuddy(buddies,true);
    }

    /**
     * err is 0 on success, and both lists may be null on error.
     */
    public interface LoadDeptListener{
        void onLoadOver(int err, List<ContactGroup> deptList, List<Buddy> contactList);
    }

    /**
     * Called with null when the buddy is not yet stored locally.
     */
    public interface LoadBuddyListener{
        void onLoadBuddyOver(Buddy buddy);
    }
}
