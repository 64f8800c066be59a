/*
 * Hands a drop-down item list and type to the host and turns each selection into a page callback:
 * a single index gives cb(2), and a grid position gives cb(1,3).
 */
package com.elterel.elterel.webapp.bschprotocal;

import android.app.Activity;

import com.tencent.smtt.sdk.WebView;

public class BschBridgeSetRightDrop extends BschBridge {

    public BschBridgeSetRightDrop(Activity activity, WebView webView, BschBridgeListener bridgeListener){
        super(activity, webView, bridgeListener);
    }

    public void execute(String items,
                        String callback,
                        String type){
        bridgeListener.onBridgeSetRightDrop(items, type, new BschBridgeSetRightDropListener() {
            @Override
            public void onSelectChanged(int index) {
                String[] params = new String[1];
                params[0] = index + "";
                doCallback(callback, params);
            }

            @Override
            public void onSelectChanged(int row, int col) {
                String[] params = new String[1];
                // The comma inside this single param becomes an argument separator in the
                // generated script, so the page receives row and col as two numbers.
                params[0] = row +","+col;
                doCallback(callback, params);
            }
        });

    }

    public interface BschBridgeSetRightDropListener{
        void onSelectChanged(int index);
        void onSelectChanged(int row ,int col);
    }
}
