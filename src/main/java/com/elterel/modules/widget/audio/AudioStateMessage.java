/*
 * Holds an int code and a payload object; obtain returns a fresh instance each call.
 */
package com.elterel.modules.widget.audio;

public class AudioStateMessage {

    public int what;

    public Object obj;

    public static AudioStateMessage obtain() {
        AudioStateMessage message = new AudioStateMessage();

        return message;
    }
}
