/*
 * Contract the hosting screen implements so bridge calls can change its title, right-hand toolbar
 * buttons and drop-down menus, and open a file picker. Clicks come back through
 * View.OnClickListener, and selections come back through the listener interfaces nested in the
 * helper classes.
 */
package com.elterel.elterel.webapp.bschprotocal;

import android.view.View;

public interface BschBridgeListener {

    void onBridgeSetTitle(String title);
    void onBridgeAddRightBtn(String iconUrl, View.OnClickListener callback, String iconUrl2, View.OnClickListener callback2);
    void onBridgeAddRightTextBtn(String title, View.OnClickListener callback, String title2, View.OnClickListener callback2);
    /**
     * num1 and num2 are the parsed badge counts, 0 when the page sent text that is not a number.
     */
    void onBridgeAddRightBadgeBtn(String iconUrl, int num1, View.OnClickListener callback, String iconUrl2, int num2, View.OnClickListener callback2);
    /**
     * type is one of the BschBridgePostFile picker constants; the host reports chosen files
     * through postFileListener.
     */
    void onBridgeSelectFile(BschBridgePostFile.BschBridgePostFileListener postFileListener, int type);
    void onBridgeRemoveRightBtn();
    void onBridgeSetRightDrop(String items, String type, BschBridgeSetRightDrop.BschBridgeSetRightDropListener listener);
    void onBridgeSetTitleDrop(String title, String type, BschBridgeSetTitleDrop.BschBridgeSetTitleDropListener listener);
}
