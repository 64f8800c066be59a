/*
 * Exposes native features to script running in the WebView. Each @JavascriptInterface method takes
 * string arguments and moves onto the UI thread with runOnUiThread. From there it either calls the
 * BschBridgeListener host directly or builds a short-lived helper subclass whose execute method
 * does the work. Results go back to the page through doCallback, which builds a
 * "javascript:{callback(args);}" string and runs it with evaluateJavascript, so each entry in
 * params must already be a valid JavaScript expression. The activity, webView and listener fields
 * are handed to every helper through the shared constructor, and onLoaded reads a bundled script
 * from assets and evaluates it in the page.
 */
package com.elterel.elterel.webapp.bschprotocal;

import android.app.Activity;
import android.os.Build;
import android.webkit.JavascriptInterface;

import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.module.service.ModuleService;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.widget.ppw.BottomSharePopup;
import com.elterel.utils.BschLog;
import com.elterel.utils.crypt.DCryptor;
import com.tencent.smtt.sdk.WebView;
import com.zxingscan.android.CaptureActivity;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class BschBridge {

    /**
     * Host screen that applies title, toolbar, drop-down and file-picker requests; helpers built
     * here receive the same instance.
     */
    protected BschBridgeListener bridgeListener;
    protected WebView webView;
    protected Activity activity;


    /**
     * Helper subclasses call this with the same three references, so their doCallback and
     * evaluateJavascript reach the same page.
     */
    public BschBridge(Activity activity, WebView webView, BschBridgeListener bridgeListener){
        this.activity = activity;
        this.webView = webView;
        this.bridgeListener = bridgeListener;
    }

    @JavascriptInterface
    public void getSystemInfoInner(String callback){
        // Views and the WebView are touched on the UI thread, so the work is posted there rather
        // than run on the thread that invoked the bridge method.
        activity.runOnUiThread(() -> {
            new BschBridgeGetSystemInfo(activity, webView ,bridgeListener).execute(callback);
        });

    }

    @JavascriptInterface
    public void setTitle(String title){
        BschLog.logi("BschBridge setTitle:" + title);
        activity.runOnUiThread(()-> bridgeListener.onBridgeSetTitle(title));
    }

    @JavascriptInterface
    public void playVideo(String url, String startTime){
        BschLog.logi("BschBridge playVideo:" + url + "," + startTime);
        activity.runOnUiThread(() -> MyUtil.startAttendancePlay(activity, url, startTime));

    }

    @JavascriptInterface
    public void openApp(String appTag, String param){
        activity.runOnUiThread(() -> {
            ModuleItem item = ModuleService.Inst.moduleByTag(appTag);
            // The module is looked up by tag, and param is passed through unchanged to the module
            // service's navigation.
            ModuleService.Inst.moduleNav(item, activity, param);
        });

    }

    @JavascriptInterface
    public void httpGetInner(String url, String callback, String retFmt){
        BschLog.logi("BschBridge httpGet:" + url);
        activity.runOnUiThread(() -> {
            // retFmt "json" makes the callback receive a parsed value; any other value gives a
            // quoted string (see BschBridgeHttpGet).
            new BschBridgeHttpGet(activity, webView, bridgeListener).execute(url, callback, retFmt);
        });
    }

    @JavascriptInterface
    public void httpPostInter(String url, String params, String callback, String retFmt, String isCrypt){

        activity.runOnUiThread(() -> {
            // isCrypt must be exactly the string "true" for the request body to be encrypted;
            // params is a query-style string such as "a=1&b=2".
            new BschBridgeHttpPost(activity, webView, bridgeListener).execute(url,params, callback, retFmt, isCrypt);
        });

    }

    @JavascriptInterface
    public void postFileInter(String url,
                              String paramStr,
                              String callback,
                              String retFmt,
                              int type){

        activity.runOnUiThread(() -> {
            // type is handed to the file picker; BschBridgePostFile defines 0 for images and 1 for
            // videos.
            new BschBridgePostFile(activity, webView, bridgeListener).execute(url,paramStr, callback, retFmt, type);
        });

    }

    @JavascriptInterface
    public void scanQRCodeInner(String callback){
        activity.runOnUiThread(() -> {
            // Same steps as BschBridgeScanQRCode.execute, inlined here; String.valueOf turns a
            // null value into the text "null" before escaping.
            CaptureActivity.startActivity(activity,(captureActivity, value) -> {
                //关闭扫描二维码界面
                captureActivity.finish();
                String[] callbackParams = new String[1];
                // escape so the scanned text stays inside the JS string literal
                callbackParams[0] = "'" + escapeJs(String.valueOf(value)) + "'";
                doCallback(callback, callbackParams);
                return 1;
            });
        });
    }

    @JavascriptInterface
    public void addRightBtnInner(String iconurl, String callback, String iconurl2, String callback2){
        BschLog.logi("addRightBtn: " + iconurl + "," + callback + "," + iconurl2 + "," + callback2);
        activity.runOnUiThread(() -> {
            // Each click runs its page callback with no arguments, so a callback named "onTap"
            // produces the script "javascript:{onTap();}".
            bridgeListener.onBridgeAddRightBtn(iconurl,
                    (view)-> {doCallback(callback, null);},
                    iconurl2,
                    (view)-> doCallback(callback2, null));
        });
    }

    @JavascriptInterface
    public void addRightTextBtnInner(String title, String callback, String title2, String callback2){
        activity.runOnUiThread(() -> {
            bridgeListener.onBridgeAddRightTextBtn(title,
                    (view)-> doCallback(callback, null),
                    title2,
                    (view)-> {doCallback(callback2, null);});

        });
    }

    @JavascriptInterface
    public void addRightBadgeBtnInner(String iconurl,
                                      String callback,
                                      String badge,
                                      String iconurl2,
                                      String callback2,
                                      String badge2){
        activity.runOnUiThread(() -> {
            // The badge strings arrive as text and are parsed into ints inside the helper, falling
            // back to 0.
            new BschBridgeAddRightBadgeBtn(activity, webView, bridgeListener).execute(iconurl,callback,badge,iconurl2,callback2,badge2);
        });
    }



    

    @JavascriptInterface
    public void removeRightBtn(){
        activity.runOnUiThread(()->{
            bridgeListener.onBridgeRemoveRightBtn();
        });
    }


    @JavascriptInterface
    public void setBadge(String type){

    }

    @JavascriptInterface
    public void setRightDropInner(String items,
                                  String callback,
                                  String type){
         // items and type go to the host untouched; a selection calls callback with either an
         // index or a row and column.
         activity.runOnUiThread(() -> {
             new BschBridgeSetRightDrop(activity, webView, bridgeListener).execute(items, callback, type);
         });
    }

    @JavascriptInterface
    public void setTitleDropInner(String title,
                                  String callback,
                                  String type){
        activity.runOnUiThread(() -> {
            new BschBridgeSetTitleDrop(activity, webView, bridgeListener).execute(title,callback, type);
        });
    }

    @JavascriptInterface
    public void icbcPayInner(String tranData,
                             String merSign,
                             String merCert,
                             String channel,
                             String callback){
        activity.runOnUiThread(() -> {
            BschLog.logi(tranData);
        });
    }

    /**
     * Created lazily on the first share and reused for later ones; it is only touched inside
     * runOnUiThread.
     */
    private BottomSharePopup mSharePop;

    @JavascriptInterface
    public void shareInner(String title, String content, String url, String imgUrl){
        BschLog.logi(title + "," + content + "," + url + "," + imgUrl);

        activity.runOnUiThread(()->{
            if(mSharePop == null){
                // Errors show the message from the popup as a toast, and a successful share shows
                // a fixed toast text.
                mSharePop = (BottomSharePopup) new BottomSharePopup(activity) {
                    @Override
                    public void socialError(String msg) {

                        ToastUtil.show(msg);
                    }

                    @Override
                    public void shareSuccess(int type) {
                        ToastUtil.show("分享成功");
                    }
                }.createPopup();
            }

            // The popup is anchored on the WebView and receives the image, title, content and link
            // given by the page.
            mSharePop.show(webView, imgUrl, title, content, url);
        });

    }


    /** Escapes text to stand inside a single-quoted JavaScript string literal. */
    static String escapeJs(String text) {
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again, e.g. a'b\ becomes a\'b\\; U+2028 and U+2029 count as line terminators
        // in JavaScript strings and are escaped too.
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    /**
     * Joins the params with commas inside a call to the named function, e.g. callback "cb" with
     * params {"'ok'", "200"} gives "javascript:{cb('ok',200);}". The name and params are inserted
     * verbatim, so callers quote and escape text themselves.
     */
    protected void doCallback(String callback, String[] params){

        String callbackName = callback;

        StringBuilder stringBuilder = new StringBuilder("javascript:{" + callbackName + "(");

        if(params != null){

            for (String param : params) {
                // Only CRLF pairs are removed here; a lone \r or \n stays, so text params rely on
                // escapeJs for those.
                stringBuilder.append(param.replaceAll("\r\n",""));
                stringBuilder.append(",");
            }
            // Drops the trailing comma; an empty array skips this and the call closes as "cb()".
            if(params.length > 0){
                stringBuilder.deleteCharAt(stringBuilder.length()-1);
            }

        }
        stringBuilder.append(");}");

        String callbackStr = stringBuilder.toString();

        evaluateJavascript(callbackStr);

    }

    //删除回调引用
    private void deleteCallback(String callbackName){

        String callbackStr = "javascript:{delete " + callbackName + ";}";
        evaluateJavascript(callbackStr);
    }


    /**
     * Stores a JavaScript function expression on window.callbackList under a generated key and
     * returns the path to it, so the result can be passed to doCallback as a callback name. The
     * key is "_", the current millis, "_", and a number from 0 to 100 from Math.round.
     */
    protected String injectionFunc(String callback){

        String name = "_" + System.currentTimeMillis() + "_" + Math.round(Math.random() * 100);
        StringBuilder stringBuilder = new StringBuilder();

        // The "||{}" keeps entries already stored when the map exists from earlier calls.
        stringBuilder.append("window.callbackList=window.callbackList||{};");
        stringBuilder.append("window.callbackList['");
        stringBuilder.append(name);
        stringBuilder.append("']=");
        stringBuilder.append(callback);
        stringBuilder.append(";");

        String js = stringBuilder.toString();
        evaluateJavascript(js);

        // The leading underscore makes the key a valid identifier, so dotted access works even
        // though the key is mostly digits.
        return "window.callbackList." + name;
    }

    /**
     * Reads the "jsbridge" asset completely, decrypts it if DCryptor marks it as encrypted,
     * decodes it as UTF-8 and evaluates it in the page. On IOException the trace is printed and
     * nothing is injected.
     */
    public void onLoaded(){
        try {
            InputStream inStream = activity.getAssets().open("jsbridge");

            ByteBuffer byteBuffer = ByteBuffer.allocate(inStream.available());
            byte[] buf = new byte[1024];
            int len;
            while ((len = inStream.read(buf)) != -1) {
                byteBuffer.put(buf, 0, len);
            }
            inStream.close();

            byte[] buf1 = byteBuffer.array();
            // The check lets both encrypted and plain asset contents load through the same path.
            if(DCryptor.isEncrypted(buf1)){
                buf1 = DCryptor.decrypt(buf1);
            }
            String jsContent =  new String(buf1, "utf-8");
            evaluateJavascript(jsContent);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs script in the page and discards its result. Inside evaluateJavascript, the leading
     * "javascript:" from doCallback parses as a statement label, so the same string also works
     * with the loadUrl path.
     */
    private void evaluateJavascript(String js){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // 此 方法在安卓4.4以上的手机能用
            webView.evaluateJavascript(js, (value) -> {});
        }else{
            webView.loadUrl(js);
        }
    }
}
