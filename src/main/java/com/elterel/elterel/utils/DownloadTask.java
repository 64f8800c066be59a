package com.elterel.elterel.utils;

/**
 * One file download for Downloader: the url, the local file name to save to, how many attempts
 * were made and the result code (0 success, 1 failed after the last try) given to the listener.
 */
public class DownloadTask {
  private String url;
  private String fileName;
  /**
   * Number of attempts made so far for this task.
   */
  private int tryCount;
  /**
   * Listeners must check for 0 before using the file, as ModSettingActivity does.
   */
  private int errCode;
  private DownloadListener listener;

  /**
   * The listener receives the task itself, so it can read errCode and fileName.
   */
  public interface DownloadListener {
    void onDownloadTaskFinished(DownloadTask task);
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public int getTryCount() {
    return tryCount;
  }

  public void setTryCount(int tryCount) {
    this.tryCount = tryCount;
  }

  public int getErrCode() {
    return errCode;
  }

  public void setErrCode(int errCode) {
    this.errCode = errCode;
  }

  public DownloadListener getListener() {
    return listener;
  }

  public void setListener(DownloadListener listener) {
    this.listener = listener;
  }
}
