/*
 * Opens the QR scanner; on a result it closes the scanner and calls the page callback with the
 * scanned text as one escaped, single-quoted string, then returns 1 to the scanner.
 */
package com.elterel.elterel.webapp.bschprotocal;

import android.app.Activity;

import com.tencent.smtt.sdk.WebView;
import com.zxingscan.android.CaptureActivity;

public class BschBridgeScanQRCode extends BschBridge {

    public BschBridgeScanQRCode(Activity activity, WebView webView, BschBridgeListener bridgeListener){
        super(activity, webView, bridgeListener);
    }

    public void execute(String callback){

        // Unlike scanQRCodeInner in BschBridge, this method does not post to the UI thread itself,
        // so it runs on whatever thread calls execute.
        CaptureActivity.startActivity(activity,(captureActivity, value) -> {
            //关闭扫描二维码界面
            captureActivity.finish();
            String[] callbackParams = new String[1];
            // escape so the scanned text stays inside the JS string literal
            callbackParams[0] = "'" + escapeJs(String.valueOf(value)) + "'";
            doCallback(callback, callbackParams);
            return 1;
        });

    }
}
