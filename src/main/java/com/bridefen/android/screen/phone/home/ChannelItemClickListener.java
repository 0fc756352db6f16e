package com.bridefen.android.screen.phone.home;

import android.view.View;
import android.widget.AdapterView;

import com.bridefen.android.mywigdet.MyApplication;

/**
 * 
 * 点击item执行事件
 * 
 */
class ChannelItemClickListener implements AdapterView.OnItemClickListener
{
    final ChannelActivity activity;
    
    ChannelItemClickListener(ChannelActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> listView, View itemView, int position, long id)
    {
        // The index is stored globally before openBookList runs. The gallery is refreshed only if
        // it exists.
        MyApplication.channelIndex = position;
        activity.openBookList(position);
        if (activity.gallery != null)
        {
            activity.gallery.invalidate();
        }
        
    }
}
