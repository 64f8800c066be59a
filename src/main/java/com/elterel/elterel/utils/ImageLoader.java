/*
 * Loads a local image file on a fixed pool of five threads, optionally downloading it first, then
 * scales and shapes it and caches the result on disk. addTask hands a LoadTask to the pool. Its
 * run method calls loadFile, which decodes the image and reports success to the listener itself,
 * while run reports the errors. If the file is missing and a URL is set, run downloads the file
 * synchronously with DHttp and calls loadFile again. Processed images are saved beside the source
 * under a name with a type and size suffix, and later loads reuse them.
 */
package com.elterel.elterel.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.elterel.utils.http.DHttp;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum ImageLoader {
  Inst;

  public static final int SUCCESS = 0;
  public static final int ERR_FILE_NOT_FOUND = 1;
  public static final int ERR_DOWNLOAD_FAILED = 2;
  public static final int ERR_EXCEPTION = 3;

  public static final int IMG_TYPE_RAW = 1;//仅缩放
  public static final int IMG_TYPE_RING_BODER = 2;//圈圈
  public static final int IMG_TYPE_CIRCLE_MASK = 3;//头像
  public static final int IMG_TYPE_ROUND_RECT = 4;//圆角矩形

  /**
   * Listener callbacks run on these pool threads, not on the thread that called addTask.
   */
  private ExecutorService executor = Executors.newFixedThreadPool(5);

  /**
   * Synchronized map shared by all pool threads; only IMG_TYPE_RAW with scaleSize 0 reads or writes
   * it, keyed by file name.
   */
  public Map<String, Bitmap> memCacheMap = Collections.synchronizedMap(new HashMap<String, Bitmap>());

  public void addTask(LoadTask task) {
    executor.execute(task);
  }

  public interface LoadListener {
    void onImageLoadOver(int errCode, LoadTask task, Bitmap bitmap);
  }

  public static class LoadTask implements Runnable {
    private String url;
    private String fileName;
    /**
     * Defaults to 0, which matches no IMG_TYPE constant, so loadFile returns ERR_EXCEPTION unless
     * setType is called.
     */
    private int type;
    private int cornerRadius;
    /**
     * 0 skips scaling, but for the shaped types it still goes into the cached file name, as in
     * a.jpg_circle_0.
     */
    private int scaleSize;
    private boolean memCache = false;
    private LoadListener listener;
    /**
     * Not read by the loader; it is carried so the listener can match a callback to the caller's
     * own data.
     */
    private Map<String, Object> userInfo;

    public LoadTask(String fileName) {
      this.fileName = fileName;
    }

    public LoadTask(String url, String fileName) {
      this.url = url;
      this.fileName = fileName;
    }

    @Override
    public void run() {
      try {
        // With no listener the task does nothing, since every result is delivered through it.
        if (listener != null) {
          int err = loadFile();
          if (err != SUCCESS) {
            if (err == ERR_FILE_NOT_FOUND) {
              if (TextUtils.isEmpty(url)) {
                listener.onImageLoadOver(ERR_FILE_NOT_FOUND, this, null);
              } else {
                try {
                  DHttp http = new DHttp();
                  // Blocking download into fileName itself, so the second loadFile call finds the
                  // source file.
                  DHttp.DHttpResponse response = http.download(url, fileName);
                  if (response.getRespCode() != 200) {
                    listener.onImageLoadOver(ERR_DOWNLOAD_FAILED, this, null);
                  } else {
                    // A second miss after a 200 response is reported as file not found, not as a
                    // download failure.
                    if ((err = loadFile()) != SUCCESS)
                      listener.onImageLoadOver(ERR_FILE_NOT_FOUND, this, null);
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                  listener.onImageLoadOver(ERR_DOWNLOAD_FAILED, this, null);
                }
              }
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        // This is reached only from inside the listener check, so listener is set here.
        listener.onImageLoadOver(ERR_EXCEPTION, this, null);
      }
    }

    /**
     * Returns SUCCESS after handing the bitmap to the listener, or returns an error code without
     * calling it, leaving run to decide how errors are reported. Each shaped branch first looks
     * for its suffixed file and, if that file is absent, builds it from the source and saves it.
     */
    private int loadFile() throws IOException {
      int errCode = SUCCESS;
      if(type == IMG_TYPE_RAW) {
        if (scaleSize == 0) {
          // The map is read even when memCache is false, so an entry put by an earlier task is
          // returned to any later raw, unscaled load of the same file name.
          if(Inst.memCacheMap.containsKey(fileName)) {
            Bitmap bitmap = Inst.memCacheMap.get(fileName);
            listener.onImageLoadOver(SUCCESS, this, bitmap);
          } else {
            File file = new File(fileName);
            if (file.exists()) {
              Bitmap bitmap = BitmapFactory.decodeFile(fileName);
              listener.onImageLoadOver(SUCCESS, this, bitmap);
              if(this.memCache) {
                //加入内存缓存表.
                Inst.memCacheMap.put(fileName, bitmap);
              }
            } else
              errCode = ERR_FILE_NOT_FOUND;
          }
        } else {
          // For example, a.jpg with scaleSize 100 is cached as a.jpg_100; the raw type saves no
          // file when scaleSize is 0.
          String tmpName = fileName + "_" + scaleSize;
          File file = new File(tmpName);
          if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(tmpName);
            listener.onImageLoadOver(SUCCESS, this, bitmap);
          } else {
            File file1 = new File(fileName);
            if (file1.exists()) {
              Bitmap bitmap = BitmapFactory.decodeFile(fileName);
              bitmap = ImageUtils.zoomBitmap(bitmap, scaleSize, scaleSize);
              // The scaled bitmap is written out so the next load with the same size decodes it
              // directly instead of scaling again.
              ImageUtils.saveImage(tmpName, bitmap);
              listener.onImageLoadOver(SUCCESS, this, bitmap);
            } else
              errCode = ERR_FILE_NOT_FOUND;
          }
        }
      } else if(type == IMG_TYPE_CIRCLE_MASK) {
        String tmpName = fileName + "_circle_" + scaleSize;
        File file = new File(tmpName);
        if (file.exists()) {
          Bitmap bitmap = BitmapFactory.decodeFile(tmpName);
          listener.onImageLoadOver(SUCCESS, this, bitmap);
        } else {
          File file1 = new File(fileName);
          if (file1.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(fileName);
            if(scaleSize > 0)
              bitmap = ImageUtils.zoomBitmap(bitmap, scaleSize, scaleSize);
            // Scaling comes before masking, so the mask is applied at the final size.
            bitmap = ImageUtils.getCircleMaskBitmap(bitmap);
            ImageUtils.saveImage(tmpName, bitmap);
            listener.onImageLoadOver(SUCCESS, this, bitmap);
          } else
            errCode = ERR_FILE_NOT_FOUND;
        }
      } else if(type == IMG_TYPE_RING_BODER) {
        String tmpName = fileName + "_ringboder_" + scaleSize;
        File file = new File(tmpName);
        if (file.exists()) {
          Bitmap bitmap = BitmapFactory.decodeFile(tmpName);
          listener.onImageLoadOver(SUCCESS, this, bitmap);
        } else {
          File file1 = new File(fileName);
          if (file1.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(fileName);
            if(scaleSize > 0)
              bitmap = ImageUtils.zoomBitmap(bitmap, scaleSize, scaleSize);
            bitmap = ImageUtils.getRingBoderBitmap(bitmap);
            ImageUtils.saveImage(tmpName, bitmap);
            listener.onImageLoadOver(SUCCESS, this, bitmap);
          } else
            errCode = ERR_FILE_NOT_FOUND;
        }
      } else if(type == IMG_TYPE_ROUND_RECT) {
        String tmpName = fileName + "_roundrect_" + scaleSize;
        File file = new File(tmpName);
        if (file.exists()) {
          Bitmap bitmap = BitmapFactory.decodeFile(tmpName);
          listener.onImageLoadOver(SUCCESS, this, bitmap);
        } else {
          File file1 = new File(fileName);
          if (file1.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(fileName);
            if(scaleSize > 0)
              bitmap = ImageUtils.zoomBitmap(bitmap, scaleSize, scaleSize);
            // A cornerRadius of 0 leaves the corners square, and the result is still saved under
            // the roundrect name.
            if(cornerRadius > 0)
              bitmap = ImageUtils.getRoundedCornerBitmap(bitmap, cornerRadius);
            ImageUtils.saveImage(tmpName, bitmap);
            listener.onImageLoadOver(SUCCESS, this, bitmap);
          } else
            errCode = ERR_FILE_NOT_FOUND;
        }
      } else {
        errCode = ERR_EXCEPTION;
      }
      return errCode;
    }

    public void setListener(LoadListener listener) {
      this.listener = listener;
    }

    public String getFileName() {
      return fileName;
    }

    public void setFileName(String fileName) {
      this.fileName = fileName;
    }

    public int getType() {
      return type;
    }

    public void setType(int type) {
      this.type = type;
    }

    public int getScaleSize() {
      return scaleSize;
    }

    public void setScaleSize(int scaleSize) {
      this.scaleSize = scaleSize;
    }

    public Map<String, Object> getUserInfo() {
      return userInfo;
    }

    public void setUserInfo(Map<String, Object> userInfo) {
      this.userInfo = userInfo;
    }

    public int getCornerRadius() {
      return cornerRadius;
    }

    public void setCornerRadius(int cornerRadius) {
      this.cornerRadius = cornerRadius;
    }

    public boolean isMemCache() {
      return memCache;
    }

    public void setMemCache(boolean memCache) {
      this.memCache = memCache;
    }
  }
}
