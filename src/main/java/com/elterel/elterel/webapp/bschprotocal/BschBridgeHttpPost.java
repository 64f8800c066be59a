/*
 * Sends a POST whose form-encoded body has the session ticket appended and may be encrypted with
 * DCryptor. The ticket is also sent as a header. The reply reaches the page as callback(body,
 * status), in the same format as the GET helper.
 */
package com.elterel.elterel.webapp.bschprotocal;

import android.app.Activity;

import com.elterel.bschautho.BschAutho;
import com.elterel.utils.crypt.DCryptor;
import com.elterel.utils.http.DHttp;
import com.tencent.smtt.sdk.WebView;

import java.io.UnsupportedEncodingException;

public class BschBridgeHttpPost extends BschBridge {
    public BschBridgeHttpPost(Activity activity, WebView webView, BschBridgeListener bridgeListener){
        super(activity, webView, bridgeListener);
    }
    public void execute(String url, String params, String callback, String retFmt, String isCrypt){


        byte[] httpParam = new byte[0];
        try {
            // A null or empty params gives the body "ticket=...", while "a=1" gives
            // "a=1&ticket=...".
            if(params== null || params.isEmpty()){
                params = "";
            }else{
                params += "&";
            }
            params += "ticket="+ BschAutho.Inst.getTicket();

            // If encoding fails, httpParam stays an empty array and the request is still sent.
            httpParam = params.getBytes("utf-8");

            // Only the exact string "true" turns on encryption; "True" or null send the plain
            // bytes.
            if("true".equals(isCrypt)){
                httpParam = DCryptor.encrypt(httpParam);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        DHttp http = new DHttp();
        http.addHeader("ticket",BschAutho.Inst.getTicket());
        http.post(url, httpParam, (DHttp.DHttpCallBack) response -> {
            String[] callbackParams =new String[2];
            // Status code in slot 1 and body or error text in slot 0, the same order as the GET
            // helper.
            callbackParams[1] = response.getRespCode() +"";
            if(response.getRespCode() == 200){
                try {
                    // Escaping the whole converted body once here gives the same text as escaping
                    // it separately in each branch.
                    String respStr = escapeJs(new String(response.getData(), "utf-8").replaceAll("\r\n|\r|\n|\\\\r\\\\n|\\\\r|\\\\n", "<br>"));
                    if(retFmt.equals("json")){
                        callbackParams[0] = "eval('(" + respStr  + ")')";
                    }else{
                        callbackParams[0] = "'" + respStr  + "'";
                    }
                } catch (UnsupportedEncodingException e) {
                    callbackParams[1] = "0";
                    callbackParams[0] = "'程序异常'";
                }
            }else{
                callbackParams[0] = "'" + response.getErrMsg() + "'";
            }
            doCallback(callback, callbackParams);
        }, null);
    }
}
