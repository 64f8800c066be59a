/*
 * Launches the system camera to save a photo to a new file in the public Pictures directory, and
 * later decodes that file. takePhoto records the path in the singleton, so getPhotoBitmap and
 * getPicturePath see only the most recent call and return null before the first one.
 */
package com.elterel.elterel.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

public enum  PhotoTaker {
  Inst;

  private Uri pictureUri;
  private String picturePath;

  public void takePhoto(Activity activity, int requestCode) {
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    if(!dir.exists())
      dir.mkdirs();
    // The file is named by the current time in milliseconds so each capture gets a new file.
    File file = new File(dir, System.currentTimeMillis()+".jpg");
    //设置系统相机拍摄照片完成后图片文件的存放地址
    picturePath = file.getAbsolutePath();
    pictureUri = Uri.fromFile(file);
  /*
   *7.0系统开始 , 直接使用本地真实路径的Uri被认为是不安全的，会抛出一个FileUriExposedException异常
   * 而Fileprovider是一种特殊的内容提供器，使用了和内容提供器类似的机制来对数据进行保护，可以选择性的将封装过的Uri共享
   */
    if(Build.VERSION.SDK_INT > 23) {
      // The authority string must match a FileProvider declared for the app, or getUriForFile
      // throws.
      pictureUri = FileProvider.getUriForFile(activity, "com.elterel.elterel.ss.fileProvider", file);
      activity.grantUriPermission(activity.getPackageName(), pictureUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
    intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
    activity.startActivityForResult(intent, requestCode);
  }

  public Bitmap getPhotoBitmap() {
    Bitmap bitmap = null;
    if(picturePath != null && (picturePath.endsWith(".png") || picturePath.endsWith(".PNG") ||
        picturePath.endsWith(".jpg") || picturePath.endsWith(".JPG"))) {
      bitmap = BitmapFactory.decodeFile(picturePath);
      if (bitmap != null) {
        // Only names ending in .png or .jpg, in lower or upper case, reach this point; the decoded
        // bitmap is cropped and scaled to 640 by 640.
        bitmap = ImageUtils.zoomCutBitmap(bitmap, 640, 640);
      }
    }

    return bitmap;
  }

  public String getPicturePath() {
    return picturePath;
  }
}
