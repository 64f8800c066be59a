/*
 * Uploads files chosen by the user on behalf of the page. execute asks the host to open a picker
 * of the given type and returns at once. When the host reports the selection, the helper builds
 * form fields from a query-style string plus the ticket, shows a wait dialog, uploads with
 * DHttp.formUpload and sends callback(body, status) to the page. Nothing is sent until the host
 * calls the selection listener.
 */
package com.elterel.elterel.webapp.bschprotocal;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.elterel.bschautho.BschAutho;
import com.elterel.utils.DialogUtils;
import com.elterel.utils.http.DHttp;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.List;

public class BschBridgePostFile extends BschBridge {

    /**
     * Picker types passed to onBridgeSelectFile; the page supplies them as the int type argument
     * of postFileInter.
     */
    public static final int PostFileTypeImage = 0;
    public static final int PostFileTypeVideo = 1;

    public BschBridgePostFile(Activity activity, WebView webView, BschBridgeListener bridgeListener){
        super(activity, webView, bridgeListener);
    }

    public void execute(String url,
                         String paramStr,
                         String callback,
                         String retFmt,
                         int type){

        bridgeListener.onBridgeSelectFile((imgFileNames) -> {


            HashMap<String, String> params = new HashMap<>();

            try {
                // The ticket is stored first, so a "ticket" key in paramStr overwrites it.
                params.put("ticket", BschAutho.Inst.getTicket());

                if(!TextUtils.isEmpty(paramStr)){
                    // Pairs split on "&" and then on "=": "a=1&b" gives a=1 and b with an empty
                    // value, and "c=x=y" keeps only the text between the first and second "=",
                    // giving c=x.
                    String[] keyValueArr = paramStr.split("&");
                    for (String aKeyValueArr : keyValueArr) {

                        String[] keyValue = aKeyValueArr.split("=");
                        String value = "";
                        if (keyValue.length > 1) {
                            value = keyValue[1];
                        }
                        params.put(keyValue[0], value);
                    }
                }
            } catch (Exception e){
                // On a parsing error the trace is printed and the upload still goes ahead with the
                // fields gathered so far.
                e.printStackTrace();
            }

            DialogInterface dlg = DialogUtils.Inst.showWait(activity);

            DHttp http = new DHttp();
            http.addHeader("ticket",BschAutho.Inst.getTicket());
            http.formUpload(url,params, imgFileNames, response -> {
                // The wait dialog is closed before the result is reported, whether the request
                // succeeded or not.
                dlg.dismiss();

                String[] callbackParams =new String[2];
                callbackParams[1] = response.getRespCode() +"";
                if(response.getRespCode() == 200){
                    try {
                        String respStr = new String(response.getData(), "utf-8").replaceAll("\r\n|\r|\n|\\\\r\\\\n|\\\\r|\\\\n", "<br>");
                        // Comparing from the literal side means a null retFmt is treated as text
                        // rather than throwing.
                        if("json".equals(retFmt)){
                            callbackParams[0] = "eval('(" + escapeJs(respStr) + ")')";
                        }else{
                            callbackParams[0] = "'" + escapeJs(respStr) + "'";
                        }
                    } catch (Exception e) {
                        callbackParams[1] = "0";
                        callbackParams[0] = "'程序异常'";
                    }
                }else{
                    callbackParams[0] = "'" + response.getErrMsg()+"'";
                }
                doCallback(callback, callbackParams);
            }, null);

        }, type);
    }



    /**
     * The host calls onImageSelected with the chosen file names, for images and videos alike, and
     * those names are passed to formUpload.
     */
    public interface BschBridgePostFileListener {
        void onImageSelected(List<String> fileNames);
    }
}
