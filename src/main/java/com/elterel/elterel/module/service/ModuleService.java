/*
 * Keeps the signed-in user's module (app) list and opens modules. loadModule fetches the list with
 * the login ticket and stores the raw JSON in BschStorage. It then clears the in-memory caches, so
 * getMyModule and the three lookup maps re-parse that stored JSON on their next call. Selected
 * modules are stored as ids; until a selection is saved, defaults come from BuildInModuleMan's tag
 * list. Home and system module lists follow the same fetch, store and parse pattern, but are
 * re-parsed on every read. moduleNav picks how to open an item from its integration mode; redirect
 * items first fetch launch parameters from the server and turn them into an Intent.
 */
package com.elterel.elterel.module.service;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.elterel.elterel.BschApplication;
import com.elterel.elterel.common.BschStorage;
import com.elterel.elterel.common.Config;
import com.elterel.elterel.common.Service;
import com.elterel.elterel.message.service.MsgService;
import com.elterel.elterel.module.model.AppRedirectParam;
import com.elterel.elterel.module.model.BuildInModuleItem;
import com.elterel.elterel.module.model.ModuleCategoryItem;
import com.elterel.elterel.module.model.ModuleIntegMode;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.webapp.WebAppActivity;
import com.elterel.bschautho.BschAutho;
import com.elterel.utils.BschResponse;
import com.elterel.utils.MobiApiReq;
import com.elterel.utils.crypt.MD5Util;
import com.elterel.utils.http.DHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The single constant is the shared instance, so its cache fields are shared by every caller in
 * the process.
 */
public enum ModuleService {
    Inst;

    /**
     * Null means not parsed yet or invalidated; getMyModule then rebuilds it from the stored JSON.
     */
    private List<ModuleCategoryItem> myModuleList;
    /**
     * Filled with put in list order, so an id that appears under two categories maps to the item
     * seen last.
     */
    private Map<Integer,ModuleItem> modIdMap;//应用ID做key
    /**
     * Takes every item whatever its integration mode, keyed by getBuildInTag; with duplicate tags
     * the last item wins.
     */
    private Map<String,ModuleItem> modTagMap;//应用TAG做key
    /**
     * Holds only items whose app key is non-null.
     */
    private Map<String,ModuleItem> modAppKeyMap;//appkey 做key

    /**
     * Sent by doLoadFinish and reset; the "_err_code_" extra is 0 on success.
     */
    public static final String BSCH_LOADMODULE_FINISH_BROADCAST_ACTION="_bsch_loadmudule_finish_broadcast_action_";
    /**
     * Sent only after a successful home-module fetch, and it carries no extras.
     */
    public static final String BSCH_LOAD_HOME_MOD_FINISH_BROADCAST_ACTION="_bsch_load_home_mod_finish_broadcast_action_";

    /**
     * With no listener, callers learn the result only from the broadcast.
     */
    public void loadModule() {
        this.loadModule(null);
    }

