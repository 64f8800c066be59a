// Stand-in for the PictureSelector library (com.luck.picture.lib), written from this app's calls:
// request code and option constants.
package com.luck.picture.lib.config;

public final class PictureConfig {

    private PictureConfig() {
    }

    /** Request code the app uses for the picker. */
    public static final int CHOOSE_REQUEST = 188;

    /** selectionMode: one tap picks and returns. */
    public static final int SINGLE = 1;
    /** selectionMode: taps toggle up to maxSelectNum, a button returns them. */
    public static final int MULTIPLE = 2;

    /** Media groups, the same numbers PictureMimeType.getMimeType returns. */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
}
