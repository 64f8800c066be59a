/*
 * A singleton that fetches top-scroll and start-page data from the server, stores the raw response
 * bytes in BschStorage and parses them back on demand. load posts with the session ticket; on
 * success it saves the response and broadcasts BSCH_TOP_SCROLL_LOAD_BROADCAST_ACTION so listeners
 * re-read getItems. For parsing, stored bytes are decrypted when DCryptor reports them encrypted,
 * decoded as UTF-8 JSON into a BschResponse, and the payload is extracted. Any failure is logged
 * and yields null.
 */
package com.elterel.elterel.home.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.elterel.elterel.BschApplication;
import com.elterel.elterel.common.BschStorage;
import com.elterel.elterel.common.Config;
import com.elterel.elterel.common.Service;
import com.elterel.elterel.home.model.StartPageItem;
import com.elterel.elterel.home.model.TopScrollItem;
import com.elterel.bschautho.BschAutho;
import com.elterel.utils.BschLog;
import com.elterel.utils.BschResponse;
import com.elterel.utils.MobiApiReq;
import com.elterel.utils.crypt.DCryptor;
import com.elterel.utils.http.DHttp;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

public enum TopScrollService {
    Inst;

    /**
     * Sent only after new top-scroll data has been saved; receivers respond by calling getItems
     * again.
     */
    public static final String BSCH_TOP_SCROLL_LOAD_BROADCAST_ACTION = "_bsch_top_scroll_load_broadcast_action_";

    public interface StartPageLoadOverListener {
        void onStartPageLoadOver(StartPageItem startPageItem);
    }

    /**
     * Never returns null: when nothing is stored or parsing fails, it returns a one-item list
     * holding a type-0 item, so the scroller still has a page.
     */
    public List<TopScrollItem> getItems() {
        List<TopScrollItem> items = parseTopScroll();
        if(items != null) return items;

        else{
            items = new ArrayList<>();
            TopScrollItem item = new TopScrollItem();
            item.setType(0);
            items.add(item);
            return items;
        }
    }

    public StartPageItem getStartPages() {
        return parseStartPage();
    }

    public void load() {
        try{
            String ticket = BschAutho.Inst.getTicket();
            // Without a session ticket no request is sent, and the stored data stays as it is.
            if(TextUtils.isEmpty(ticket)) return;
            String url = Config.Inst.getBschBaseAddr()+"mobiapi/GetTopScroll";
            MobiApiReq apiReq = new MobiApiReq(0, true);
            apiReq.appendHead("ticket", ticket);
            DHttp http = new DHttp();
            http.post(url, apiReq, (DHttp.DHttpMobiApiCallBack) response -> {
                try{
                    // Code 0 stores the whole raw response envelope as UTF-8, which parseTopScroll
                    // later reads back. Code 7 raises session expiry. Other codes leave the stored
                    // data unchanged.
                    if(response.getCode() == 0) {
                        BschStorage.Inst.saveTopScroll(response.getRawRespStr().getBytes("utf-8"));
                        broadcastTopScrollLoadMsg();
                    } else if(response.getCode() == 7) {
                        Service.Inst.throwSessionExpire();
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            });

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void broadcastTopScrollLoadMsg() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(BschApplication.inst());
        Intent intent = new Intent();
        intent.setAction(BSCH_TOP_SCROLL_LOAD_BROADCAST_ACTION);
        localBroadcastManager.sendBroadcast(intent);
    }

    private List<TopScrollItem> parseTopScroll() {
        List<TopScrollItem> list = null;
        try{
            byte[] bytes = BschStorage.Inst.getTopScroll();
            if(bytes != null) {
                // Stored bytes may be plain or encrypted; decrypt can return null, which the next
                // check handles.
                if(DCryptor.isEncrypted(bytes)) {
                    bytes = DCryptor.decrypt(bytes);
                }

                if(bytes != null) {
                    String json = new String(bytes, "utf-8");
                    BschResponse rsp = JSONObject.parseObject(json, BschResponse.class);
                    list = rsp.getArrayData(TopScrollItem.class);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return list;
    }

    public void reset() {

    }

    public void loadStartPage(final StartPageLoadOverListener listener) {
        try{
            MobiApiReq apiReq = new MobiApiReq(0, true);
            // Without a ticket the request goes to the path without "mobiapi" and has no ticket
            // header; with a ticket both the path and the header change.
            String url = Config.Inst.getBschBaseAddr()+"/GetStartPage";

            String ticket = BschAutho.Inst.getTicket();
            if(!TextUtils.isEmpty(ticket)) {
                url = Config.Inst.getBschBaseAddr()+"mobiapi/GetStartPage";
                apiReq.appendHead("ticket", ticket);
            }

            DHttp http = new DHttp();
            http.post(url, apiReq, (DHttp.DHttpMobiApiCallBack) response -> {
                try{
                    if(response.getCode() == 0) {
                        BschStorage.Inst.saveStartPage(response.getRawRespStr().getBytes("utf-8"));
                        // The listener gets a fresh parse of what was just saved, which may be
                        // null if parsing fails; it is not called on a nonzero code or an
                        // exception.
                        if(listener!=null) listener.onStartPageLoadOver(parseStartPage());
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            });

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Decodes the same way as parseTopScroll, but logs the decoded JSON and returns the
     * single-object payload, or null if nothing is stored or decryption gives null.
     */
    private StartPageItem parseStartPage() {
        StartPageItem startPageItem = null;
        try{
            byte[] bytes = BschStorage.Inst.getStartPage();
            if(bytes == null) return null;

            if(DCryptor.isEncrypted(bytes)) {
                bytes = DCryptor.decrypt(bytes);
            }

            if(bytes == null) return null;

            String json = new String(bytes, "utf-8");
            BschLog.logi(json);
            BschResponse rsp = JSONObject.parseObject(json, BschResponse.class);
            startPageItem = rsp.getObjectData(StartPageItem.class);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return startPageItem;
    }
}