    public void loadModule(OnMouldLoadFinishListener onMouldLoadFinishListener) {
        try {
            String ticket = BschAutho.Inst.getTicket();
            // With no ticket the method returns before any request, and neither the broadcast nor
            // the listener fires, so callers waiting on them hear nothing.
            if (TextUtils.isEmpty(ticket))
                return;
            String url = Config.Inst.getBschBaseAddr() + "mobiapi/GetMyApp";
            MobiApiReq apiReq = new MobiApiReq(0, true);
            apiReq.appendHead("ticket", ticket);
            DHttp http = new DHttp();
            http.post(url, apiReq, (DHttp.DHttpMobiApiCallBack) response -> {
                try {
                    if (response.getCode() == 0) {
                        // The JSON is stored first and the caches are cleared next, so the next
                        // getMyModule call parses the new data instead of returning the old list.
                        BschStorage.Inst.saveMyModule(response.getRawRespStr());
                        this.myModuleList = null;
                        this.modIdMap =null;
                        this.modTagMap=null;
                        this.modAppKeyMap=null;
                        doLoadFinish(0,null,onMouldLoadFinishListener);
                    } else {
                        // Code 7 starts the session-expired handling, but the server code is still
                        // passed on to doLoadFinish below.
                        if (response.getCode() == 7) {
                            //登录过期
                            Service.Inst.throwSessionExpire();
                        }
                        doLoadFinish(response.getCode(),response.getMsg(),onMouldLoadFinishListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure while storing the response is reported as -1 with the
                    // internal-error message.
                    doLoadFinish(-1,"程序内部异常",onMouldLoadFinishListener);
                }
            });
        } catch (Exception e) {
            // Covers failures raised before or while sending the request; these get the same -1
            // report as failures in the callback.
            doLoadFinish(-1,"程序内部异常",onMouldLoadFinishListener);
            e.printStackTrace();
        }
    }

    /**
     * The broadcast goes out before the listener runs, and both get the same code. The message
     * extra is added only when non-empty, so receivers read null when it is missing.
     */
    private void doLoadFinish(int errCode,String errMsg,OnMouldLoadFinishListener onMouldLoadFinishListener){
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(BschApplication.inst());
        Intent localIntent = new Intent();
        localIntent.setAction(BSCH_LOADMODULE_FINISH_BROADCAST_ACTION);
        localIntent.putExtra("_err_code_",errCode);
        if(errMsg!=null && !errMsg.isEmpty()){
            localIntent.putExtra("_err_msg_",errMsg);
        }
        localBroadcastManager.sendBroadcast(localIntent);

        if(onMouldLoadFinishListener!=null){
            onMouldLoadFinishListener.onLoadFinish(errCode,errMsg);
        }
    }

    /**
     * Returns the cached list when there is one. Otherwise it parses the stored JSON and fills in
     * icon data for each item. With nothing stored it returns a new empty list and caches nothing.
     * On an exception it clears the cache and returns an uncached empty list, so the next call
     * tries the parse again.
     */
    public List<ModuleCategoryItem> getMyModule(){
        List<ModuleCategoryItem> moduleList;
        try{
            if(this.myModuleList!=null)
                return this.myModuleList;
            else{
                String modJsonStr = BschStorage.Inst.loadMyModule();
                if(modJsonStr!=null && !modJsonStr.isEmpty()){
                    this.myModuleList=new ArrayList<>();
                    BschResponse resp = JSONObject.parseObject(modJsonStr,BschResponse.class);
                    this.myModuleList = resp.getArrayData(ModuleCategoryItem.class);
                    for(ModuleCategoryItem categoryItem:this.myModuleList){
                        List<ModuleItem> moduleItems = categoryItem.getApp();
                        if(moduleItems!=null && !moduleItems.isEmpty()){
                            for(ModuleItem moduleItem:moduleItems){
                                // Built-in items take their icon source from the local built-in
                                // registry; if the tag is unknown there, the icon source is left
                                // as it is.
                                if(moduleItem.getIntegMode()== ModuleIntegMode.BuildIn){
                                    BuildInModuleItem buildItem = BuildInModuleMan.Inst.itemByTag(moduleItem.getBuildInTag());
                                    if(buildItem!=null)
                                        moduleItem.setIconSource(buildItem.getIconSource());
                                }
                                setIconFileName(moduleItem);
                            }
                        }
                    }
                    moduleList = this.myModuleList;
                }else
                    moduleList=new ArrayList<>();
            }
        }catch (Exception ex){
            ex.printStackTrace();
            this.myModuleList=null;
            moduleList=new ArrayList<>();
        }
        return moduleList;
    }

    /**
     * Path = icon directory + MD5 of the icon URL, so the same URL always maps to the same file.
     * Items with a null URL keep whatever file name they had.
     */
    private void setIconFileName(ModuleItem moduleItem) {
        if(moduleItem.getIconUrl()!=null){
            String iconFileName= BschStorage.Inst.getModuleIconDir()+ MD5Util.getMD5String(moduleItem.getIconUrl());
            moduleItem.setIconFileName(iconFileName);
        }
    }

    /**
     * Same derivation as setIconFileName, for callers that hold only a URL; this method does not
     * check for null.
     */
    public String appIconUrlToFileName(String iconUrl){
        return BschStorage.Inst.getModuleIconDir()+MD5Util.getMD5String(iconUrl);
    }

    /**
     * Builds the id map on first use from getMyModule, so the JSON is parsed at most once per
     * cache lifetime. It repeats the icon setup, which sets the same values again.
     */
    public Map<Integer,ModuleItem> getMyModuleToIdMap(){
        Map<Integer,ModuleItem> map;
        try{
            if(this.modIdMap!=null)
                map=this.modIdMap;
            else{
                // The field is assigned before the loop, and the catch resets it to null, so a map
                // left half-filled by a failure is not kept.
                this.modIdMap= new HashMap<>();
                List<ModuleCategoryItem> moduleList = this.getMyModule();
                for(ModuleCategoryItem categoryItem:moduleList){
                    List<ModuleItem> moduleItems = categoryItem.getApp();
                    if(moduleItems!=null && !moduleItems.isEmpty()){
                        for(ModuleItem moduleItem:moduleItems){
                            if(moduleItem.getIntegMode()== ModuleIntegMode.BuildIn){
                                BuildInModuleItem buildItem = BuildInModuleMan.Inst.itemByTag(moduleItem.getBuildInTag());
                                if(buildItem!=null)
                                    moduleItem.setIconSource(buildItem.getIconSource());
                            }
                            setIconFileName(moduleItem);
                            modIdMap.put(moduleItem.getId(),moduleItem);
                        }
                    }
                }
                map=this.modIdMap;
            }
        }catch (Exception ex){
            ex.printStackTrace();
            this.modIdMap=null;
            // On failure the caller gets a fresh empty map that is not cached, so the next call
            // rebuilds.
            map=new HashMap<>();
        }
        return map;
    }

    /**
     * Private, and used only for the default selection and moduleByTag.
     */
    private Map<String,ModuleItem> getMyModuleToTagMap(){
        Map<String,ModuleItem> map;
        try{
            if(this.modTagMap!=null)
                map=this.modTagMap;
            else{
                this.modTagMap= new HashMap<>();
                List<ModuleCategoryItem> moduleList = this.getMyModule();
                for(ModuleCategoryItem categoryItem:moduleList){
                    List<ModuleItem> moduleItems = categoryItem.getApp();
                    if(moduleItems!=null && !moduleItems.isEmpty()){
                        for(ModuleItem moduleItem:moduleItems){
                            if(moduleItem.getIntegMode()== ModuleIntegMode.BuildIn){
                                BuildInModuleItem buildItem = BuildInModuleMan.Inst.itemByTag(moduleItem.getBuildInTag());
                                if(buildItem!=null)
                                    moduleItem.setIconSource(buildItem.getIconSource());
                            }
                            // Put before the icon file name is set; the stored object is the same
                            // one, so the map entry still sees the name.
                            this.modTagMap.put(moduleItem.getBuildInTag(),moduleItem);
                            setIconFileName(moduleItem);
                        }
                    }
                }
                map=this.modTagMap;
            }
        }catch(Exception ex){
            ex.printStackTrace();
            this.modTagMap=null;
            map= new HashMap<>();
        }

        return map;
    }

    /**
     * Unlike the id and tag maps, it does no icon setup.
     */
    public Map<String,ModuleItem> getMyModuleToAppKeyMap(){
        Map<String,ModuleItem> map;
        try{
            if(this.modAppKeyMap!=null)
                map= this.modAppKeyMap;
            else{
                this.modAppKeyMap= new HashMap<>();
                List<ModuleCategoryItem> moduleList = this.getMyModule();
                for(ModuleCategoryItem categoryItem:moduleList){
                    List<ModuleItem> moduleItems = categoryItem.getApp();
                    if(moduleItems!=null && !moduleItems.isEmpty()){
                        for(ModuleItem moduleItem:moduleItems){
                            if(moduleItem.getAppKey()!=null){
                                this.modAppKeyMap.put(moduleItem.getAppKey(),moduleItem);
                            }
                        }
                    }
                }
                map=this.modAppKeyMap;
            }
        }catch (Exception ex){
            ex.printStackTrace();
            this.modAppKeyMap=null;
            map=new HashMap<>();
        }
        return map;
    }

    /**
     * Once ids are saved, getMySeledModIds and getMySeledModule stop falling back to the built-in
     * defaults.
     */
    public void setMySeledModule(List<Integer> selectedModules){
        BschStorage.Inst.saveMySeledModule(selectedModules);
    }

    /**
     * When nothing is saved, default tags are turned into ids through the tag map, skipping tags
     * missing from the user's list. Example: defaults [a, b], with only a present as id 5, give
     * [5]. These defaults are not saved. A saved empty list is returned as is.
     */
    public List<Integer> getMySeledModIds(){
        List<Integer> selectedModId = BschStorage.Inst.loadMySeledModule();
        if(selectedModId==null){
            selectedModId = new ArrayList<>();
            List<String> tags = BuildInModuleMan.Inst.buildInSeledModule();
            Map<String,ModuleItem> tagMap = this.getMyModuleToTagMap();
            for(String tag:tags){
                ModuleItem item = tagMap.get(tag);
                if(item!=null){
                    selectedModId.add(item.getId());
                }
            }
        }
        return selectedModId;
    }

    /**
     * Uses the same fallback rule as getMySeledModIds but returns items. Order follows the default
     * tags or the saved ids, and saved ids no longer in the module list are dropped without
     * notice.
     */
    public List<ModuleItem> getMySeledModule(){
        List<ModuleItem> modList = new ArrayList<>();
        List<Integer> selectedModId = BschStorage.Inst.loadMySeledModule();
        if(selectedModId==null){
            List<String> tags = BuildInModuleMan.Inst.buildInSeledModule();
            Map<String,ModuleItem> tagMap = this.getMyModuleToTagMap();
            for(String tag:tags){
                ModuleItem item = tagMap.get(tag);
                if(item!=null){
                    modList.add(item);
                }
            }
        }else{
            Map<Integer,ModuleItem> idMap = this.getMyModuleToIdMap();
            for(Integer id:selectedModId){
                ModuleItem item = idMap.get(id);
                if(item!=null){
                    modList.add(item);
                }
            }
        }
        return modList;
    }

    /**
     * Returns null when the id is not in the user's list; the first call builds the id map.
     */
    public ModuleItem moduleById(int appId){
        Map<Integer,ModuleItem> map = this.getMyModuleToIdMap();
        ModuleItem item=map.get(appId);
        return item;
    }

    /**
     * Tags missing from the user's list fall back to BuildInModuleMan's lookup, and its result is
     * returned unchanged.
     */
    public ModuleItem moduleByTag(String moduleTag){
        Map<String,ModuleItem> map = this.getMyModuleToTagMap();
        ModuleItem item=map.get(moduleTag);
        if(item==null)
            item = BuildInModuleMan.Inst.sysModByTag(moduleTag);
        return item;
    }

    /**
     * Passes an empty string as the module parameter.
     */
    public void moduleNav(ModuleItem moduleItem, Activity fromActivity) {
        moduleNav(moduleItem,fromActivity,"");
    }

    /**
     * 导航到模块
     */
    public void moduleNav(ModuleItem moduleItem, Activity fromActivity,String param) {
        // Skips null items and items without a positive id, except built-in ones. Example: a Web
        // item with id 0 is ignored, while a built-in item with id 0 still opens.
        if(moduleItem==null || (moduleItem.getId()<=0 && moduleItem.getIntegMode()!=ModuleIntegMode.BuildIn))
            return;
        // Modes not listed below open nothing, but the hint is still marked read when the id is
        // positive.
        if(moduleItem.getIntegMode()== ModuleIntegMode.BuildIn){
            //内建模块
            BuildInModuleMan.Inst.startBuildin(moduleItem,fromActivity,param);
        }
        else if(moduleItem.getIntegMode()==ModuleIntegMode.Web
                || moduleItem.getIntegMode()==ModuleIntegMode.LocalWeb){
            WebAppActivity.startActivity(fromActivity,moduleItem,param);
        }else if(moduleItem.getIntegMode()==ModuleIntegMode.Redirect){
            redirectApp(moduleItem,fromActivity);
        }

        // Marks the hint read only for real server ids.
        if(moduleItem.getId()>0){
            MsgService.Inst.setAppHintReaded(moduleItem.getId());
        }
    }

    /**
     * errCode 0 means success and -1 an internal failure; any other value is the server's code.
     */
    public interface OnMouldLoadFinishListener{
        void onLoadFinish(int errCode,String errMsg);
    }

    /**
     * Clears only the in-memory caches; storage is untouched, so the next getter re-parses the
     * last saved JSON. It broadcasts code 0 but calls no listener.
     */
    public void reset(){
        this.myModuleList = null;
        this.modIdMap =null;
        this.modTagMap=null;
        this.modAppKeyMap=null;

        //广播应用加载完成事件
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(BschApplication.inst());
        Intent localIntent = new Intent();
        localIntent.setAction(BSCH_LOADMODULE_FINISH_BROADCAST_ACTION);
        localIntent.putExtra("_err_code_",0);
        localBroadcastManager.sendBroadcast(localIntent);
    }

    /**
     * Needs no ticket. The raw response is stored only on code 0, and failures are only logged.
     */
    public void loadSysMod(){
        try{
            String url = Config.Inst.getBschBaseAddr() + "noautho/GetMobiAppSysMod";
            DHttp http = new DHttp();
            http.post(url, null, (DHttp.DHttpMobiApiCallBack) response -> {
                try{
                    if (response.getCode() == 0) {
                        BschStorage.Inst.saveSysMod(response.getRawRespStr());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过TAG名获取系统模块
     */
    public ModuleItem sysModByTag(String buildInTag){
        // Re-parses the stored system-module JSON on every call and returns the first item whose
        // tag matches. It returns null when nothing is stored, on no match, or on any exception; a
        // null tag throws inside equals and so also ends in null.
        try {
            String modJsonStr = BschStorage.Inst.loadSysMod();
            if (modJsonStr == null || modJsonStr.isEmpty())
                return null;

            BschResponse resp = JSONObject.parseObject(modJsonStr, BschResponse.class);
            List<ModuleItem> modList = resp.getArrayData(ModuleItem.class);
            for(ModuleItem item:modList){
                if(buildInTag.equals(item.getBuildInTag()))
                    return item;
            }
            return null;
        }catch (Exception ex){
            ex.printStackTrace();
            try{
                return  null;
            }catch (Exception ex2){
                ex2.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Follows loadModule's flow without a listener. A missing ticket or a failure sends no
     * broadcast.
     */
    public void loadHomeMod(){
        try {
            String ticket = BschAutho.Inst.getTicket();
            if (TextUtils.isEmpty(ticket))
                return;
            String url = Config.Inst.getBschBaseAddr() + "mobiapi/GetMyHomeApp";
            MobiApiReq apiReq = new MobiApiReq(0, true);
            apiReq.appendHead("ticket", ticket);
            DHttp http = new DHttp();
            http.post(url, apiReq, (DHttp.DHttpMobiApiCallBack) response -> {
                try {
                    if (response.getCode() == 0) {
                        // Stored before broadcasting, so receivers that call getHomeMod read the
                        // new list.
                        BschStorage.Inst.saveHomeMod(response.getRawRespStr());

                        //广播事件
                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(BschApplication.inst());
                        Intent localIntent = new Intent();
                        localIntent.setAction(BSCH_LOAD_HOME_MOD_FINISH_BROADCAST_ACTION);
                        localBroadcastManager.sendBroadcast(localIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses on every call with no cache, so each call returns newly parsed items. The icon setup
     * is repeated each time, and changes made to the returned items are not kept.
     */
    public List<ModuleItem> getHomeMod(){
        List<ModuleItem> modList;
        try{
            String modJsonStr = BschStorage.Inst.loadHomeMod();
            if(modJsonStr!=null && !modJsonStr.isEmpty()){

                BschResponse resp = JSONObject.parseObject(modJsonStr,BschResponse.class);
                modList=resp.getArrayData(ModuleItem.class);
                for(ModuleItem moduleItem:modList){
                    if(moduleItem.getIntegMode()== ModuleIntegMode.BuildIn){
                        BuildInModuleItem buildItem = BuildInModuleMan.Inst.itemByTag(moduleItem.getBuildInTag());
                        if(buildItem!=null)
                            moduleItem.setIconSource(buildItem.getIconSource());
                    }
                    setIconFileName(moduleItem);
                }
            }else
                modList=new ArrayList<>();
        }catch (Exception ex){
            ex.printStackTrace();
            modList=new ArrayList<>();
        }
        return modList;
    }

    /**
     * Asks the server for launch parameters for this item's tag. A server error shows a toast; a
     * missing ticket does nothing.
     */
    private void redirectApp(ModuleItem moduleItem, Activity fromActivity){
        try {
            String ticket = BschAutho.Inst.getTicket();
            if (TextUtils.isEmpty(ticket))
                return;
            String url = Config.Inst.getBschBaseAddr() + "mobiapi/GetAppRedirectParam";
            MobiApiReq apiReq = new MobiApiReq(0, true);
            apiReq.appendHead("ticket", ticket);
            apiReq.appendParam("tag",moduleItem.getBuildInTag());
            apiReq.appendParam("os",2);
            DHttp http = new DHttp();
            http.post(url, apiReq, (DHttp.DHttpMobiApiCallBack) response -> {
                try {
                    if (response.getCode() == 0) {
                        AppRedirectParam redirectParam = response.getObjectData(AppRedirectParam.class);
                        Map<String,Object> intentParams = redirectParam.getParam();

                        Intent intent=null;
                        Integer actionType = redirectParam.getActionType();
                        // Type null or 0 uses the returned string as an Intent action. Type 1 asks
                        // PackageManager for that package's launch intent, which is null when the
                        // package is not installed. Type 2 opens the string as a URL with
                        // NEW_TASK. Any other type leaves the intent null, so nothing starts.
                        if(actionType==null || actionType==0){
                            //通过ACTION 打开
                            intent = new Intent(redirectParam.getAction());
                        }else if(actionType==1){
                            //通过包名打开
                            PackageManager packageManager = fromActivity.getPackageManager();
                            intent = packageManager.getLaunchIntentForPackage(redirectParam.getAction());
                        }else if(actionType==2){
                            //通过URL打开
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(redirectParam.getAction()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        if(intent!=null){
                            if(intentParams!=null && !intentParams.isEmpty()){
                                Iterator<Map.Entry<String, Object>> it = intentParams.entrySet().iterator();
                                while(it.hasNext()){
                                    Map.Entry<String, Object> entry = it.next();
                                    String name = entry.getKey();
                                    // Every value is turned into a String by concatenation, so
                                    // numbers become their text and null becomes "null"; receivers
                                    // get string extras only.
                                    String value = "" + entry.getValue();
                                    intent.putExtra(name,value);
                                }
                            }
                            // Throws ActivityNotFoundException when nothing handles the intent;
                            // the catch below deals with it.
                            fromActivity.startActivity(intent);
                        }
                    }else{
                        // The server's message is shown after a fixed prefix.
                        Toast toast = Toast.makeText(BschApplication.inst(),"打开失败:"+response.getMsg(),Toast.LENGTH_LONG);
                        toast.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Only a missing target activity falls back to opening the item as a web app
                    // with an empty parameter; other errors are just logged.
                    if(e instanceof ActivityNotFoundException){
                        WebAppActivity.startActivity(fromActivity,moduleItem,"");
                    }
                }
            });
        } catch (Exception e) {
            // Failures while building or sending the request are only logged, and the user sees no
            // feedback.
            e.printStackTrace();
        }

    }
}
