/*
 * Static onAudioClick that accepts a listener and does nothing.
 */
package com.elterel.modules.widget.ppw;

public abstract class BottomPublishPopup$onItemClickListener$$CC {
    public static void onAudioClick(BottomPublishPopup.onItemClickListener listener) {

    }
}
