package com.bridefen.android.screen.phone.home;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bridefen.android.models.Channel;
import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.screen.phone.launch.R;

/**
 * 选中频道时在标题栏显示频道名称
 * 
 */
class ChannelSelectedListener implements AdapterView.OnItemSelectedListener
{
    final ChannelActivity activity;
    
    ChannelSelectedListener(ChannelActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onItemSelected(AdapterView<?> listView, View itemView, int position, long id)
    {
        // The header view is looked up on first use and then reused.
        if (activity.headText == null)
        {
            activity.headText = (TextView) activity.findViewById(R.id.head_text);
        }
        // The position indexes MyApplication.channelList, and each entry is cast to Channel. That
        // list must be in the same order as the adapter's items.
        activity.headText.setText(((Channel) MyApplication.channelList.get(position)).getName());
    }
    
    @Override
    public void onNothingSelected(AdapterView<?> listView)
    {
        
    }
    
}
