/*
 * Loads the home channels in the background and reports the result to a ChannelActivity.
 * onPreExecute shows the activity's progress bar, and doInBackground asks the shared
 * ContentApiClient for the channels, which returns a status code. onPostExecute then hides the bar
 * and either refreshes the gallery on 200 or passes the code to showNetError.
 */
package com.bridefen.android.screen.phone.home;

import android.os.AsyncTask;
import android.view.View;

import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.screen.phone.operation.ContentApiClient;

/**
 * 
 * 首页频道加载
 * 
 */
public class ChannelLoadTask extends AsyncTask<String, Integer, Integer>
{
    final ChannelActivity activity;
    
    public ChannelLoadTask(ChannelActivity activity)
    {
        this.activity = activity;
    }
    
    protected Integer loadChannels(String... s)
    {
        if (isCancelled())
        {
            return null;
        }
        // The status code comes straight from loadChannels, and 200 is the only value taken as
        // success.
        return ContentApiClient.getInstance().loadChannels(MyApplication.appContext);
    }
    
    protected void handleResult(Integer result)
    {
        // The bar is hidden for every result, success or failure, and only if the activity has
        // one.
        if (activity.progressBar != null)
        {
            activity.progressBar.setVisibility(View.GONE);
        }
        
        // 200 shows the channels; any other code goes to showNetError. Unlike BookListLoadTask, there
        // is no cancellation check here.
        if (result.intValue() == 200)
        {
            activity.refreshGallery();
        }
        else
        {
            // The code, for example 404 or 1, is passed through unchanged, so ChannelActivity
            // decides what message it shows.
            activity.showNetError(MyApplication.appContext, result.intValue());
        }
        
    }
    
    @Override
    protected Integer doInBackground(String... s)
    {
        return loadChannels(s);
    }
    
    @Override
    protected void onPostExecute(Integer result)
    {
        handleResult(result);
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
