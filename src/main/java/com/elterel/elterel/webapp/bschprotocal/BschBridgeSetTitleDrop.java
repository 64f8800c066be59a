/*
 * Asks the host to show a title drop-down and reports the picked ClassAndStuBean to the page as
 * five single-quoted strings, taken from getSchSerID, getClassID, getUserID, getUserName and
 * getUserTypeSign in that order.
 */
package com.elterel.elterel.webapp.bschprotocal;

import android.app.Activity;

import com.elterel.modules.model.bean.ClassAndStuBean;
import com.tencent.smtt.sdk.WebView;

public class BschBridgeSetTitleDrop extends BschBridge {

    public BschBridgeSetTitleDrop(Activity activity, WebView webView, BschBridgeListener bridgeListener){
        super(activity, webView, bridgeListener);
    }

    public void execute(String title,
                        String callback,
                        String type){

        bridgeListener.onBridgeSetTitleDrop(title,type, (selectBean)-> {
            String []params = new String[5];
            // String concatenation turns a null getter result into the text 'null' rather than
            // failing.
            params[0] = "'" + selectBean.getSchSerID() +"'";
            params[1] = "'" + selectBean.getClassID() + "'";
            params[2] = "'" + selectBean.getUserID() + "'";
            params[3] = "'" + selectBean.getUserName() + "'";
            params[4] = "'" + selectBean.getUserTypeSign() + "'";
            doCallback(callback, params);
        });
    }

    public interface BschBridgeSetTitleDropListener{
        void onSelectChanged(ClassAndStuBean selectBean);
    }
}
