/*
 * Feeds a list of DownloadTask objects to a ListView, one row per task. Each row's widgets are
 * held by a DownloadItemHolder stored as the row view's tag, so recycled rows skip inflation and
 * only rebind.
 */
package com.bridefen.android.screen.phone.down;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bridefen.android.screen.phone.launch.R;

import java.util.List;

public class DownloadAdapter extends BaseAdapter {

  private Context context;
  private List items;

  public DownloadAdapter(Context context,List items) {
    this.items=items;
    this.context=context;
  }

  public void setItems(List list){
    this.items=list;
  }

  @Override
  public int getCount() {
    return items != null && items.size() > 0 ? items.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    return items != null && items.get(position) != null ? items.get(position) : null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }


  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    DownloadItemHolder holder = null;
    if (convertView == null) {
      holder = new DownloadItemHolder();
      convertView = holder.createView(this.context);
      convertView.setTag(holder);
    } else {
      holder = (DownloadItemHolder) convertView.getTag();
    }
    // Any failure while binding, such as a list entry that is not a DownloadTask, requests a
    // redraw instead of propagating.
    try {
    	if (items.size() > 0 && items.size() > position)
	    {
	      Object obj = items.get(position);
		  if (obj != null)
		  {
			DownloadTask downloadTask = (DownloadTask) obj;
		    holder.bind(downloadTask);
		    // The task id is stored under a second tag key, so the holder tag stays intact.
		    convertView.setTag(R.id.down_tag_id, downloadTask.getId());
		  }
	    }
    } catch (Exception e) {
      this.notifyDataSetChanged();
    }

    return convertView;
  }

}
