/*
 * When a book row is tapped, the listener cancels any running list load with interruption allowed,
 * saves the first visible row in MyApplication and asks the activity to open that row's details.
 */
package com.bridefen.android.screen.phone.home;

import android.view.View;
import android.widget.AdapterView;

import com.bridefen.android.mywigdet.MyApplication;

/**
 * 
 * 点击相应的Item项执行相应的事件
 * 
 */
class BookListItemClickListener implements AdapterView.OnItemClickListener
{
    final BookListActivity activity;
    
    BookListItemClickListener(BookListActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> listView, View itemView, int position, long id)
    {
        // A cancelled BookListLoadTask skips both refreshList and showNetError when it finishes,
        // so the list is not redrawn once the details open.
        if (activity.loadTask != null)
            activity.loadTask.cancel(true);
        // The scroll position is kept in MyApplication.bookListPosition for when the list is shown again.
        MyApplication.bookListPosition = activity.bookList.getFirstVisiblePosition();
        activity.openInfo(position);
        
    }
    
}
