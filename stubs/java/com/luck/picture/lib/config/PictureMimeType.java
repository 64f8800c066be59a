// Stand-in for the PictureSelector library (com.luck.picture.lib), written from this app's calls:
// the media groups openGallery takes and the group of a MIME string.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    /** Images and videos. */
    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static int ofAudio() {
        return 3;
    }

    /**
     * The group of a MIME string such as "video/mp4": 2 for video, 3 for audio, otherwise 1
     * (image), also for null or an unknown string.
     */
    public static int getMimeType(String mimeType) {
        if (mimeType != null) {
            String m = mimeType.trim().toLowerCase(java.util.Locale.US);
            if (m.startsWith("video")) {
                return ofVideo();
            }
            if (m.startsWith("audio")) {
                return ofAudio();
            }
        }
        return ofImage();
    }
}
