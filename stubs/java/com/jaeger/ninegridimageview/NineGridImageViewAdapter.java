/*
 * Stand-in for NineGridImageView's adapter (com.jaeger.ninegridimageview), written from this
 * app's calls: the grid creates its cells with generateImageView, fills each with onDisplayImage
 * and reports taps to onItemImageClick.
 */
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

public abstract class NineGridImageViewAdapter<T> {

    /** Loads one item into its cell. */
    protected abstract void onDisplayImage(Context context, ImageView imageView, T t);

    /** A tap on the cell at index; list is the data given to the grid. Does nothing by default. */
    protected void onItemImageClick(Context context, ImageView imageView, int index, List<T> list) {
    }

    /** Makes one cell; by default a centre-cropped ImageView. */
    protected ImageView generateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
