/*
 * Serves downloads either from a file cache or through a task queue, behind one lazily created
 * instance. initialize must run first. It creates the FileCache for the given directory and hands
 * it to the TaskQueue. Until then, enqueueDownload and isDownloadComplete fail on a null store.
 * Cached requests are answered at once, and others become DownloadOperations on the queue.
 */
package com.quarovex.quarovex.data.managers;

import com.quarovex.quarovex.data.cache.DownloadListener;
import com.quarovex.quarovex.data.cache.DownloadOperation;
import com.quarovex.quarovex.data.cache.DownloadRequest;
import com.quarovex.quarovex.data.cache.FileCache;
import com.quarovex.quarovex.data.cache.FileDownload;
import com.quarovex.quarovex.data.cache.TaskQueue;
import com.quarovex.quarovex.util.Logger;

import java.util.ArrayList;

public class FileDownloadManager {
  private static FileDownloadManager instance;
  private TaskQueue downloadQueue;
  private FileCache downloadStore;

  private FileDownloadManager() {
    downloadQueue = new TaskQueue();
  }

  public static FileDownloadManager getInstance() {
    if (instance == null) {
      instance = new FileDownloadManager();
    }

    return instance;
  }

  public void enqueueDownload(DownloadRequest downloadRequest) {
    // Check if already downloaded or exists
    if (!isDownloadComplete(downloadRequest)) {
      DownloadOperation downloadOperation = new DownloadOperation(downloadRequest);

      Logger.log( "FileDownloadManager", String.format("Queueing download of url %s", downloadRequest.getUrl()));

      downloadQueue.enqueue(downloadOperation);
    } else {
      Logger.log( "FileDownloadManager", String.format("Download of url %s already complete", downloadRequest.getUrl()));

      // A cached request never reaches the queue. Its listeners get onComplete right away on the
      // caller's thread, and null listeners are skipped.
      FileDownload downloaded = downloadStore.get(downloadRequest);

      ArrayList<DownloadListener> listeners = downloadRequest.getListeners();
      for (int i = 0; i < listeners.size(); i++) {
        DownloadListener listener = listeners.get(i);
        if (listener != null) {
          listener.onComplete(downloadRequest, downloaded);
        }
      }
    }
  }

  public void initialize(String cacheDir) {
    downloadStore = new FileCache();
    downloadStore.setCacheDir(cacheDir);
    // Calling initialize again replaces the store for both this class and the queue.
    downloadQueue.setCache(downloadStore);
  }

  public boolean isDownloadComplete(DownloadRequest downloadRequest) {
    return downloadStore.isCached(downloadRequest);
  }
}
