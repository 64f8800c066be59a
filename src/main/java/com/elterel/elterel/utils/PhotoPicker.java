/*
 * The caller starts a pick with pickPhoto or pickVideo and later passes the Intent it gets in
 * onActivityResult to getPhotoBitmap or getPicturePath. pick stores the application context, which
 * path resolution reads later; when pick has not run, the application instance is used instead.
 * getPicturePath tries the cheapest source first: a file Uri's path, then the DATA column found
 * through mediaStorePath and dataColumn, and only when no readable path comes back does it copy
 * the stream with copyToCache. getPhotoBitmap builds on that path and decodes at a reduced size
 * before the final cut.
 */
package com.elterel.elterel.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.elterel.elterel.BschApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a photo or video from the gallery (ACTION_PICK, or ACTION_GET_CONTENT when no gallery
 * handles it) and turns the returned Uri into a file path: a file Uri's own path, the MediaStore
 * DATA column of a content Uri, or else a copy of the content stream in the cache folder
 * "picker".
 */
public enum PhotoPicker {
    Inst;

    /**
     * Serves both as the side of the final square and as the lower bound when choosing the decode
     * sample size.
     */
    private static final int PHOTO_SIZE = 640;

    /**
     * The application context rather than the activity, so this singleton holds no Activity after
     * it closes.
     */
    private Context mContext;

    public void pickPhoto(Activity activity, int requestCode) {
        pick(activity, requestCode, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    }

    public void pickVideo(Activity activity, int requestCode) {
        pick(activity, requestCode, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
    }

    private void pick(Activity activity, int requestCode, Uri mediaUri, String type) {
        mContext = activity.getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(mediaUri, type);
        // No app answers ACTION_PICK for this type, so the generic content chooser is used;
        // CATEGORY_OPENABLE limits it to content that can be opened as a stream, which copyToCache
        // relies on.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(type);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The picked photo cut and scaled to 640 x 640 (as PhotoTaker does), or null when nothing
     * was picked or it cannot be decoded.
     */
    public Bitmap getPhotoBitmap(Intent data) {
        String path = getPicturePath(data);
        if (path == null) {
            return null;
        }
        // Decode at a reduced sample size first, keeping the shorter side at least 640 px.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode returns no bitmap and only fills outWidth and outHeight.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        int minSide = Math.min(options.outWidth, options.outHeight);
        // Halves while the shorter side stays at least 640. For a 3000 x 4000 photo: 3000/2 = 1500
        // gives sample 2, 3000/4 = 750 gives 4, and 3000/8 = 375 stops, so it decodes at about 750
        // x 1000. When the bounds could not be read, minSide is not positive and sample stays 1.
        while (minSide > 0 && minSide / (sample * 2) >= PHOTO_SIZE) {
            sample *= 2;
        }
        // New options, so inJustDecodeBounds is false again and this decode returns pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            // For the 750 x 1000 example, the centred 750 x 750 square is kept and scaled down to
            // 640 x 640.
            bitmap = ImageUtils.zoomCutBitmap(bitmap, PHOTO_SIZE, PHOTO_SIZE);
        }
        return bitmap;
    }

    /** The file path of the picked item, or null when there is none or it cannot be read. */
    public String getPicturePath(Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        Context context = context();
        if (context == null) {
            return null;
        }

        // A file Uri's path is returned without checking that it exists or can be read.
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        String path = mediaStorePath(context, uri);
        // An empty or unreadable DATA path is not used, and the stream copy is tried instead.
        if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private Context context() {
        if (mContext != null) {
            return mContext;
        }
        return BschApplication.inst();
    }

    private String mediaStorePath(Context context, Uri uri) {
        try {
            // Document Uris come from the document picker on KITKAT and later; getDocumentId needs
            // that API.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && DocumentsContract.isDocumentUri(context, uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                // A media document id is "type:rowId"; the type picks the MediaStore table and the
                // row id is matched against _ID.
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // Document ids look like "image:123".
                    String[] parts = docId.split(":");
                    if (parts.length < 2) {
                        return null;
                    }
                    Uri contentUri;
                    if ("image".equals(parts[0])) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(parts[0])) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(parts[0])) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    } else {
                        return null;
                    }
                    return dataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?",
                            new String[]{parts[1]});
                }
                // A download document id is used as the row id in public_downloads; an id that
                // does not parse as a long gives null, so the stream is copied.
                if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    try {
                        Uri contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                        return dataColumn(context, contentUri, null, null);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                }
                // Document Uris from any other provider get no path here and fall through to the
                // stream copy.
                return null;
            }
            // A plain content Uri that is not a document is queried directly for its DATA column.
            if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
                return dataColumn(context, uri, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The DATA column is deprecated, so results from it are checked by the caller before use.
     */
    @SuppressWarnings("deprecation")
    private String dataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                // getColumnIndex returns -1 when the provider left the requested column out of the
                // cursor.
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // Providers without a DATA column land here; the stream copy is tried next.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private String copyToCache(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        // The file extension comes from the Uri's MIME type; when none is known, the copy has no
        // extension.
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File dir = new File(context.getCacheDir(), "picker");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file is named after the current time in milliseconds.
        File file = new File(dir, System.currentTimeMillis() + (TextUtils.isEmpty(ext) ? "" : "." + ext));
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(uri);
            // openInputStream can return null, and then there is nothing to copy.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // A partly written copy is removed, so a failed copy leaves no file behind.
            file.delete();
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
