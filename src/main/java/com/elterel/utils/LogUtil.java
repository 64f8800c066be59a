/*
 * Appends timestamped lines to log files under a configurable root, with one file per name and per
 * day, week or month. Each public call builds the path, creating directories as needed, and opens
 * the file in append mode. It then tries briefly for an exclusive file lock and writes one UTF-8
 * line. Nothing is written until setLogRoot gives a non-empty root, and any failure is printed and
 * swallowed.
 */
package com.elterel.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 打印日志，暂只打印到文件
 * 
 */
public class LogUtil {

	private static int PER_DAY = 1;
	private static int PER_WEEK = 2;
	private static int PER_MONTH = 3;

	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat sdfMonth = new SimpleDateFormat("yyyy-MM");
	private static SimpleDateFormat sdfWeek = new SimpleDateFormat("yyyy-ww");
	private static SimpleDateFormat sdfDay = new SimpleDateFormat("yyyy-MM-dd");

	private static String logRoot = "";

  public static void logPerDay(String log, String fname) {
    log(log, fname, PER_DAY);
  }

  public static void logPerWeek(String log, String fname) {
    log(log, fname, PER_WEEK);
  }

  public static void logPerMonth(String log, String fname) {
    log(log, fname, PER_MONTH);
  }

  private static String path(String fname, int type) {
    return path("runlog", fname, type);
  }

  public static void setLogRoot(String dir) {
    logRoot = dir;
  }

  private static String path(String root, String fname, int type) {
    // logRoot is concatenated as is, so it needs a trailing separator. For example, root
    // "/data/x/", name "net" and PER_DAY give /data/x/runlog/net/net_d followed by the yyyy-MM-dd
    // date, so a new file starts each day.
    String path = logRoot + root + "/";
    File dir = new File(path);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    path += fname + "/";
    File dir1 = new File(path);
    if (!dir1.exists()) {
      dir1.mkdirs();
    }

    path += fname;

    // A type matching none of the three constants adds no suffix, giving a single file that never
    // rotates.
    if (type == PER_MONTH)
      path += "_m" + sdfMonth.format(new Date());
    else if (type == PER_WEEK)
      path += "_w" + sdfWeek.format(new Date());
    else if (type == PER_DAY)
      path += "_d" + sdfDay.format(new Date());

    return path;
  }

  private static void log(String log, String fname, int type) {
    try {
      // The root is echoed to the Android log on every call, even when it is empty and nothing is
      // written.
      BschLog.logi("log path: " + logRoot);

      if (TextUtils.isEmpty(logRoot)) return;
      String path = path(fname, type);
      FileOutputStream fos = null;
      FileLock fl = null;
      try {
        fos = new FileOutputStream(path, true);
        FileChannel fc = fos.getChannel();
        // wait up to about a second for the file lock, then write anyway
        for (int i = 0; i < 1000; i++) {
          fl = tryLock(fc);
          if (fl != null) break;
          Thread.sleep(1);
        }

        fos.write(
            (log + " time: " + sdf.format(new Date()) + "\n").getBytes("utf-8"));
      } finally {
        // The lock is released before the stream closes, because releasing a lock on an already
        // closed channel throws.
        if (fl != null) fl.release();
        if (fos != null) fos.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
	}

  /**
   * Returns null instead of failing when this process already holds an overlapping lock, for
   * example from another thread, so the caller's loop can retry; other I/O errors propagate as a
   * new IOException to log's outer catch.
   */
  private static FileLock tryLock(FileChannel fc) throws IOException {
    FileLock lock = null;
    try {
      lock = fc.tryLock();
    } catch (OverlappingFileLockException e) {
    } catch (IOException e) {
      throw new IOException();
    }
    return lock;
  }
}
