/*
 * Requests navigation to another module by sending an in-process local broadcast that uses the
 * public action and extra-key constants. A receiver registered for that action reads the target
 * tag and the optional parameter. A null or empty parameter leaves the param extra out rather than
 * sending an empty string.
 */
package com.elterel.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class ModuleNav {

	public static final String BSCH_MOD_NAV_BROADCAST_ACTION = "BSCH_MOD_NAV_BROADCAST_ACTION";
	public static final String BSCH_MOD_NAV_BROADCAST_TAG_KEY = "tag";
    public static final String BSCH_MOD_NAV_BROADCAST_PARAM_KEY = "param";

    public static void navWithTag(Context context, String modTag, String param) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent();
        intent.setAction(BSCH_MOD_NAV_BROADCAST_ACTION);
        intent.putExtra(BSCH_MOD_NAV_BROADCAST_TAG_KEY, modTag);
        if (param != null && !param.isEmpty()) {
            intent.putExtra(BSCH_MOD_NAV_BROADCAST_PARAM_KEY, param);
        }
        localBroadcastManager.sendBroadcast(intent);
    }

    public static void navWithTag(Context context, String modTag) {
        navWithTag(context, modTag, null);
	}
}
