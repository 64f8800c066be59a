// Stand-in for the PictureSelector library (com.luck.picture.lib), written from this app's calls:
// how the picker's screens load a picture (a file path or URL) into an ImageView.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
