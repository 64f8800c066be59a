package com.elterel.modules.util.socialhelper.entities;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * 分享内容: the target kind (type, a platform specific code) and the share fields in a Bundle,
 * built by the platform entities' factory methods and read by SocialHelper.
 */
public class ShareEntity {

    protected final int type;
    protected final Bundle params;

    protected ShareEntity(int type) {
        this.type = type;
        // Each entity gets its own Bundle. getParams returns this same object, so a caller's
        // changes to it show up in the entity.
        this.params = new Bundle();
    }

    public int getType() {
        return type;
    }

    public Bundle getParams() {
        return params;
    }

    /**
     * Empty values are left out, so a missing field reads back as null.
     */
    static void addParams(Bundle params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.putString(key, value);
        }
    }
}
