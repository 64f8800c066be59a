/*
 * Performs a GET on behalf of the page, adds the session ticket both as a query parameter and as a
 * header, and answers with callback(body, status).
 */
package com.elterel.elterel.webapp.bschprotocal;

import android.app.Activity;

import com.elterel.bschautho.BschAutho;
import com.elterel.utils.http.DHttp;
import com.tencent.smtt.sdk.WebView;

import java.io.UnsupportedEncodingException;

public class BschBridgeHttpGet extends BschBridge {

    public BschBridgeHttpGet(Activity activity, WebView webView, BschBridgeListener bridgeListener){
        super(activity, webView, bridgeListener);
    }

    public void execute(String url, String callback, String retFmt){
        String url1 = url;
        // Chooses the separator by whether a query already exists: "a?x=1" becomes
        // "a?x=1&ticket=..." and "a" becomes "a?ticket=...".
        if(url1.contains("?")){
            url1 += "&";
        }else{
            url1 += "?";
        }
        url1 += "ticket=" + BschAutho.Inst.getTicket();
        DHttp http = new DHttp();
        http.addHeader("ticket",BschAutho.Inst.getTicket());
        http.get(url1, response -> {
            // Slot 1 always holds the status code as an unquoted number; slot 0 holds the body or
            // the error text.
            String[] callbackParams =new String[2];
            callbackParams[1] = response.getRespCode() +"";
            if(response.getRespCode() == 200){
                try {
                    // Real line breaks and their backslash-written text forms all become <br>
                    // before escaping, e.g. "a\nb" arrives in the page as a<br>b.
                    String respStr = new String(response.getData(), "utf-8").replaceAll("\r\n|\r|\n|\\\\r\\\\n|\\\\r|\\\\n", "<br>");
                    // "json" wraps the body in eval('(...)') so the callback gets a parsed value;
                    // any other format gets a single-quoted string.
                    if(retFmt.equals("json")){
                        callbackParams[0] = "eval('(" + escapeJs(respStr)  + ")')";
                    }else{
                        callbackParams[0] = "'" +  escapeJs(respStr)  + "'";
                    }

                } catch (UnsupportedEncodingException e) {
                    callbackParams[1] = "0";
                    callbackParams[0] = "'程序异常'";
                }
            }else{
                callbackParams[0] = "'" + response.getErrMsg() +"'";
            }
            doCallback(callback, callbackParams);
        }, null);
    }
}
