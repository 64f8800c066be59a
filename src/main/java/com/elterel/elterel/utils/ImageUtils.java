package com.elterel.elterel.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Bitmap helpers for the image cache and the profile picture: scaling, centre cutting, circle
 * and rounded-corner masks, and saving to a file. A null bitmap gives null back.
 */
public class ImageUtils {
    /** Ring width as a share of the image side, for getRingBoderBitmap. */
    private static final float RING_WIDTH_RATIO = 0.04f;

    /** Scales the bitmap to exactly width x height (the aspect ratio is not kept). */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        // Null or non-positive sizes return the input unchanged instead of throwing.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // No copy is made when the size already matches, so the result may be the input bitmap
        // itself.
        if (w == width && h == height) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale((float) width / w, (float) height / h);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    /**
     * Cuts the largest centred part with the aspect ratio of width x height and scales it to that
     * size, so the picture is not distorted.
     */
    public static Bitmap zoomCutBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cutW = w;
        int cutH = h;
        // Compare w/h with width/height without division: wider than the target cuts the sides,
        // taller cuts top and bottom.
        if ((long) w * height > (long) h * width) {
            // At least one pixel is kept even for extreme aspect ratios.
            cutW = Math.max(1, (int) ((long) h * width / height));
        } else {
            cutH = Math.max(1, (int) ((long) w * height / width));
        }
        int x = (w - cutW) / 2;
        int y = (h - cutH) / 2;
        Matrix matrix = new Matrix();
        // Scales the cut part to the target: a 500 px side to 640 is a factor of 1.28.
        matrix.postScale((float) width / cutW, (float) height / cutH);
        return Bitmap.createBitmap(bitmap, x, y, cutW, cutH, matrix, true);
    }

    /**
     * Saves the bitmap as PNG (keeping transparency for the masked images) to fileName, creating
     * the folder when needed. Returns false when it could not be written.
     */
    public static boolean saveImage(String fileName, Bitmap bitmap) {
        if (bitmap == null || fileName == null) {
            return false;
        }
        File file = new File(fileName);
        File dir = file.getParentFile();
        // The mkdirs result is not checked; a folder that could not be made shows up as an
        // exception from the stream, which returns false.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect; ok is false when the bitmap
            // could not be encoded.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            return ok;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Centred circle of the bitmap (diameter = shorter side); outside is transparent. */
    public static Bitmap getCircleMaskBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // For 300x200 the diameter is 200, with left = 50 and top = 0 taking the centre.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        float r = size / 2f;
        // Starts fully transparent, so everything outside the circle stays clear.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(r, r, r, paint);
        // SRC_IN keeps the photo's pixels only where the circle was drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        Rect src = new Rect(left, top, left + size, top + size);
        canvas.drawBitmap(bitmap, src, new Rect(0, 0, size, size), paint);
        return output;
    }

    /** The circle of getCircleMaskBitmap with a white ring drawn around its edge. */
    public static Bitmap getRingBoderBitmap(Bitmap bitmap) {
        Bitmap circle = getCircleMaskBitmap(bitmap);
        if (circle == null) {
            return null;
        }
        int size = circle.getWidth();
        // 4% of the side, at least 1 px: a 200 px circle gets an 8 px ring.
        float ringWidth = Math.max(1f, size * RING_WIDTH_RATIO);
        // Draws onto the new circle bitmap itself; the caller's bitmap is not changed.
        Canvas canvas = new Canvas(circle);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(Color.WHITE);
        float r = size / 2f;
        // A stroke is centred on its path, so the radius is pulled in by half the width: 100 - 4 =
        // 96 keeps the ring inside.
        canvas.drawCircle(r, r, r - ringWidth / 2f, paint);
        return circle;
    }

    /** The bitmap with its corners rounded by cornerRadius pixels; corners are transparent. */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int cornerRadius) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        Rect rect = new Rect(0, 0, w, h);
        canvas.drawARGB(0, 0, 0, 0);
        // drawRoundRect makes the mask; SRC_IN below keeps only the photo's pixels inside it.
        canvas.drawRoundRect(new RectF(rect), cornerRadius, cornerRadius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
