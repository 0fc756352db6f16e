package com.bridefen.android.screen.phone.home;

import android.view.View;

import com.bridefen.android.mywigdet.MyApplication;

/**
 * 
 * 点击list最后一项时执行加载之后页面数据
 * 
 */
class BookListClickListener implements View.OnClickListener
{
    final BookListActivity bookListActivity;
    
    BookListClickListener(BookListActivity bookListActivity)
    {
        this.bookListActivity = bookListActivity;
    }
    
    @Override
    public void onClick(View v)
    {
        // The "true" tag makes BookListLoadTask skip the cache and fetch the next page starting at
        // page (the number of books loaded).
        bookListActivity.moreButton.setTag("true");
        bookListActivity.moreButton.setText("正在加载......");
        // The scroll position is saved so the list can return to it after reloading.
        MyApplication.bookListPosition = bookListActivity.bookList.getFirstVisiblePosition();
        bookListActivity.loadTask = new BookListLoadTask(bookListActivity);
        bookListActivity.loadTask.execute(new String[0]);
    }
}
