package com.bridefen.android.screen.phone.home;

import android.os.AsyncTask;
import android.view.View;

import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.screen.phone.operation.ContentApiClient;
import com.bridefen.android.screen.phone.model.BookCategory;

/**
 * 
 * 加载list内容
 * 
 */
class BookListLoadTask extends AsyncTask<String, Integer, Integer>
{
    /**
     * Loads the book list for MyApplication.channelCode, either from the cache or from the
     * server.
     */
    final BookListActivity activity;
    
    BookListLoadTask(BookListActivity activity)
    {
        this.activity = activity;
    }
    
    protected Integer loadBooks(String... s)
    {
        if (isCancelled())
        {
            // Bails out early if the task was cancelled before the request started.
            return null;
        }
        
        ContentApiClient apiClient = ContentApiClient.getInstance();
        
        // A "false" tag marks the first load. If the cache already holds books for this channel, no
        // request is made: the result is 200 and page becomes the cached count. Otherwise
        // page is reset to 0 so the fetch starts from the beginning. In load-more mode the
        // current page is kept as the offset.
        if (activity.moreButton.getTag().toString().equals("false"))
        {
            BookCategory category = (BookCategory) MyApplication.cache.get(MyApplication.channelCode);
            
            // 已有缓存数据时直接使用
            if (category != null && category.getCount() > 0)
            {
                activity.page = category.getCount();
                return 200;
            }
            
            activity.page = 0;
            
        }
        return apiClient.loadContent(MyApplication.appContext, MyApplication.channelCode, activity.page, true, false, "t");
    }
    
    protected void handleResult(Integer taskResult)
    {
        
        // The progress bar is hidden whatever the result.
        if (activity.progressBar != null)
        {
            activity.progressBar.setVisibility(View.GONE);
        }
        
        // A result is shown only if the task was not cancelled. 200 shows the books; any other
        // code goes to showNetError.
        if (!isCancelled())
        {
            if (taskResult.intValue() == 200)
            {
                activity.refreshList();
            }
            else
            {
                activity.showNetError(MyApplication.appContext, taskResult.intValue());
            }
        }
    }
    
    @Override
    protected Integer doInBackground(String... s)
    {
        return loadBooks(s);
    }
    
    @Override
    protected void onPostExecute(Integer taskResult)
    {
        handleResult(taskResult);
    }
    
    @Override
    protected void onPreExecute()
    {
        if (activity.progressBar != null)
        {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
