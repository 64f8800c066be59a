/*
 * Adds up to two toolbar icon buttons carrying numeric badges: the badge strings become ints, and
 * each click runs the matching page callback with no arguments.
 */
package com.elterel.elterel.webapp.bschprotocal;

import android.app.Activity;

import com.tencent.smtt.sdk.WebView;

public  class BschBridgeAddRightBadgeBtn extends BschBridgeAddRightBtn {

    public BschBridgeAddRightBadgeBtn(Activity activity, WebView webView, BschBridgeListener bridgeListener){
        super(activity, webView, bridgeListener);
    }
    public void execute(String iconurl,
                             String callback,
                             String badge,
                             String iconurl2,
                             String callback2,
                             String badge2){
        int ibadge , ibadge2;
        // Both counts start at 0 and are parsed inside one try, so a failure keeps any value
        // parsed so far: badge "x" leaves both at 0, while "3" and "x" give 3 and 0; a null badge
        // also throws and is caught.
        ibadge = ibadge2 = 0;
        try{
            ibadge = Integer.parseInt(badge);
            if(badge2 != null){
                ibadge2 = Integer.parseInt(badge2);
            }
        }catch (Exception e){}

        bridgeListener.onBridgeAddRightBadgeBtn(iconurl,
                ibadge,
                (view)-> doCallback(callback, null),
                iconurl2,
                ibadge2,
                (view)-> {doCallback(callback2, null);});

    }

}
