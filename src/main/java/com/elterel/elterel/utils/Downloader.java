/*
 * Queues download tasks and runs at most five at a time through DHttp, retrying failures. addTask
 * drops tasks that lack a URL or file name, or whose URL and file name both match a waiting task
 * ignoring case, then calls downloadNext, which starts at most one task per call. The completion
 * callback starts the next task. A task is tried up to three times and is then reported with
 * errCode 1, while a 200 response reports errCode 0.
 */
package com.elterel.elterel.utils;

import com.elterel.utils.http.DHttp;

import java.util.ArrayList;
import java.util.List;

public enum  Downloader {
  Inst;

  private static final int POOL_SIZE = 5;
  private static final int TRY_COUNT = 3;

  private List<DownloadTask> taskList = new ArrayList<>();
  private List<DHttp> connections = new ArrayList<>();

  public void addTask(DownloadTask task) {
    if(task == null || task.getUrl() == null || task.getUrl().isEmpty() || task.getFileName() == null || task.getFileName().isEmpty())
      return;

    if(hasSaveTask(task))
      return;

    taskList.add(task);
    downloadNext();
  }

  /**
   * Only waiting tasks are compared; a task already taken off the list for downloading is not.
   */
  private boolean hasSaveTask(DownloadTask newTask) {
    for(DownloadTask task:taskList) {
      if(task.getUrl().equalsIgnoreCase(newTask.getUrl()) && task.getFileName().equalsIgnoreCase(newTask.getFileName()))
        return true;
    }
    return false;
  }

  private void downloadNext() {
    if(connections.size() >= POOL_SIZE || taskList.isEmpty())
      return;

    DownloadTask task = taskList.get(0);
    taskList.remove(0);
    // The count is raised before each attempt, so a failure re-queues the task after attempts 1
    // and 2 and reports it after attempt 3.
    task.setTryCount(task.getTryCount() + 1);

    DHttp http = new DHttp();
    connections.add(http);
    http.download(task.getUrl(), task.getFileName(), response -> {
      DownloadTask task1 = (DownloadTask) response.getUserInfo();
      if(task1.getListener() != null) {
        if(response.getRespCode() == 200) {
          task1.setErrCode(0);
          task1.getListener().onDownloadTaskFinished(task1);
        } else {
          if(task1.getTryCount() < TRY_COUNT)
            taskList.add(task1);
          else {
            task1.setErrCode(1);
            task1.getListener().onDownloadTaskFinished(task1);
          }
        }
        connections.remove(http);
        downloadNext();
      }
    }, task);
  }
}
