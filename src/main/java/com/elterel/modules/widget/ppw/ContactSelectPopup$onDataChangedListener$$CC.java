/*
 * Static no-op counterparts of the listener's two default callbacks, each taking the listener as
 * its first argument and ignoring every argument.
 */
package com.elterel.modules.widget.ppw;

import java.util.List;

public abstract class ContactSelectPopup$onDataChangedListener$$CC {
    public static void onGetDataSuccess(ContactSelectPopup.onDataChangedListener _this, List classList, List mSutList) {
    }

    public static void onGetDataError(ContactSelectPopup.onDataChangedListener _this, int type) {
    }
}
