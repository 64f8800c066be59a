/*
 * Contract for a share channel: share sends an entity's content and reports through the callback;
 * onDestroy ends its use.
 */
package com.elterel.modules.util.socialhelper;

import com.elterel.modules.util.socialhelper.callback.SocialShareCallback;
import com.elterel.modules.util.socialhelper.entities.ShareEntity;

public interface ISocial {
    //分享事件
    void share(SocialShareCallback callback, ShareEntity entity);

    void onDestroy();
}
