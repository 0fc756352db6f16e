/*
 * Keeps the app-wide list of DownloadTask objects in memory and mirrors each status change into
 * the database through DBAccess. Tasks use status 0 for downloading, 1 for paused, 2 for complete
 * and 4 for unpacking. The one instance is made on the first getInstance call, which loads stored
 * rows and resumes interrupted completions; DownloadThread, the click listeners and PurchaseHelper
 * then share its live list. pauseDownload and removeTask raise DownloadService.interruptRequested
 * to stop the running loop, and completeDownload hands each finished file to FinishDownloadThread.
 */
package com.bridefen.android.screen.phone.down;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.bridefen.android.app.BookOpener;
import com.bridefen.android.cache.SecretUtil;
import com.bridefen.android.database.DBAccess;
import com.bridefen.android.exception.ApiException;
import com.bridefen.android.exception.ClientException;
import com.bridefen.android.exception.ResponseException;
import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.models.Book;
import com.bridefen.android.models.ProductItem;
import com.bridefen.android.network.NetworkUtil;
import com.bridefen.android.screen.phone.launch.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadTaskManager {
    private static DownloadTaskManager instance = null;
    private volatile List tasks;
    private String TAG = "DownloadTaskMng";
    /**
     * Created along with the manager, so its messages run on the looper of the thread that first
     * called getInstance.
     */
    Handler handler = new DownloadFinishHandler(this);

    private DownloadTaskManager() {
        tasks = new ArrayList();
    }

    private DownloadTaskManager(Context context) {
        tasks = new ArrayList();
        loadTasks(context);
    }

    /**
     * The context only matters on the first call; later calls return the existing instance and
     * ignore it.
     */
    public static DownloadTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadTaskManager(context);
        }
        return instance;
    }

    /**
     * Deletes the partial archive downloadDir/<id>.temp; a missing file is just not deleted.
     */
    private static void deleteTempFile(int bookId) {
        File file = new File(BookOpener.downloadDir + bookId + ".temp");
        file.delete();
    }

    /**
     * Replaces the empty list made by the constructor with the stored rows.
     */
    private void loadTasks(Context context) {
        DBAccess dbAccess = new DBAccess(context);
        tasks = dbAccess.getDownloadTasks();
        dbAccess.close();
        Iterator iterator = this.tasks.iterator();
        while (iterator.hasNext()) {
            DownloadTask task = (DownloadTask) iterator.next();
            // Resumes finishing work left over from an earlier run. Status 2 reruns the key lookup
            // and unpacking, and status 4 goes straight to unpacking. The key lookup goes to the
            // network, so it runs on a thread of its own, not on the (often main) calling thread.
            if (task.getStatus() == 2) {
                final int bookId = task.getId();
                final Context appContext = context;
                new Thread() {
                    public void run() {
                        completeDownload(bookId, appContext);
                    }
                }.start();
            } else if (task.getStatus() == 4) {
                FinishDownloadThread finishDownloadThread = new FinishDownloadThread(this, context, task.getId(), task.getContentId());
                finishDownloadThread.start();
            }
        }
    }

    /**
     * Returns the live list, not a copy; FinishDownloadThread removes from it while other callers
     * iterate it.
     */
    public List getTasks() {
        return this.tasks;
    }

    /**
     * Marks the first task with this id paused and persists its size and status; the result is
     * false whether or not a task matched.
     */
    public boolean pauseDownload(int bookId, Context context) {
        DBAccess dbAccess = new DBAccess(context);
        Iterator iterator = this.tasks.iterator();
        DownloadTask task = null;
        while (iterator.hasNext()) {
            task = (DownloadTask) iterator.next();
            if (task.getId() == bookId) {
                task.setStatus(1);
                dbAccess.updateDownloadTask(bookId, task.getDownloadedSize(),
                  task.getStatus());
                // Raising this flag makes DownloadThread leave its loop after the current transfer
                // returns.
                DownloadService.interruptRequested = true;
                break;
            }
        }
        dbAccess.close();
        return false;
    }

    /**
     * Adds the task to memory and the database only when no listed task has the same id; true
     * means it was new, false means a duplicate and nothing was written.
     */
    public boolean addTask(DownloadTask task, Context context) {
        Iterator iterator = this.tasks.iterator();
        boolean added;
        boolean listed = false;
        do {
            if (!iterator.hasNext())
                break;
            if (((DownloadTask) iterator.next()).getId() == task.getId()) {
                listed = true;
                break;
            }
        } while (true);

        if (listed) {
            added = false;
        } else {
            this.tasks.add(task);
            DBAccess dbAccess = new DBAccess(context);
            dbAccess.insertDownloadTask(task);
            dbAccess.close();
            added = true;
        }
        return added;
    }

    /*
     * 统计下载的任务
     */
    public int countDownloading() {
        // Counts tasks at status 0; for example, statuses 0, 1, 0, 4 give 2. DownloadThread keeps
        // looping while this is above zero.
        int count = 0;
        for (Object item : tasks) {
            DownloadTask task = (DownloadTask) item;
            if (task.getStatus() == 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * Sets the matching task to status 0 and persists it; starting the service is left to the
     * caller.
     */
    public boolean startDownload(int bookId, Context context) {
        DBAccess dbAccess = new DBAccess(context);
        DownloadTask task;
        for (Object item : tasks) {
            task = (DownloadTask) item;
            if (task.getId() == bookId) {
                task.setStatus(0);
                dbAccess.updateDownloadTask(bookId, task.getDownloadedSize(),
                        task.getStatus());
                break;
            }
        }
        dbAccess.close();
        return false;
    }

    /**
     * The database row and temp file are deleted before the list is searched, so they go even when
     * no task with this id is in memory.
     */
    public boolean removeTask(int bookId, Context context) {
        DBAccess dbAccess = new DBAccess(context);
        dbAccess.deleteDownloadTask(bookId);
        deleteTempFile(bookId);
        // Iterating over an array copy lets remove change the list without disturbing the loop.
        Object[] snapshot = tasks.toArray();
        int count = snapshot.length;
        for (int j = 0; j < count; j++) {
            DownloadTask task = (DownloadTask) snapshot[j];
            if (task.getId() == bookId) {
                this.tasks.remove(task);
                DownloadService.interruptRequested = true;
                break;
            }
        }
        dbAccess.close();
        return false;
    }

    /**
     * Finishes a fully downloaded task: it saves status 2, creates or updates the shelf row, and
     * starts FinishDownloadThread to unpack the archive. Returns true only when a task with this
     * id was listed.
     */
    public boolean completeDownload(int bookId, Context context) {
        DBAccess dbAccess;
        boolean found = false;
        DownloadTask task;

        dbAccess = new DBAccess(context);
        Iterator iterator = tasks.iterator();
        task = null;
        while (iterator.hasNext()) {
            task = (DownloadTask) iterator.next();
            if (task.getId() == bookId) {
                task.setStatus(2);
                dbAccess.updateDownloadTask(bookId, task.getDownloadedSize(),
                        task.getStatus());
                String key = "";
                String storedKey = dbAccess.getShelfKey(bookId+"");
                // With no stored key, the key is fetched from the server and decrypted with the
                // current user's key; any failure leaves key empty, and the shelf row is still
                // written with it.
                if (storedKey==null||storedKey.equals("")) {
                    NetworkUtil networkUtil = NetworkUtil
                            .getInstance(context);
                    try {
                        String fetchedKey = networkUtil.fetchKey(bookId);
                        try {
                            key = fetchedKey.trim() == null && fetchedKey.trim().equals("") ? ""
                                    : SecretUtil.decrypt(fetchedKey,
                                        MyApplication.currentUser.getKey());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (ClientException e) {
                        if ("No Signal"
                                .equalsIgnoreCase(e.getMessage())) {
                            Log.v(this.TAG,
                                    context.getString(R.string.network_not_available));
                        }
                    } catch (ResponseException e) {
                        Log.v(this.TAG,
                                context.getString(R.string.parse_error));
                    } catch (ApiException e) {
                        Log.v(this.TAG, e.getCode() + "");
                    }
                    // Status 4 is saved before unpacking, so loadTasks can restart
                    // FinishDownloadThread after an interrupted run.
                    task.setStatus(4);
                    dbAccess.updateDownloadTask(bookId,
                            task.getDownloadedSize(), task.getStatus());

                    // The shelf row is rebuilt from the task as a Book with one ProductItem whose
                    // id is the task id, and it replaces any existing row for this id.
                    Book book = new Book();
                    book.setShelfId(task.getContentId());
                    book.setName(task.getTitle());
                    book.setAuthor(task.getAuthor());
                    List productList = new ArrayList();
                    ProductItem productItem = new ProductItem();
                    productItem.setId(task.getId());
                    productList.add(productItem);
                    book.setProducts(productList);

                    dbAccess.deleteShelf(bookId+"");
                    dbAccess.insertShelf(book, key, 0);
                }else {
                    // With a key already stored, only the unzip flag is cleared to 0;
                    // FinishDownloadThread sets it to 1 when unpacking succeeds.
                    dbAccess.updateShelfUpzip(bookId,0);
                }
                // 开启解压和写入数据的线程、通知线程
                FinishDownloadThread finishDownloadThread = new FinishDownloadThread(
                        this, context, bookId, task.getContentId());
                finishDownloadThread.start();
                found = true;
                break;
            }
        }
        dbAccess.close();
        return found;
    }

}
